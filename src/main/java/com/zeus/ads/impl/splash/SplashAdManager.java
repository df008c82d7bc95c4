/*
 * Routes splash-ad requests from the app to whichever ad platform plugin can serve one. A single
 * process-wide instance holds the caller's listener, the current scene and the platform ad chosen
 * by show(). setAdListener has to come before show or startSplashActivity, because every failure
 * path reports only through a listener that is already set. startSplashActivity validates its
 * input and hands off to a dedicated activity, while show validates, applies scene rules and walks
 * the registered plugins in order. destroy releases the chosen platform ad and drops the listener.
 */
package com.zeus.ads.impl.splash;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.ads.api.splash.ISplashAdListener;
import com.zeus.ads.impl.api.ZeusAdsDebugLog;
import com.zeus.ads.impl.api.activity.ZeusSplashAdActivity;
import com.zeus.ads.impl.core.manager.AdSdkConfig;
import com.zeus.ads.impl.core.plugin.AdPluginRegistry;
import com.zeus.ads.impl.core.plugin.SceneControl;
import com.zeus.ads.impl.core.plugin.config.AdPlatformParams;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.log.api.LogUtils;

import java.util.List;
import java.util.Map;

public class SplashAdManager implements ISplashAd {

    static final String TAG = SplashAdManager.class.getName();
    private static SplashAdManager instance;
    private static final Object LOCK = new Object();

    /**
     * Platform ad picked by the last successful plugin lookup in show(). It is null before any
     * show, after destroy, or when no plugin produced an ad.
     */
    private ISplashAd splashAd;
    /**
     * Scene id of the latest show() call, stored even when that call then fails. It is
     * package-visible, as is adListener, so other classes in this package can read both.
     */
    String scene;
    ISplashAdListener adListener;
    /**
     * Listener handed to the platform ad in place of the caller's one. It is built with a
     * reference to this manager, so it can reach scene and adListener.
     */
    private ISplashAdListener internalListener = new SplashAdListenerProxy(this);

    private SplashAdManager() {
    }

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * that both saw null from each building their own instance.
     */
    public static SplashAdManager getInstance() {
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new SplashAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Validates in a fixed order and reports only the first failure: a null activity gives 1201,
     * no network gives 2004, and an empty scene or a blocked splash gives 1202. The null check
     * must come first because the network check dereferences the activity. Example: a live
     * activity, network up, scene "launch" and no block start ZeusSplashAdActivity with "launch"
     * under EXTRA_SPLASH_SCENE; no ad is loaded here.
     */
    public void startSplashActivity(Activity activity, String splashScene) {
        LogUtils.d(TAG, "[call show splash ad] " + splashScene);
        if (null == activity) {
            if (null != adListener) {
                adListener.onAdError(1201, "activity or container is null.");
            }
            LogUtils.e(TAG, "[开屏广告展示失败] activity or container is null.");
        } else if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            if (null != adListener) {
                adListener.onAdError(2004, "无网络连接");
            }
            LogUtils.e(TAG, "[开屏广告展示失败] 无网络连接");
        } else if (TextUtils.isEmpty(splashScene)) {
            if (null != adListener) {
                adListener.onAdError(1202, "scene is null.");
            }
            LogUtils.e(TAG, "[开屏广告展示失败] scene is null.");
        } else if (AdPluginRegistry.isBlockSplashAd()) {
            if (null != adListener) {
                adListener.onAdError(1202, "isBlockSplashAd=true.");
            }
            LogUtils.e(TAG, "[开屏广告展示失败] isBlockSplashAd=true.");
        } else {
            Intent intent = new Intent(activity, ZeusSplashAdActivity.class);
            intent.putExtra("EXTRA_SPLASH_SCENE", splashScene);
            activity.startActivity(intent);
        }
    }

    /**
     * Destroys the platform ad before nulling it so its own resources are released. Clearing
     * adListener means later failures stay silent until a new listener is set.
     */
    @Override
    public void destroy() {
        LogUtils.d(TAG, "[splash ad destroy] ");
        if (null != splashAd) {
            splashAd.destroy();
            splashAd = null;
        }
        adListener = null;
    }

    @Override
    public void setAdListener(ISplashAdListener adListener) {
        LogUtils.d(TAG, "[splash ad setAdListener] " + adListener);
        this.adListener = adListener;
    }

