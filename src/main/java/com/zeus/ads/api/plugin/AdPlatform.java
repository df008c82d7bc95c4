/*
 * The only constant is TOPON_AD, so AdSdkConfig accepts just that name.
 */
package com.zeus.ads.api.plugin;

/**
 * The ad platforms a plugin can stand for. The setting ZEUS_AD_PLATFORMS lists them by name.
 */
public enum AdPlatform {
    TOPON_AD
}
