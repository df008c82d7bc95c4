/*
 * Keeps the Application in a static field between init and destroy; destroy sets it back to null.
 */
package com.zeus.cash.impl.core;

import android.app.Application;

public class CashManager {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static void destroy() {
        sApplication = null;
    }
}
