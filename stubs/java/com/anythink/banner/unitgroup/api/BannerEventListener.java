package com.anythink.banner.unitgroup.api;

/**
 * Stand-in for the mediation SDK's banner event listener that a custom banner adapter reports to.
 */
public interface BannerEventListener {
    void onBannerAdClose();

    void onBannerAdClicked();
}