    /**
     * Unlike startSplashActivity, this also requires a container and records every request and
     * failure in ZeusAdsDebugLog before and during validation.
     */
    @Override
    public void show(Activity activity, ViewGroup container, int type, String sceneId) {
        // Stored before validation, so scene reflects this call even when it fails.
        this.scene = sceneId;
        LogUtils.d(TAG, "[call show splash ad] " + sceneId);
        ZeusAdsDebugLog.callShow(AdType.SPLASH, sceneId);
        ZeusAdsDebugLog.onRequest(AdType.SPLASH, sceneId);
        if (null == activity || null == container) {
            if (null != adListener) {
                adListener.onAdError(1201, "activity or container is null.");
            }
            LogUtils.e(TAG, "[开屏广告请求失败] activity or container is null.");
            ZeusAdsDebugLog.onFailed(AdType.SPLASH, sceneId, 1201, "activity or container is null.");
        } else if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            if (null != adListener) {
                adListener.onAdError(2004, "无网络连接");
            }
            LogUtils.e(TAG, "[开屏广告请求失败] 无网络连接");
            ZeusAdsDebugLog.onFailed(AdType.SPLASH, sceneId, 2004, "无网络连接");
        } else if (AdPluginRegistry.isBlockSplashAd()) {
            if (null != adListener) {
                adListener.onAdError(1202, "isBlockSplashAd=true.");
            }
            LogUtils.e(TAG, "[开屏广告请求失败] isBlockSplashAd=true.");
            ZeusAdsDebugLog.onFailed(AdType.SPLASH, sceneId, 1202, "isBlockSplashAd=true.");
        } else {
            // Scene filtering applies only when it is enabled. A disallowed scene ends the call
            // with 1202 and, unlike the other failures here, writes no error log line.
            if (SceneControl.isSceneControlEnabled() && !SceneControl.isSceneAllowed(AdType.SPLASH, sceneId)) {
                if (null != adListener) {
                    adListener.onAdError(1202, "[开屏广告不能展示此场景] " + sceneId);
                }
                ZeusAdsDebugLog.onFailed(AdType.SPLASH, sceneId, 1202, "[开屏广告不能展示此场景] " + sceneId);
                return;
            }
            // Candidates are the splash-capable plugins for the platforms listed in the SDK
            // config. A null or empty result is reported as "no platform found".
            List<IAdPlugin> adPlugins = AdPluginRegistry.getAdPlugins(AdType.SPLASH, AdSdkConfig.getInstance().getPlatforms());
            if (null != adPlugins && adPlugins.size() > 0) {
                // Cleared so that an ad from an earlier call cannot be reused if every plugin
                // below is skipped or returns null.
                splashAd = null;
                // use the first plugin that provides a splash ad
                for (IAdPlugin plugin : adPlugins) {
                    if (null == plugin) {
                        continue;
                    }
                    // A plugin is skipped when it has no platform params or no splashPosId; title
                    // and description may be null. Example: with plugins A and B, where A lacks
                    // splashPosId, B's getSplashAd result is used if it is non-null.
                    Map<String, String> params = AdPlatformParams.getParams(plugin.getAdPlatform());
                    if (null == params) {
                        continue;
                    }
                    String adPosId = params.get("splashPosId");
                    String adTitle = params.get("splashAdTitle");
                    String adDesc = params.get("splashAdDesc");
                    if (TextUtils.isEmpty(adPosId)) {
                        continue;
                    }
                    splashAd = plugin.getSplashAd(activity, adPosId, adTitle, adDesc, sceneId);
                    if (null != splashAd) {
                        break;
                    }
                }
                if (null != splashAd) {
                    // Attached before show() so the platform ad already holds the internal
                    // listener when showing starts.
                    splashAd.setAdListener(internalListener);
                    splashAd.show(activity, container, type, sceneId);
                } else {
                    // This message differs from the empty-plugin case: plugins existed, but none
                    // yielded an ad.
                    if (null != adListener) {
                        adListener.onAdError(1202, "[开屏广告无法展示] 未找到可用的广告插件");
                    }
                    ZeusAdsDebugLog.onFailed(AdType.SPLASH, sceneId, 1202, "[开屏广告无法展示] 未找到可用的广告插件");
                }
            } else {
                if (null != adListener) {
                    adListener.onAdError(1202, "[开屏广告无法展示] 未找到可用的广告平台");
                }
                ZeusAdsDebugLog.onFailed(AdType.SPLASH, sceneId, 1202, "[开屏广告无法展示] 未找到可用的广告平台");
            }
        }
    }
}
