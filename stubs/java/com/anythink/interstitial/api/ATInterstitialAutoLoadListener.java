package com.anythink.interstitial.api;

import com.anythink.core.api.AdError;

/**
 * Stand-in for the TopOn SDK's ATInterstitialAutoLoadListener: what the auto-load reports per
 * placement.
 */
public interface ATInterstitialAutoLoadListener {
    void onInterstitialAutoLoaded(String placementId);

    void onInterstitialAutoLoadFail(String placementId, AdError adError);
}
