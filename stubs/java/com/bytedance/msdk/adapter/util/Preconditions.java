package com.bytedance.msdk.adapter.util;

import android.util.Log;

/**
 * Stand-in for the GroMore SDK's argument checks: checkNotNull throws NullPointerException for
 * null and gives the value back otherwise.
 */
public class Preconditions {
    public static Object checkNotNull(Object reference) {
        Log.d("Preconditions", "checkNotNull " + reference);
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
