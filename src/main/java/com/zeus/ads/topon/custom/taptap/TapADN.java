/*
 * Initializes the TapTap ad SDK once per process from a string config map and keeps one
 * TapAdNative per Activity for the three ad adapters to share. An adapter calls init first, and
 * init calls back on the listener before it returns. It reports success at once if the SDK is
 * already initialized, or after building the config and calling TapAdSdk.init. Adapters then call
 * createAdNative to get the cached native for their Activity, and call removeAdNative when they
 * are destroyed. The static sInit flag and the map are the state shared by all adapters.
 */
package com.zeus.ads.topon.custom.taptap;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tapsdk.tapad.CustomUser;
import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdCustomController;
import com.tapsdk.tapad.TapAdLocation;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapAdSdk;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.utils.NumberUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.policy.api.ZeusPrivacyPolicy;

import java.util.HashMap;
import java.util.Map;

public class TapADN {

    private static final String TAG = TapADN.class.getName();

    /**
     * Becomes true only after TapAdSdk.init is called. From then on init skips every check and
     * reports success, so a later config with different media values is never applied.
     */
    private static boolean sInit;

    /**
     * Keyed by Activity so that every adapter loading in the same Activity reuses one TapAdNative.
     * An entry stays until a removeAdNative call drops it.
     */
    private static Map<Activity, TapAdNative> sTapAdNativeMap;

    /**
     * Calls exactly one listener method when initListener is non-null. It fails only when the SDK
     * is not yet initialized and one of these holds: context is null, the media id is 0, or the
     * name, key or version is null or empty. The client id may be empty.
     */
    public static void init(Context context, Map<String, Object> config, TapADNInitListener initListener) {
        long tapMediaId = 0;
        String tapMediaName = null;
        String tapMediaKey = null;
        String tapMediaVersion = null;
        String tapClientId = null;

        if (config != null) {
            String tapMediaIdStr = (String) config.get("tap_media_id");
            // A missing or non-numeric tap_media_id leaves the id at 0, which then fails the check
            // below. For example, "1001" is parsed as an int and widened to the long 1001.
            if (NumberUtils.isNumber(tapMediaIdStr)) {
                tapMediaId = Integer.parseInt(tapMediaIdStr);
            }
            tapMediaName = (String) config.get("tap_media_name");
            tapMediaKey = (String) config.get("tap_media_key");
            tapMediaVersion = (String) config.get("tap_media_version");
            tapClientId = (String) config.get("tap_client_id");
        }

        LogUtils.d(TAG, "[TapAdSdk int] tap_media_id=" + tapMediaId);
        LogUtils.d(TAG, "[TapAdSdk int] tap_media_name=" + tapMediaName);
        // the media key is a secret, only log whether it is set
        LogUtils.d(TAG, "[TapAdSdk int] tap_media_key=" + (TextUtils.isEmpty(tapMediaKey) ? tapMediaKey : "***"));
        LogUtils.d(TAG, "[TapAdSdk int] tap_media_version=" + tapMediaVersion);
        LogUtils.d(TAG, "[TapAdSdk int] tap_client_id=" + tapClientId);

        if (sInit) {
            if (initListener != null) {
                initListener.onSuccess();
            }
        } else if (context != null &&
                tapMediaId != 0 &&
                !TextUtils.isEmpty(tapMediaName) &&
                !TextUtils.isEmpty(tapMediaKey) &&
                !TextUtils.isEmpty(tapMediaVersion)) {
            LogUtils.d(TAG, "[TapAdSdk int] " + tapMediaId);

            TapAdConfig tapAdConfig = new TapAdConfig.Builder()
                    .withMediaId(tapMediaId) // 必填
                    .withMediaName(tapMediaName) // 必填
                    .withMediaKey(tapMediaKey) // 必填
                    .withMediaVersion(tapMediaVersion) // 必填
                    .withTapClientId(tapClientId) // 非必填
                    .enableDebug(ZeusSDK.getInstance().isDebugMode()) // 是否开启测试模式
                    .withGameChannel(ZeusSDK.getInstance().getChannelNameTag()) // 游戏渠道
                    .withCustomController(new TapAdCustomController() {
                        @Override
                        public boolean isCanUsePhoneState() {
                            return false;
                        }

                        @Override
                        public boolean isCanUseWifiState() {
                            return ZeusPrivacyPolicy.getInstance().isAgreePolicy();
                        }

                        @Override
                        public boolean isCanUseWriteExternal() {
                            return ZeusPrivacyPolicy.getInstance().isAgreePolicy();
                        }

                        @Override
                        public boolean isCanUseLocation() {
                            return ZeusPrivacyPolicy.getInstance().isAgreePolicy();
                        }

                        @Override
                        public TapAdLocation getTapAdLocation() {
                            return null;
                        }

                        @Override
                        public String getDevOaid() {
                            return ZeusSDK.getInstance().getOID();
                        }

                        @Override
                        public boolean isCanUseAndroidId() {
                            return ZeusPrivacyPolicy.getInstance().isAgreePolicy();
                        }

                        @Override
                        public boolean alist() {
                            return ZeusPrivacyPolicy.getInstance().isAgreePolicy();
                        }

                        @Override
                        public String getDevImei() {
                            return ZeusSDK.getInstance().getIID();
                        }

                        @Override
                        public CustomUser provideCustomUser() {
                            return null;
                        }
                    })
                    .build();
            LogUtils.d(TAG, "[TapAdSdk int] " + context);
            TapAdSdk.init(context, tapAdConfig);

            // A fresh map is created here, which discards any natives that createAdNative cached
            // before the first successful init.
            sInit = true;
            sTapAdNativeMap = new HashMap<>();
            LogUtils.d(TAG, "[TapAdSdk int] success");

            if (initListener != null) {
                initListener.onSuccess();
            }
        } else if (initListener != null) {
            initListener.onFailed();
        }
    }

