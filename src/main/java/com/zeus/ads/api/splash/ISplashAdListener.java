/*
 * Callbacks of a splash ad; SplashAdListenerProxy implements this interface to pass each event on
 * to the caller.
 */
package com.zeus.ads.api.splash;

import com.zeus.ads.api.plugin.AdPlatform;

public interface ISplashAdListener {
    void onAdLoaded();

    void onAdError(int code, String msg);

    void onAdShow(AdPlatform platform, String scene);

    void onAdClick(AdPlatform platform, String scene);

    void onAdClose(AdPlatform platform, String scene);
}
