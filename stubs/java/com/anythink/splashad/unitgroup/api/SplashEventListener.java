package com.anythink.splashad.unitgroup.api;

/**
 * Stand-in for the mediation SDK's splash event listener that a custom splash adapter reports to.
 */
public interface SplashEventListener {
    void onSplashAdShow();

    void onSplashAdDismiss();
}
