/*
 * init sets a static flag to true, and nothing resets it.
 */
package com.zeus.core.impl.feature;

public class FeatureManager {
    private static boolean sRunning;

    public static void init() {
        sRunning = true;
    }
}
