/*
 * Reports the outcome of a load: success, or an error code with its message.
 */
package com.zeus.ads.api.plugin;

/**
 * The result of one load request.
 */
public interface OnAdLoadListener {
    void onAdLoaded();

    void onAdError(int code, String msg);
}
