/*
 * Radio row handler of MagicPayActivity: stores "ALIPAY" in the activity's selectedPlatform and
 * asks it to redraw the radio buttons to match.
 */
package com.prirara.pay.api.activity;

import android.view.View;

/**
 * Selects ALIPAY.
 */
class AlipayClickListener implements View.OnClickListener {

    private final MagicPayActivity activity;

    AlipayClickListener(MagicPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedPlatform = "ALIPAY";
        activity.updateRadios();
    }
}
