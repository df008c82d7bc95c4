/*
 * Each override runs the superclass method first and the delegate second, so the framework's own
 * work is done before the SDK sees the event.
 */
package com.zeus.core.api;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zeus.core.impl.application.ZeusApplicationDelegate;

/**
 * The game's Application: hands every callback to ZeusApplicationDelegate.
 */
public class ZeusApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ZeusApplicationDelegate.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ZeusApplicationDelegate.onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ZeusApplicationDelegate.dispatchConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ZeusApplicationDelegate.dispatchLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ZeusApplicationDelegate.dispatchTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated processes, never on real devices, so exit
        // work cannot rely on this path.
        ZeusApplicationDelegate.dispatchTerminate();
    }
}
