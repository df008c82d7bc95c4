/*
 * AnalyticsCoreManager calls init in startServices and destroy in its own destroy, while
 * AnalyticsManager forwards login, custom and ad events whenever they come, so an event can reach
 * a service before its init.
 */
package com.zeus.analytics.impl.ifc;

import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;

/**
 * An analytics service: AnalyticsManager hands every event to each one it holds.
 */
public interface IAnalyticsService {

    AnalyticsChannel getAnalyticsChannel();

    void init();

    void loginEvent(LoginEvent loginEvent);

    void payEvent(PayEvent payEvent);

    void customEvent(String action);

    void adEvent(AdEvent adEvent);

    void destroy();
}
