package com.anythink.core.api;

/**
 * Stand-in for the mediation SDK's load listener of a custom network adapter: the host gives one
 * to the adapter (BaseCustomAdapter.setLoadListener) and hears the load result through it.
 */
public interface CustomLoadListener {
    void onAdCacheLoaded();

    void onAdLoadError(String errorCode, String errorMsg);
}
