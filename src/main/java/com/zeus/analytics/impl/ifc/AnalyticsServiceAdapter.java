/*
 * Gives IAnalyticsService empty bodies for every call except getAnalyticsChannel, which stays
 * abstract. A concrete service must therefore name its channel and overrides only the events it
 * handles.
 */
package com.zeus.analytics.impl.ifc;

import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;

/**
 * Base of the analytics services: every event is ignored unless the service overrides it.
 */
public abstract class AnalyticsServiceAdapter implements IAnalyticsService {

    @Override
    public void init() {
    }

    @Override
    public void loginEvent(LoginEvent loginEvent) {
    }

    @Override
    public void payEvent(PayEvent payEvent) {
    }

    @Override
    public void customEvent(String action) {
    }

    @Override
    public void adEvent(AdEvent adEvent) {
    }

    @Override
    public void destroy() {
    }
}
