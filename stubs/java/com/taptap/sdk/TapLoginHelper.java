// Stand-in for the TapTap sign-in SDK's TapLoginHelper: sign-in always succeeds with a token and
// profile made from the client id and the permissions asked; the result is posted on the main looper
// to the registered callback, and the token and profile are kept as the current ones.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TapLoginHelper {
    private static final String TAG = "TapLoginHelper";

    private static String sClientId;
    private static TapLoginResultCallback sCallback;
    private static AccessToken sAccessToken;
    private static Profile sProfile;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken token);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    public static void init(Context context, String clientId) {
        Log.d(TAG, "init " + clientId + " " + context);
        sClientId = clientId;
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        Log.d(TAG, "registerLoginCallback");
        sCallback = callback;
    }

    public static AccessToken getCurrentAccessToken() {
        Log.d(TAG, "getCurrentAccessToken");
        return sAccessToken;
    }

    public static Profile getCurrentProfile() {
        Log.d(TAG, "getCurrentProfile");
        return sProfile;
    }

    public static void startTapLogin(Activity activity, String... permissions) {
        final String scope = String.join(",", permissions);
        Log.d(TAG, "startTapLogin " + scope);
        final AccessToken token = new AccessToken();
        token.kid = "kid-" + sClientId;
        token.access_token = "token-" + sClientId + "-" + scope;
        token.token_type = "mac";
        token.mac_key = "key-" + sClientId;
        token.mac_algorithm = "hmac-sha-1";
        final Profile profile = new Profile("player-" + sClientId, "openid-" + sClientId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sAccessToken = token;
                sProfile = profile;
                if (sCallback != null) {
                    sCallback.onLoginSuccess(token);
                }
            }
        });
    }
}
