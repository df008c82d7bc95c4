/*
 * Writes pay messages to the Android debug log under the given tag.
 */
package com.prirara.pay.util;

import android.util.Log;

/**
 * 日志
 */
public class PayLogger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
