/*
 * A lazily created, synchronized singleton holding the Application between init and release.
 * release drops the reference but keeps the instance, so init can be called again later.
 */
package com.zeus.core.impl.internal.state;

import android.app.Application;

public class AppStateManager {
    private static AppStateManager sInstance;
    private Application mApplication;

    public static synchronized AppStateManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppStateManager();
        }
        return sInstance;
    }

    public void init(Application application) {
        mApplication = application;
    }

    public void release() {
        mApplication = null;
    }
}
