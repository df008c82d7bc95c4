/*
 * Keeps the Application from init so destroy unregisters from the same one. A destroy before any
 * init, or a second destroy, does nothing because the field is null.
 */
package com.zeus.core.impl.application;

import android.app.Application;

import com.zeus.core.impl.ActivityLifecycleManager;

/**
 * Joins the application's activity callbacks to ActivityLifecycleManager.
 */
public class SdkLifecycleHelper {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
        ActivityLifecycleManager.getInstance().init(application);
    }

    public static void destroy() {
        if (sApplication != null) {
            ActivityLifecycleManager.getInstance().destroy(sApplication);
            sApplication = null;
        }
    }
}
