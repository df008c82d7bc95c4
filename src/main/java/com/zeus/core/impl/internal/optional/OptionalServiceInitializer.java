/*
 * Stores the Context passed to init in a static field; a later call replaces it.
 */
package com.zeus.core.impl.internal.optional;

import android.content.Context;

public class OptionalServiceInitializer {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }
}
