/*
 * A lazily created singleton; getInstance is synchronized so concurrent first calls share one
 * instance. getActivity returns whatever ActivityLifecycleManager's instance gives.
 */
package com.zeus.ads.api;

import android.app.Activity;

import com.zeus.core.impl.ActivityLifecycleManager;

public class ZeusAds {
    private static ZeusAds sInstance;

    public static synchronized ZeusAds getInstance() {
        if (sInstance == null) {
            sInstance = new ZeusAds();
        }
        return sInstance;
    }

    public Activity getActivity() {
        return ActivityLifecycleManager.getInstance().getActivity();
    }
}
