/*
 * Returns the wall-clock time in milliseconds since the epoch.
 */
package com.zeus.core.impl.utils;

public class DateUtils {

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
