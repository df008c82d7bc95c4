/*
 * Passes a channel's LoginEvent on to AnalyticsManager unchanged, with no checks or copying.
 */
package com.zeus.user.impl.ifc;

import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.payevent.AnalyticsManager;

/**
 * Where a login channel reports its login steps: each goes to every analytics service.
 */
public class ChannelLoginAnalytics {

    public static void loginAnalytics(LoginEvent loginEvent) {
        AnalyticsManager.getInstance().loginEvent(loginEvent);
    }
}
