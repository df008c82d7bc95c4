/*
 * The full-screen video ad a plugin returns: load reports through OnAdLoadListener, isReady tells
 * whether it can show, and show plays it.
 */
package com.zeus.ads.api.fullscreenvideo;

import android.app.Activity;

import com.zeus.ads.api.plugin.OnAdLoadListener;

public interface IFullScreenVideoAd {
    void setAdListener(IFullScreenVideoAdListener listener);

    void setAdScene(String scene);

    boolean isReady();

    void load(OnAdLoadListener listener);

    void show(Activity activity, String scene);

    void destroy();
}
