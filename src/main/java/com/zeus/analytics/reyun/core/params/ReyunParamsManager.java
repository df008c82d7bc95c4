/*
 * Keeps one static AnalyticsParams that each initAnalyticsParams call rebuilds from the settings.
 * getAnalyticsParams reflects the last call and is null before the first one.
 */
package com.zeus.analytics.reyun.core.params;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.analytics.impl.ifc.entity.AnalyticsParams;
import com.zeus.core.impl.utils.ParamsUtils;

/**
 * Reyun's parameters, from the setting REYUN_APP_KEY. No params (null) when it is not set.
 */
public class ReyunParamsManager {
    private static final String REYUN_APP_KEY = "REYUN_APP_KEY";
    private static AnalyticsParams analyticsParams;

    public static void initAnalyticsParams(Context context) {
        String appKey = ParamsUtils.getString(REYUN_APP_KEY);
        // Empty and null keys both give null params, so AnalyticsCoreManager creates no Reyun
        // service; otherwise the key is stored under appKey.
        if (TextUtils.isEmpty(appKey)) {
            analyticsParams = null;
        } else {
            analyticsParams = new AnalyticsParams();
            analyticsParams.putString("appKey", appKey);
        }
    }

    public static AnalyticsParams getAnalyticsParams() {
        return analyticsParams;
    }
}
