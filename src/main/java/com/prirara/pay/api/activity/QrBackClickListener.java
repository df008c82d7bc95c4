/*
 * Title-bar back handler of MagicQRPayActivity: shows the tips dialog only when the activity's
 * backAllowed flag is true; otherwise the tap is ignored.
 */
package com.prirara.pay.api.activity;

import android.view.View;

/**
 * Opens the tips dialog, as the back key does.
 */
class QrBackClickListener implements View.OnClickListener {

    private final MagicQRPayActivity activity;

    QrBackClickListener(MagicQRPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.backAllowed) {
            activity.tipsDialog.show();
        }
    }
}
