/*
 * Two overloads write an entry at debug level under the tag DebugLogManager. Each entry is a
 * bracketed source, a bracketed result and the text, e.g. [PAY_PLAT] [OK] done.
 */
package com.zeus.core.impl;

import com.zeus.analytics.impl.ifc.AnalyticsChannel;
import com.zeus.core.impl.base.LogResult;
import com.zeus.core.impl.base.LogType;
import com.zeus.log.api.LogUtils;

/**
 * Records the SDK's debug entries (where from, outcome, text) through LogUtils.
 */
public class DebugLogManager {
    private static final String TAG = "DebugLogManager";

    public static void log(LogType type, LogResult result, String text) {
        LogUtils.d(TAG, "[" + type + "] [" + result + "] " + text);
    }

    public static void log(AnalyticsChannel channel, LogResult result, String text) {
        LogUtils.d(TAG, "[" + channel + "] [" + result + "] " + text);
    }

    /**
     * Entries go straight to the log, so nothing is held to release.
     */
    public static void destroy() {
    }
}
