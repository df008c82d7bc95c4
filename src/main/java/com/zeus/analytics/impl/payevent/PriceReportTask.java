package com.zeus.analytics.impl.payevent;

import com.zeus.analytics.impl.ifc.IAnalyticsService;
import com.zeus.core.impl.internal.pay.PriceRecorder;

class PriceReportTask implements Runnable {

    PriceReportTask(PayPriceCallback callback) {
        this.callback = callback;
    }

    final PayPriceCallback callback;

    @Override
    public void run() {
        // The price is stored in both PriceRecorder and the manager before any service receives
        // the event. The event comes from the originating task through callback.
        PriceRecorder.record(callback.task.event.getPrice());
        this.callback.task.manager.recordPayPrice(this.callback.task.event.getPrice());
        if (this.callback.task.manager.analyticsServices != null && this.callback.task.manager.analyticsServices.size() > 0) {
            for (IAnalyticsService service : this.callback.task.manager.analyticsServices) {
                service.payEvent(this.callback.task.event);
            }
        }

    }

}
