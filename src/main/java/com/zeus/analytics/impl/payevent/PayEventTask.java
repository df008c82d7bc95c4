/*
 * Dispatches one pay event on whatever thread runs it. A missing timestamp is first filled with
 * the current time. A successful channel payment then goes to the manager with a
 * PaySuccessCallback wrapping this task, and any other event goes straight to every registered
 * analytics service.
 */
package com.zeus.analytics.impl.payevent;

import com.zeus.analytics.impl.ifc.IAnalyticsService;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.core.impl.utils.DateUtils;

class PayEventTask implements Runnable {

    PayEventTask(AnalyticsManager manager, PayEvent event) {
        this.manager = manager;
        this.event = event;
    }

    final PayEvent event;
    final AnalyticsManager manager;


    @Override
    public void run() {
        // A timestamp of zero counts as unset. A caller-supplied nonzero time is kept.
        if (event.getTimestamp() == 0) {
            event.setTimestamp(DateUtils.getCurrentTimeMillis());
        }
        // successful channel payments are handed to the manager first
        if ("channel_pay_success".equalsIgnoreCase(this.event.getPayEvent())) {
            this.manager.handlePaySuccess(this.event, new PaySuccessCallback(this));
            // Returning here keeps the services loop from firing for success events, so their
            // delivery depends entirely on the manager and callback.
            return;
        }
        // With a null or empty service list the event reaches no service.
        if (manager.analyticsServices != null && manager.analyticsServices.size() > 0) {
            for (IAnalyticsService service : manager.analyticsServices) {
                service.payEvent(this.event);
            }
        }
    }

}
