package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the mediation SDK's common base of custom network adapters: holds the load
 * listener the host hands in and declares what the host calls on every adapter.
 */
public abstract class BaseCustomAdapter {
    protected CustomLoadListener mLoadListener;

    public void setLoadListener(CustomLoadListener loadListener) {
        Log.d("BaseCustomAdapter", "setLoadListener " + loadListener);
        mLoadListener = loadListener;
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract void destory();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public abstract String getNetworkName();

    public abstract boolean isAdReady();
}
