package com.zeus.core.impl.internal.boot;

public class BootTaskManager {
    private static boolean sRunning;

    public static void start() {
        sRunning = true;
    }
}
