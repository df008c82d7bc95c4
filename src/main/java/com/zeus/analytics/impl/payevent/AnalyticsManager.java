/*
 * Login, custom and ad events go to each service in list order on the caller's thread. Pay events
 * are queued on one thread, so they run one at a time in the order given.
 */
package com.zeus.analytics.impl.payevent;

import com.zeus.analytics.impl.ifc.IAnalyticsService;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the analytics services of this start and hands each event to every one. Pay events run
 * as PayEventTask on a single background thread.
 */
public class AnalyticsManager {
    private static final String TAG = AnalyticsManager.class.getName();
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    /**
     * Package-private so AnalyticsCoreManager can swap it in init and destroy. An exception from
     * one service ends the loop, and the services after it miss that event.
     */
    List<IAnalyticsService> analyticsServices = new ArrayList<>();
    /**
     * PaySuccessCallback also queues PriceReportTask here, so a price report runs after every task
     * already waiting.
     */
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    // The sum of the successful payments since this start, in cents.
    int payPrice;

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void loginEvent(LoginEvent loginEvent) {
        for (IAnalyticsService service : analyticsServices) {
            service.loginEvent(loginEvent);
        }
    }

    public void payEvent(PayEvent payEvent) {
        executor.execute(new PayEventTask(this, payEvent));
    }

    public void customEvent(String action) {
        for (IAnalyticsService service : analyticsServices) {
            service.customEvent(action);
        }
    }

    public void adEvent(AdEvent adEvent) {
        for (IAnalyticsService service : analyticsServices) {
            service.adEvent(adEvent);
        }
    }

    void handlePaySuccess(PayEvent payEvent, PaySuccessCallback callback) {
        LogUtils.d(TAG, "[pay success] " + payEvent);
        // Logs first, then hands on to the callback, which queues the price report.
        callback.onPaySuccess();
    }

    void recordPayPrice(int price) {
        // Example: from 0, prices 600 then 1200 give a total of 1800; int addition wraps to a
        // negative number past 2147483647.
        payPrice += price;
        LogUtils.d(TAG, "[record pay price] " + price + ", total=" + payPrice);
    }
}
