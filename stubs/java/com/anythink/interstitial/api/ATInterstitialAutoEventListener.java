package com.anythink.interstitial.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the TopOn SDK's ATInterstitialAutoEventListener: what a shown auto-load
 * interstitial reports.
 */
public abstract class ATInterstitialAutoEventListener {
    public abstract void onInterstitialAdClicked(ATAdInfo atAdInfo);

    public abstract void onInterstitialAdShow(ATAdInfo atAdInfo);

    public abstract void onInterstitialAdClose(ATAdInfo atAdInfo);

    public abstract void onInterstitialAdVideoStart(ATAdInfo atAdInfo);

    public abstract void onInterstitialAdVideoEnd(ATAdInfo atAdInfo);

    public abstract void onInterstitialAdVideoError(AdError adError);
}
