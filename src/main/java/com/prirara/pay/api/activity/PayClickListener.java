/*
 * Pay button handler of MagicPayActivity; which platform runs and how are decided entirely in the
 * activity's startPay.
 */
package com.prirara.pay.api.activity;

import android.view.View;

/**
 * Pays with the selected platform.
 */
class PayClickListener implements View.OnClickListener {

    private final MagicPayActivity activity;

    PayClickListener(MagicPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startPay();
    }
}
