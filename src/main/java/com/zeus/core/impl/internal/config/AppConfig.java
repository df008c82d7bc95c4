/*
 * init caches the manifest meta-data Bundle in a static field. A missing bundle or unknown package
 * gives an empty Bundle, so after init the getters never return null; before init both return
 * null.
 */
package com.zeus.core.impl.internal.config;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's settings: the meta-data of its manifest, read once per start.
 */
public class AppConfig {
    private static Bundle sMetaData;

    public static void init(Application application) {
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            sMetaData = info.metaData != null ? info.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            sMetaData = new Bundle();
        }
    }

    public static Bundle getMetaData() {
        return sMetaData;
    }

    /**
     * The download settings live among the app's settings.
     */
    public static Bundle getDownloadConfig() {
        // Returns the same Bundle object as getMetaData, so a change made through one getter shows
        // in the other.
        return sMetaData;
    }
}
