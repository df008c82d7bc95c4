/*
 * A lazily created singleton over one private SharedPreferences file with string and boolean reads
 * and writes. Before init, as after destroy, reads give defaults and writes are dropped.
 */
package com.zeus.core.impl.cache;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's values kept across starts (SharedPreferences "zeus_cache"). After destroy, reads give
 * their defaults and writes are dropped.
 */
public class ZeusCache {
    private static ZeusCache sInstance;
    private SharedPreferences mPreferences;

    public static synchronized ZeusCache getInstance() {
        if (sInstance == null) {
            sInstance = new ZeusCache();
        }
        return sInstance;
    }

    public void init(Application application) {
        mPreferences = application.getSharedPreferences("zeus_cache", Context.MODE_PRIVATE);
    }

    public void destroy() {
        mPreferences = null;
    }

    public String getString(String key) {
        // Missing keys and the uninitialized case both give the empty string rather than null, so
        // callers test with isEmpty.
        return mPreferences == null ? "" : mPreferences.getString(key, "");
    }

    public void saveString(String key, String value) {
        if (mPreferences != null) {
            // apply writes to disk in the background and reports no failure; the new value is
            // readable from memory at once.
            mPreferences.edit().putString(key, value).apply();
        }
    }

    public boolean getBoolean(String key) {
        return mPreferences != null && mPreferences.getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        if (mPreferences != null) {
            mPreferences.edit().putBoolean(key, value).apply();
        }
    }
}
