/*
 * Stores the Context given to init in a static field.
 */
package com.zeus.core.impl.internal.launch;

import android.content.Context;

public class LaunchHelper {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }
}
