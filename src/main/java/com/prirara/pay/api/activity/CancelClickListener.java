/*
 * Stay button of MagicQRPayActivity's tips dialog: it only dismisses the dialog, reports no result
 * and leaves the QR screen open.
 */
package com.prirara.pay.api.activity;

import android.view.View;

/**
 * Closes the tips dialog and stays on the QR screen.
 */
class CancelClickListener implements View.OnClickListener {

    private final MagicQRPayActivity activity;

    CancelClickListener(MagicQRPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tipsDialog.dismiss();
    }
}
