/*
 * Drives the services' lifecycle through AnalyticsManager's package-private list, which it reads
 * and replaces directly. The Application given to init is kept for the later onAppCreated call, so
 * init must come first.
 */
package com.zeus.analytics.impl.payevent;

import android.app.Application;

import com.zeus.analytics.impl.ifc.IAnalyticsService;
import com.zeus.analytics.reyun.ReyunAnalyticsService;
import com.zeus.analytics.reyun.core.params.ReyunParamsManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.PrivatePolicyCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the analytics services of each Application start: init replaces the manager's list,
 * onAppCreated (after the settings are loaded) fills it with the services whose parameters are
 * set and registers them for consent, and AnalyticsStarter then inits them.
 */
public class AnalyticsCoreManager {
    private static final AnalyticsCoreManager INSTANCE = new AnalyticsCoreManager();
    private Application application;

    public static AnalyticsCoreManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
        // A fresh list and a zero pay total on every init, so services and payments from an
        // earlier start in the same process are not carried over.
        AnalyticsManager.getInstance().analyticsServices = new ArrayList<>();
        AnalyticsManager.getInstance().payPrice = 0;
    }

    public void onAppCreated() {
        List<IAnalyticsService> services = AnalyticsManager.getInstance().analyticsServices;
        // Reads REYUN_APP_KEY now, so the settings must already be loaded; without an earlier init
        // the application passed on is null.
        ReyunParamsManager.initAnalyticsParams(application);
        if (ReyunParamsManager.getAnalyticsParams() != null) {
            services.add(new ReyunAnalyticsService());
        }
        // Only services that also implement PrivatePolicyCallback get consent notice. Calling
        // onAppCreated twice adds the service, and its callback, a second time.
        for (IAnalyticsService service : services) {
            if (service instanceof PrivatePolicyCallback) {
                ZeusSDK.getInstance().addPrivatePolicyCallback((PrivatePolicyCallback) service);
            }
        }
    }

    /**
     * Called by AnalyticsStarter.start.
     */
    public void startServices() {
        for (IAnalyticsService service : AnalyticsManager.getInstance().analyticsServices) {
            service.init();
        }
    }

    public void destroy() {
        for (IAnalyticsService service : AnalyticsManager.getInstance().analyticsServices) {
            service.destroy();
        }
        // The list is replaced, not cleared, so code still holding the old list keeps the
        // destroyed services.
        AnalyticsManager.getInstance().analyticsServices = new ArrayList<>();
    }
}
