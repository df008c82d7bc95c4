/*
 * Adapts the TopOn (AnyThink) ad SDK to the plugin interface so the ad managers can obtain banner,
 * splash, interstitial, native and video ads from it. init only records the context and the
 * "adAppId" value. The SDK itself is started by initTopOnAdSdk, which is reached through
 * onPrivacyPolicyAgree: straight away when privacy consent already exists, later through the
 * consent callback, or on each splash request. The mInit flag lets that start succeed at most once
 * and gates every factory method. Each factory returns null until the flag is set, or when given a
 * null activity or an empty position id. personalizedSwitch forwards the user's choice to the SDK.
 */
package com.zeus.ads.topon;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.DeviceInfoCallback;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPluginAdapter;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.PersonalizedSwitchListener;
import com.zeus.core.impl.base.PrivatePolicyCallback;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TopOn广告SDK
 */
public class ToponAd extends IAdPluginAdapter implements PrivatePolicyCallback,PersonalizedSwitchListener {

    private static final String TAG = ToponAd.class.getCanonicalName();

    /**
     * Context given to init and reused when consent arrives later. If onPrivacyPolicyAgree runs
     * before init, mInitParams is still null and initialization only logs the empty-field error.
     */
    private Context mContext;
    /**
     * Set only after ATSDK.init is called. A failed parameter check leaves it false, so a later
     * call retries the whole sequence.
     */
    private boolean mInit;
    /**
     * Raw "adAppId" value, expected in the form 'AppId|AppKey'.
     */
    private String mInitParams;

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.TOPON_AD;
    }

    /**
     * Does not start the SDK without privacy consent. params must be non-null, since get is called
     * on it directly.
     */
    @Override
    public void init(Context context, Map<String, String> params) {
        LogUtils.i(TAG, "[topon ad plugin init] version=v4.0.0");
        LogUtils.i(TAG, "[topon ad sdk init] version=" + ATSDK.getSDKVersionName());
        this.mContext = context;
        mInitParams = params.get("adAppId");
        if (ZeusSDK.getInstance().isAgreePrivacyPolicy()) {
            onPrivacyPolicyAgree();
        }
    }

    /**
     * Also called by getSplashAd, so it can run many times; the mInit check in initTopOnAdSdk
     * turns repeat calls into no-ops.
     */
    @Override
    public void onPrivacyPolicyAgree() {
        initTopOnAdSdk(mContext, mInitParams);
    }

    /**
     * Splits on a literal pipe, and String.split drops trailing empty pieces. Examples: "abc|def"
     * gives AppId abc and AppKey def. Both "abc" and "abc|" yield one piece and log the format
     * error. "|def" yields two pieces with an empty AppId and logs the empty-field error.
     */
    private void initTopOnAdSdk(Context context, String app_ids) {
        if (!mInit) {
            if (!TextUtils.isEmpty(app_ids)) {
                String[] ids = app_ids.split("\\|");
                if (ids.length > 1) {
                    String appID = ids[0];
                    String appKey = ids[1];
                    // The key is printed only when it is empty; any real key is masked as ***.
                    LogUtils.d(TAG, "[topon params] AppId=" + appID + ", AppKey=" + (TextUtils.isEmpty(appKey) ? appKey : "***"));
                    String channel = ZeusSDK.getInstance().getChannelName();
                    String subChannel = ZeusSDK.getInstance().getChannelNameTag();
                    // Channel values reach the SDK only when both are non-empty. If either is
                    // missing, the SDK is initialized without them.
                    if (!TextUtils.isEmpty(subChannel) && !TextUtils.isEmpty(channel)) {
                        LogUtils.d(TAG, "[topon init] channel=" + channel + ", subChannel=" + subChannel);
                        Map<String, Object> customMap = new HashMap<>();
                        customMap.put("segmentChannel", subChannel);// (Optional) 普通渠道
                        ATSDK.initCustomMap(customMap);
                        ATSDK.setChannel(channel); // (Optional) 自定义的大渠道
                        ATSDK.setSubChannel(subChannel); // (Optional) 自定义的普通渠道
                    }
                    if (!TextUtils.isEmpty(appID) && !TextUtils.isEmpty(appKey)) {
                        // From Android 9 (API 28), processes cannot share a WebView data
                        // directory. A secondary process therefore gets its own directory suffix,
                        // named after the process, while the main process keeps the default.
                        if (Build.VERSION.SDK_INT >= 28) {
                            String processName = AppUtils.getProcessName(context);
                            if (!context.getPackageName().equals(processName)) {
                                WebView.setDataDirectorySuffix(processName);
                            }
                        }
                        // Network logging follows the SDK debug mode. The device-info callback
                        // only logs what the SDK reports.
                        ATSDK.setNetworkLogDebug(ZeusSDK.getInstance().isDebugMode());
                        ATSDK.testModeDeviceInfo(context, new DeviceInfoCallback() {
                            @Override
                            public void deviceInfo(String info) {
                                LogUtils.d(TAG, "[topon device info] " + info);
                            }
                        });
                        // mInit is set only after this call returns, so an exception thrown here
                        // leaves the flag false.
                        ATSDK.init(context, appID, appKey);
                        mInit = true;
                    } else {
                        LogUtils.e(TAG, "[topon params error] AppId字段格式错误，AppId或者AppKey为空");
                    }
                } else {
                    LogUtils.e(TAG, "[topon params error] AppId字段格式错误，AppId字段格式为： 'AppId|AppKey'");
                }
            } else {
                LogUtils.e(TAG, "[topon params error] AppId字段为空");
            }
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * Seven ad types are claimed as supported; any other type is reported as unsupported.
     */
    @Override
    public boolean isSupport(AdType type) {
        return type == AdType.SPLASH
                || type == AdType.BANNER
                || type == AdType.INTERSTITIAL
                || type == AdType.NATIVE_INTERSTITIAL
                || type == AdType.NATIVE
                || type == AdType.VIDEO
                || type == AdType.FULLSCREEN_VIDEO;
    }

    @Override
    public IBannerAd getBannerAd(Activity activity, String posId) {
        LogUtils.d(TAG, "[getBannerAd] activity=" + activity + ",posId=" + posId);
        // Each factory logs a reason only for the uninitialized case and builds a new ad object on
        // every successful call.
        if (!mInit) {
            LogUtils.e(TAG, "[topon ad is not init] ");
            return null;
        }
        if (null != activity && !TextUtils.isEmpty(posId)) {
            return new ToponBannerAd(activity, posId);
        }
        return null;
    }

    /**
     * Unlike the other factories, this one attempts SDK initialization first, so a splash request
     * can start the SDK when no earlier path did. The activity is required but is not passed to
     * the ad.
     */
    @Override
    public ISplashAd getSplashAd(Activity activity, String posId, String title, String desc, String scene) {
        LogUtils.d(TAG, "[getSplashAd] activity=" + activity + ",posId=" + posId + ",title=" + title + ",desc=" + desc + ",scene=" + scene);
        onPrivacyPolicyAgree();
        if (!mInit) {
            LogUtils.e(TAG, "[topon ad is not init] ");
            return null;
        }
        if (null != activity && !TextUtils.isEmpty(posId)) {
            return new ToponSplashAd(posId,title,desc);
        }
        return null;
    }

    @Override
    public IInterstitialAd getInterstitialAd(Activity activity, String posId) {
        LogUtils.d(TAG, "[getInterstitialAd] activity = " + activity + ",posId = " + posId);
        if (!mInit) {
            LogUtils.e(TAG, "[topon ad is not init] ");
            return null;
        }
        if (null != activity && !TextUtils.isEmpty(posId)) {
            return new ToponInterstitialAutoAd(activity, posId);
        }
        return null;
    }

    @Override
    public IRewardVideoAd getRewardVideoAd(Activity activity, String posId) {
        LogUtils.d(TAG, "[getRewardVideoAd] activity = " + activity + ",posId = " + posId);
        if (!mInit) {
            LogUtils.e(TAG, "[topon ad is not init] ");
            return null;
        }
        if (null != activity && !TextUtils.isEmpty(posId)) {
            return new ToponRewardVideoAd(activity, posId);
        }
        return null;
    }

    @Override
    public IFullScreenVideoAd getFullScreenVideoAd(Activity activity, String posId) {
        LogUtils.d(TAG, "[getFullScreenVideoAd] activity = " + activity + ",posId = " + posId);
        if (!mInit) {
            LogUtils.e(TAG, "[topon ad is not init] ");
            return null;
        }
        if (null != activity && !TextUtils.isEmpty(posId)) {
            return new ToponFullscreenVideoAd(activity, posId);
        }
        return null;
    }

    @Override
    public INativeAd getNativeAd(Activity activity, String posId) {
        LogUtils.d(TAG, "[getNativeAd] activity = " + activity + ",posId = " + posId);
        if (!mInit) {
            LogUtils.e(TAG, "[topon ad is not init] ");
            return null;
        }
        if (null != activity && !TextUtils.isEmpty(posId)) {
            return new ToponNativeAd(activity, posId);
        }
        return null;
    }

    @Override
    public IInterstitialAd getNativeInterstitialAd(Activity activity, String posId) {
        LogUtils.d(TAG, "[getNativeInterstitialAd] activity = " + activity + ",posId = " + posId);
        if (!mInit) {
            LogUtils.e(TAG, "[topon ad is not init] ");
            return null;
        }
        if (null != activity && !TextUtils.isEmpty(posId)) {
            return new ToponNativeInterstitialAd(activity, posId);
        }
        return null;
    }

    private List<String> getPackageList(Context context) {
        List<String> excludeList = new ArrayList<>();
        excludeList.add(context.getPackageName());
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo packageInfo = installedPackages.get(i);
            String packageName = packageInfo.packageName;
            if (packageName.startsWith("com.alphagames")
                    || packageName.startsWith("com.betagames")
                    || packageName.startsWith("com.gammagames")
                    || packageName.startsWith("com.deltagames")
                    || packageName.startsWith("com.epsilongames")
                    ) {
                excludeList.add(packageName);
                LogUtils.d(TAG, "[setExcludePackageList] "+packageName);
            }
        }
        return excludeList;
    }

    /**
     * Applies to the SDK straight away, whatever the state of mInit; it does not wait for
     * initialization.
     */
    @Override
    public void personalizedSwitch(boolean isOpen) {
        ATSDK.setPersonalizedAdStatus(isOpen ? 1 : 2);// 1：开启个性化广告  2：非个性化广告
    }
}
