package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

/**
 * Stand-in for the TopOn SDK's ATNativeNetworkListener: what a native ad request reports.
 */
public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
