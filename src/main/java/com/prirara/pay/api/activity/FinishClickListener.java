/*
 * Paid button of MagicQRPayActivity; it holds no state and all the work happens in the activity's
 * queryResult.
 */
package com.prirara.pay.api.activity;

import android.view.View;

/**
 * The user says the code is paid: ask the pay server.
 */
class FinishClickListener implements View.OnClickListener {

    private final MagicQRPayActivity activity;

    FinishClickListener(MagicQRPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.queryResult();
    }
}
