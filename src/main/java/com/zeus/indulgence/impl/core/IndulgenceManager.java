/*
 * Keeps a static running flag that init sets and destroy clears.
 */
package com.zeus.indulgence.impl.core;

public class IndulgenceManager {
    private static boolean sRunning;

    public static void init() {
        sRunning = true;
    }

    public static void destroy() {
        sRunning = false;
    }
}
