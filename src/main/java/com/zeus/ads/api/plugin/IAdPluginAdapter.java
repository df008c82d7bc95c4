/*
 * Leaves getAdPlatform and init abstract, so a subclass must supply the platform and the start-up
 * step, and can override only the ad types it offers.
 */
package com.zeus.ads.api.plugin;

import android.app.Activity;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAd;

/**
 * Base of a plugin: it supports no type and makes no ad (null) until it overrides them.
 */
public abstract class IAdPluginAdapter implements IAdPlugin {

    /**
     * By default the plugin has nothing to release.
     */
    @Override
    public void destroy() {
    }

    /**
     * Returning false keeps a plugin out of every AdPluginRegistry.getAdPlugins result, so a
     * subclass must override this along with each getter it implements.
     */
    @Override
    public boolean isSupport(AdType type) {
        return false;
    }

    /**
     * Every getter here returns null, so a caller has to check before using the ad.
     */
    @Override
    public IBannerAd getBannerAd(Activity activity, String posId) {
        return null;
    }

    @Override
    public ISplashAd getSplashAd(Activity activity, String posId, String title, String desc, String scene) {
        return null;
    }

    @Override
    public IInterstitialAd getInterstitialAd(Activity activity, String posId) {
        return null;
    }

    @Override
    public IRewardVideoAd getRewardVideoAd(Activity activity, String posId) {
        return null;
    }

    @Override
    public IFullScreenVideoAd getFullScreenVideoAd(Activity activity, String posId) {
        return null;
    }

    @Override
    public INativeAd getNativeAd(Activity activity, String posId) {
        return null;
    }

    @Override
    public IInterstitialAd getNativeInterstitialAd(Activity activity, String posId) {
        return null;
    }
}
