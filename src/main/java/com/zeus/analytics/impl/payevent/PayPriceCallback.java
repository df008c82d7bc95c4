/*
 * Only a carrier: it holds one PayEventTask and has no behaviour of its own.
 */
package com.zeus.analytics.impl.payevent;

/**
 * Hands PriceReportTask the task whose event's price it reports.
 */
class PayPriceCallback {
    final PayEventTask task;

    PayPriceCallback(PayEventTask task) {
        this.task = task;
    }
}
