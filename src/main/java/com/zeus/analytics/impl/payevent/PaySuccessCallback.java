/*
 * Reaches the executor through the task's manager field, so the price report waits behind any
 * queued work and never runs on the calling thread.
 */
package com.zeus.analytics.impl.payevent;

/**
 * Called by AnalyticsManager.handlePaySuccess for a successful channel payment: reports its price
 * on the manager's executor through PriceReportTask.
 */
class PaySuccessCallback {
    final PayEventTask task;

    PaySuccessCallback(PayEventTask task) {
        this.task = task;
    }

    void onPaySuccess() {
        task.manager.executor.execute(new PriceReportTask(new PayPriceCallback(task)));
    }
}
