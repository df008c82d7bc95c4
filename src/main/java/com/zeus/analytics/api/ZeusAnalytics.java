/*
 * A process-wide singleton front for the game's analytics calls; it keeps no state and forwards
 * each call to the AnalyticsManager singleton.
 */
package com.zeus.analytics.api;

import com.zeus.analytics.impl.payevent.AnalyticsManager;

/**
 * The game's analytics calls: each goes to every analytics service.
 */
public class ZeusAnalytics {
    private static final ZeusAnalytics INSTANCE = new ZeusAnalytics();

    public static ZeusAnalytics getInstance() {
        return INSTANCE;
    }

    public void customEvent(String action) {
        AnalyticsManager.getInstance().customEvent(action);
    }
}
