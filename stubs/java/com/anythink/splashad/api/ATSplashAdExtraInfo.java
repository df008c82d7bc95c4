package com.anythink.splashad.api;

/**
 * Stand-in for the TopOn SDK's ATSplashAdExtraInfo: what a dismissed splash leaves behind; the
 * stand-in's splash leaves no splash-eye ad.
 */
public class ATSplashAdExtraInfo {
    public IATSplashEyeAd getAtSplashEyeAd() {
        return null;
    }
}
