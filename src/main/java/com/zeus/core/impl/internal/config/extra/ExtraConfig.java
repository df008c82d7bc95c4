/*
 * Stores the Application passed to init and the Context passed to load in static fields; either
 * call can come first.
 */
package com.zeus.core.impl.internal.config.extra;

import android.app.Application;
import android.content.Context;

public class ExtraConfig {
    private static Application sApplication;
    private static Context sContext;

    public static void init(Application application) {
        sApplication = application;
    }

    public static void load(Context context) {
        sContext = context;
    }
}
