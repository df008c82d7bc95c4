/*
 * Singleton over a private SharedPreferences file. init opens the file, getBoolean reads flags
 * from it, and destroy drops the handle so that later reads fall back to the default.
 */
package com.zeus.core.impl.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's switches kept on the device (SharedPreferences "zeus_storage").
 */
public class ZeusStorageManager {
    private static ZeusStorageManager sInstance;
    private SharedPreferences mPreferences;

    public static synchronized ZeusStorageManager getInstance() {
        if (sInstance == null) {
            sInstance = new ZeusStorageManager();
        }
        return sInstance;
    }

    public void init(Context context) {
        mPreferences = context.getSharedPreferences("zeus_storage", Context.MODE_PRIVATE);
    }

    public void destroy() {
        mPreferences = null;
    }

    public boolean getBoolean(String key) {
        // Every flag reads false before init, after destroy, and for a key that was never written;
        // only a stored true returns true.
        return mPreferences != null && mPreferences.getBoolean(key, false);
    }
}
