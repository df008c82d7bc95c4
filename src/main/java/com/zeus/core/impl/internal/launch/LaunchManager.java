/*
 * Keeps a static running flag that init sets and destroy clears; calling either one repeatedly
 * changes nothing further.
 */
package com.zeus.core.impl.internal.launch;

public class LaunchManager {
    private static boolean sRunning;

    public static void init() {
        sRunning = true;
    }

    public static void destroy() {
        sRunning = false;
    }
}
