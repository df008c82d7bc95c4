package com.zeus.analytics.impl.payevent;

import com.zeus.analytics.impl.ifc.IAnalyticsService;
import com.zeus.core.impl.internal.pay.PriceRecorder;

class PriceReportTask implements Runnable {

    PriceReportTask(PayPriceCallback holder) {
        this.parent = holder;
    }

    final PayPriceCallback parent;

    @Override
    public void run() {
        // The price is stored in both PriceRecorder and the manager before any service receives
        // the event. The event comes from the originating task through parent.
        PriceRecorder.record(parent.task.event.getPrice());
        this.parent.task.manager.recordPayPrice(this.parent.task.event.getPrice());
        if (this.parent.task.manager.analyticsServices != null && this.parent.task.manager.analyticsServices.size() > 0) {
            for (IAnalyticsService service : this.parent.task.manager.analyticsServices) {
                service.payEvent(this.parent.task.event);
            }
        }

    }

}
