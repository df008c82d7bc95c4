/*
 * The rewarded video ad a plugin returns: it is loaded, checked with isReady, and shown in an
 * activity for a scene.
 */
package com.zeus.ads.api.reward;

import android.app.Activity;

import com.zeus.ads.api.plugin.OnAdLoadListener;

public interface IRewardVideoAd {
    void setAdListener(IRewardVideoAdListener listener);

    void setAdScene(String scene);

    boolean isReady();

    void load(OnAdLoadListener listener);

    void show(Activity activity, String scene);

    void destroy();
}
