/*
 * Reads and writes single strings in a private SharedPreferences file, which it opens by name on
 * every call.
 */
package com.prirara.pay.util;

import android.content.Context;

/**
 * Strings kept in the app's SharedPreferences file "magic_pay".
 */
public class PayPreferences {

    private static final String NAME = "magic_pay";

    public static String getString(Context context, String key) {
        // Returns null when the key was never stored or has been removed.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * A null value removes the key.
     */
    public static void putString(Context context, String key, String value) {
        // apply changes the value in memory at once and writes it to disk in the background.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
