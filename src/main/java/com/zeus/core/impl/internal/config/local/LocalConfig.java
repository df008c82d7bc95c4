/*
 * Stores the Application passed to init in a static field, and a later call replaces it.
 */
package com.zeus.core.impl.internal.config.local;

import android.app.Application;

public class LocalConfig {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }
}
