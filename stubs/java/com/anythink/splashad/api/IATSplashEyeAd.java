package com.anythink.splashad.api;

/**
 * Stand-in for the TopOn SDK's IATSplashEyeAd: the small ad a splash may leave on screen.
 */
public interface IATSplashEyeAd {
    void destroy();
}
