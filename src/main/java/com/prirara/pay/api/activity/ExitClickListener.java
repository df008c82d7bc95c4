/*
 * Exit button of MagicQRPayActivity's tips dialog: reportResult sets RESULT_CANCEL with code 0 and
 * finishes the screen, so the pay screen's QrPayManager.onActivityResult turns it into onCancel.
 */
package com.prirara.pay.api.activity;

import android.view.View;

import com.prirara.pay.core.channel.qr.QrPayManager;

/**
 * Leaves the QR screen: the payment is cancelled.
 */
class ExitClickListener implements View.OnClickListener {

    private final MagicQRPayActivity activity;

    ExitClickListener(MagicQRPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first so the dialog's window is not left attached to an activity that is
        // finishing.
        activity.tipsDialog.dismiss();
        QrPayManager.reportResult(activity, activity.payParams, QrPayManager.RESULT_CANCEL, 0);
    }
}
