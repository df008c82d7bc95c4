/*
 * Keeps a static Context: init stores it and destroy sets it back to null.
 */
package com.zeus.core.impl.service;

import android.content.Context;

public class CoreServiceManager {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static void destroy() {
        sContext = null;
    }
}
