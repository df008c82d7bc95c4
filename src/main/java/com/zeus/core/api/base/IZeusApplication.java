/*
 * One method per Application callback, with the Application passed only to attach and create; a
 * proxy must keep that reference itself to use it in later callbacks.
 */
package com.zeus.core.api.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * An application proxy named in the manifest meta-data; it gets the Application's callbacks.
 */
public interface IZeusApplication {

    void onProxyAttachBaseContext(Application application, Context context);

    void onProxyCreate(Application application);

    void onProxyConfigurationChanged(Configuration configuration);

    void onProxyLowMemory();

    void onProxyTrimMemory(int level);

    void onProxyTerminate();
}
