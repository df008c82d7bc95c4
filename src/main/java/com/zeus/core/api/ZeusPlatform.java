/*
 * A lazily created singleton; getActivity reads the current activity from ActivityLifecycleManager
 * and so returns null when no activity is alive.
 */
package com.zeus.core.api;

import android.app.Activity;

import com.zeus.core.impl.ActivityLifecycleManager;

public class ZeusPlatform {
    private static ZeusPlatform sInstance;

    public static synchronized ZeusPlatform getInstance() {
        if (sInstance == null) {
            sInstance = new ZeusPlatform();
        }
        return sInstance;
    }

    public Activity getActivity() {
        return ActivityLifecycleManager.getInstance().getActivity();
    }
}
