/*
 * Answer to the QR screen's own order query. Both branches first dismiss the checking dialog; a
 * reply then waits on the user in the result dialog, while a failed request finishes the screen at
 * once with RESULT_FAILED and the error code, and msg is not passed on.
 */
package com.prirara.pay.api.activity;

import com.prirara.pay.core.channel.qr.QrPayManager;

/**
 * The pay server's answer for the QR order: the result dialog shows it, or the failure ends the
 * QR screen.
 */
class QueryResultCallback implements QrPayManager.QueryCallback {

    private final MagicQRPayActivity activity;

    QueryResultCallback(MagicQRPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean paid) {
        activity.checkingDialog.dismiss();
        activity.resultDialog.showResult(paid);
    }

    @Override
    public void onFailed(int code, String msg) {
        activity.checkingDialog.dismiss();
        QrPayManager.reportResult(activity, activity.payParams, QrPayManager.RESULT_FAILED, code);
    }
}
