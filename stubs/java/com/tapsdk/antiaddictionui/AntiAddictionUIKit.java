// Stand-in for the TapTap compliance SDK's AntiAddictionUIKit: startup passes every player as an
// adult (age limit 18) and posts code 500 on the main looper to the callback given to init.
package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tapsdk.antiaddiction.AntiAddictionKit;
import com.tapsdk.antiaddiction.Config;

import java.util.HashMap;
import java.util.Map;

public class AntiAddictionUIKit {
    private static final String TAG = "AntiAddictionUIKit";
    private static AntiAddictionUICallback sCallback;

    public static void init(Activity activity, Config config, AntiAddictionUICallback callback) {
        Log.d(TAG, "init " + config.clientId + " " + activity);
        sCallback = callback;
    }

    public static void startup(Activity activity, String userIdentifier, boolean isTapUser) {
        Log.d(TAG, "startup " + userIdentifier + " " + isTapUser);
        AntiAddictionKit.setCurrentUserAgeLimit(18);
        final Map<String, Object> params = new HashMap<>();
        params.put("userIdentifier", userIdentifier);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sCallback != null) {
                    sCallback.onCallback(500, params);
                }
            }
        });
    }

    public static void enterGame() {
        Log.d(TAG, "enterGame");
    }
}
