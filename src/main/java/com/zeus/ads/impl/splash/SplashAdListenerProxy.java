/*
 * Works in two modes, chosen by whether onEnd is null. Without onEnd it resolves the manager's
 * current listener at each event and replaces the event's scene with manager.scene. With onEnd it
 * forwards to the listener captured at construction, keeps the event's own scene, and ends on
 * close or error. Ending hands that listener back to the manager and runs onEnd.
 */
package com.zeus.ads.impl.splash;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.splash.ISplashAdListener;

/**
 * Passes the events of a splash ad on to the caller's listener. The manager's own proxy reads the
 * manager's listener and scene at each event. A proxy made with onEnd wraps the listener the
 * manager has at that time: after a close or an error it gives that listener back to the manager
 * and runs onEnd (the splash activity finishes so).
 */
public class SplashAdListenerProxy implements ISplashAdListener {

    private final SplashAdManager manager;
    private final ISplashAdListener target;
    private final Runnable onEnd;

    public SplashAdListenerProxy(SplashAdManager manager) {
        this(manager, null);
    }

    public SplashAdListenerProxy(SplashAdManager manager, Runnable onEnd) {
        this.manager = manager;
        // The target is captured only in the onEnd mode, so a listener set on the manager later
        // does not change where this proxy forwards.
        this.target = null == onEnd ? null : manager.adListener;
        this.onEnd = onEnd;
    }

    private ISplashAdListener listener() {
        return null == onEnd ? manager.adListener : target;
    }

    private void end() {
        if (null != onEnd) {
            // The listener is restored only while this proxy is still installed, so a listener set
            // on the manager in the meantime is not overwritten.
            if (manager.adListener == this) {
                manager.adListener = target;
            }
            onEnd.run();
        }
    }

    @Override
    public void onAdLoaded() {
        if (null != listener()) {
            listener().onAdLoaded();
        }
    }

    @Override
    public void onAdError(int code, String msg) {
        if (null != listener()) {
            listener().onAdError(code, msg);
        }
        // An error ends the splash just as a close does, so the activity finishes in both cases.
        end();
    }

    @Override
    public void onAdShow(AdPlatform platform, String scene) {
        if (null != listener()) {
            // In the manager's own mode the reported scene is manager.scene, whatever scene the ad
            // passed.
            listener().onAdShow(platform, null == onEnd ? manager.scene : scene);
        }
    }

    @Override
    public void onAdClick(AdPlatform platform, String scene) {
        if (null != listener()) {
            listener().onAdClick(platform, null == onEnd ? manager.scene : scene);
        }
    }

    @Override
    public void onAdClose(AdPlatform platform, String scene) {
        if (null != listener()) {
            listener().onAdClose(platform, null == onEnd ? manager.scene : scene);
        }
        end();
    }
}
