/*
 * The interstitial ad a plugin returns, also used for native interstitials; show takes an isReward
 * flag along with the activity and scene.
 */
package com.zeus.ads.api.interstitial;

import android.app.Activity;

import com.zeus.ads.api.plugin.OnAdLoadListener;

public interface IInterstitialAd {
    void setAdListener(IInterstitialAdListener listener);

    void setAdScene(String scene);

    boolean isReady();

    void load(OnAdLoadListener listener);

    void show(Activity activity, String scene, boolean isReward);

    void destroy();
}
