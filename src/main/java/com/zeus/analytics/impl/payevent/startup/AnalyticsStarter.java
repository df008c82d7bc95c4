/*
 * A static entry that only calls AnalyticsCoreManager.startServices, so calling it twice inits
 * every service twice.
 */
package com.zeus.analytics.impl.payevent.startup;

import com.zeus.analytics.impl.payevent.AnalyticsCoreManager;

/**
 * Last analytics step of the Application start: inits the services that AnalyticsCoreManager
 * created.
 */
public class AnalyticsStarter {

    public static void start() {
        AnalyticsCoreManager.getInstance().startServices();
    }
}