    public static boolean isInit() {
        return sInit;
    }

    /**
     * Returns the native cached for this Activity, or creates one through TapAdManager and caches
     * it. It returns null only for a null activity. It does not check sInit, so the adapters call
     * it only from the init success path.
     */
    public static TapAdNative createAdNative(Activity activity) {
        if (activity != null) {
            // Creates the map lazily when this is called before init has built one.
            if (sTapAdNativeMap == null) {
                sTapAdNativeMap = new HashMap<>();
            }

            TapAdNative tapAdNative = sTapAdNativeMap.get(activity);
            if (tapAdNative == null) {
                tapAdNative = TapAdManager.get().createAdNative(activity); // 传入宿主
                LogUtils.d(TAG, "[TapAdSdk createAdNative] tapAdNative=" + tapAdNative);

                sTapAdNativeMap.put(activity, tapAdNative);
            }
            return tapAdNative;
        }
        return null;
    }

    public static void removeAdNative(Activity activity) {
        if (activity != null && sTapAdNativeMap != null) {
            LogUtils.d(TAG, "[TapAdSdk removeAdNative] activity=" + activity);
            sTapAdNativeMap.remove(activity);
        }
    }

    /**
     * Drops the entry of the first Activity whose cached native equals the given one. If nothing
     * matches, remove(null) finds no entry, because createAdNative never stores a null key.
     * Natives are shared per Activity, so this also drops an entry another adapter may still hold;
     * that adapter's next createAdNative call builds a new native.
     */
    public static void removeAdNative(TapAdNative tapAdNative) {
        LogUtils.d(TAG, "[TapAdSdk removeAdNative] tapAdNative=" + tapAdNative);

        if (tapAdNative != null && sTapAdNativeMap != null) {
            Activity matchActivity = null;
            for (Map.Entry<Activity, TapAdNative> entry : sTapAdNativeMap.entrySet()) {
                if (tapAdNative.equals(entry.getValue())) {
                    matchActivity = entry.getKey();
                    break;
                }
            }
            LogUtils.d(TAG, "[TapAdSdk removeAdNative] activity=" + matchActivity);
            sTapAdNativeMap.remove(matchActivity);
        }
    }

    public static String getNetworkName() {
        return "TapADN";
    }

    public static String getNetworkSDKVersion() {
        return "3.16.3.6";
    }

    /**
     * init calls exactly one of these per call, and it does so before returning.
     */
    public interface TapADNInitListener {
        void onSuccess();

        void onFailed();
    }
}
