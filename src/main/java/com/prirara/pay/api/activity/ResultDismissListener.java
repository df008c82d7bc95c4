/*
 * Called by ResultDialog's OK button with the paid value it showed; reportResult finishes
 * MagicQRPayActivity with RESULT_SUCCESS or RESULT_CANCEL and code 0, so an unpaid order reaches
 * the game as a cancel, not a failure.
 */
package com.prirara.pay.api.activity;

import com.prirara.pay.core.channel.qr.QrPayManager;
import com.prirara.pay.core.dialog.ResultDialog;

/**
 * The result dialog is closed: paid ends the QR screen as success, not paid as cancel.
 */
class ResultDismissListener implements ResultDialog.ResultListener {

    private final MagicQRPayActivity activity;

    ResultDismissListener(MagicQRPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean paid) {
        QrPayManager.reportResult(activity, activity.payParams,
                paid ? QrPayManager.RESULT_SUCCESS : QrPayManager.RESULT_CANCEL, 0);
    }
}
