/*
 * Bridge from a pay channel's outcome to the game for MagicPayActivity: each method logs the order
 * id, forwards the outcome through the matching PayLauncher notify method and finishes the pay
 * screen. PayLauncher drops its callback on the first notify, so a second outcome for the same
 * payment reaches nobody.
 */
package com.prirara.pay.api.activity;

import com.prirara.pay.core.channel.PayCallback;
import com.prirara.pay.core.channel.PayLauncher;
import com.prirara.pay.core.channel.PayParams;
import com.prirara.pay.util.PayLogger;

/**
 * Reports the outcome of the payment to the game and ends the pay screen.
 */
class PayResultCallback implements PayCallback {

    private final MagicPayActivity activity;

    PayResultCallback(MagicPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PayParams params) {
        PayLogger.log(MagicPayActivity.logTag, "[onSuccess] " + params.orderId);
        PayLauncher.notifySuccess();
        activity.finish();
    }

    @Override
    public void onCancel(PayParams params) {
        PayLogger.log(MagicPayActivity.logTag, "[onCancel] " + params.orderId);
        PayLauncher.notifyCancel();
        activity.finish();
    }

    @Override
    public void onFailed(PayParams params, int code, String msg) {
        // code and msg are passed on unchanged, so the game sees the same error code the channel
        // or request gave.
        PayLogger.log(MagicPayActivity.logTag, "[onFailed] " + params.orderId + ",code=" + code + ",msg=" + msg);
        PayLauncher.notifyFailed(code, msg);
        activity.finish();
    }
}
