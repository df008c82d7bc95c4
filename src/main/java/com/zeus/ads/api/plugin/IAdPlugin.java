/*
 * AdPluginRegistry builds each plugin, calls init with the map from AdPlatformParams, and then
 * finds plugins by matching getAdPlatform and isSupport. A plugin that also implements
 * PrivatePolicyCallback or PersonalizedSwitchListener is registered with ZeusSDK. The getters make
 * one ad per placement id; the splash getter also takes a title, description and scene, and
 * getNativeInterstitialAd returns the interstitial type.
 */
package com.zeus.ads.api.plugin;

import android.app.Activity;
import android.content.Context;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAd;

import java.util.Map;

/**
 * One ad platform: started with its parameters, it makes the ads of the types it supports.
 */
public interface IAdPlugin {
    AdPlatform getAdPlatform();

    void init(Context context, Map<String, String> params);

    void destroy();

    boolean isSupport(AdType type);

    IBannerAd getBannerAd(Activity activity, String posId);

    ISplashAd getSplashAd(Activity activity, String posId, String title, String desc, String scene);

    IInterstitialAd getInterstitialAd(Activity activity, String posId);

    IRewardVideoAd getRewardVideoAd(Activity activity, String posId);

    IFullScreenVideoAd getFullScreenVideoAd(Activity activity, String posId);

    INativeAd getNativeAd(Activity activity, String posId);

    IInterstitialAd getNativeInterstitialAd(Activity activity, String posId);
}
