/*
 * Each kind carries a lowercase text value that ZeusAdsDebugLog prints; the constant name, such as
 * SPLASH, builds SceneControl's setting keys.
 */
package com.zeus.ads.api.plugin;

/**
 * The kinds of ad a plugin may offer.
 */
public enum AdType {
    SPLASH("splash"),
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    NATIVE_INTERSTITIAL("native_interstitial"),
    NATIVE("native"),
    VIDEO("video"),
    FULLSCREEN_VIDEO("fullscreen_video");

    private final String value;

    AdType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
