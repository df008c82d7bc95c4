/*
 * Radio row handler of MagicPayActivity: stores "111" in the activity's selectedPlatform and asks
 * it to redraw the radio buttons to match.
 */
package com.prirara.pay.api.activity;

import android.view.View;

/**
 * Selects 111.
 */
class AlipayQrClickListener implements View.OnClickListener {

    private final MagicPayActivity activity;

    AlipayQrClickListener(MagicPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedPlatform = "111";
        activity.updateRadios();
    }
}
