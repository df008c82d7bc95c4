/*
 * Holds the Application and a config Bundle in static fields from init until destroy sets both
 * back to null.
 */
package com.zeus.download.impl.core;

import android.app.Application;
import android.os.Bundle;

public class DownloadManager {
    private static Application sApplication;
    private static Bundle sConfig;

    public static void init(Application application, Bundle config) {
        sApplication = application;
        sConfig = config;
    }

    public static void destroy() {
        sApplication = null;
        sConfig = null;
    }
}
