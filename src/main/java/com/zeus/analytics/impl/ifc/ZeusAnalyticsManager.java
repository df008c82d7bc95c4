/*
 * Static helpers that decide, from two ParamsUtils settings, whether analytics start is deferred
 * and whether a given custom action is the one that ends the wait, plus two logging hooks for the
 * deferral steps.
 */
package com.zeus.analytics.impl.ifc;

import android.text.TextUtils;

import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.log.api.LogUtils;

/**
 * Delayed init of the analytics services: with ZEUS_ANALYTICS_DELAY_INIT=true a service starts
 * only once the custom event named by ZEUS_ANALYTICS_DELAY_INIT_ACTION arrives (or at once on a
 * launch after one that did). Settings are read at each call.
 */
public class ZeusAnalyticsManager {
    private static final String TAG = ZeusAnalyticsManager.class.getName();
    private static final String DELAY_INIT = "ZEUS_ANALYTICS_DELAY_INIT";
    private static final String DELAY_INIT_ACTION = "ZEUS_ANALYTICS_DELAY_INIT_ACTION";

    public static boolean isSupportDelayInit() {
        // Boolean.parseBoolean is true only for the text true in any letter case, so a missing
        // setting, a null or any other text means no delay.
        return Boolean.parseBoolean(ParamsUtils.getString(DELAY_INIT));
    }

    public static boolean isDelayInitStartInit(String action) {
        String startAction = ParamsUtils.getString(DELAY_INIT_ACTION);
        // All three must hold: the delay is on, the start action is non-empty, and it matches
        // exactly and case-sensitively. For example, action LEVEL_1 against setting level_1 gives
        // false, and a null action never matches.
        return isSupportDelayInit() && !TextUtils.isEmpty(startAction) && startAction.equals(action);
    }

    /**
     * The code names no place to send this info to, so it is only logged.
     */
    public static void uploadInitDelayActivateInfo(String extra, String appKey) {
        LogUtils.d(TAG, "[delay init activate] extra=" + extra + ",appKey=" + appKey);
    }

    /**
     * The code names no place to send this info to, so it is only logged.
     */
    public static void uploadInitDelayStartInitInfo(String extra, String appKey) {
        LogUtils.d(TAG, "[delay init start init] extra=" + extra + ",appKey=" + appKey);
    }
}
