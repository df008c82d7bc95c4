/*
 * Radio row handler of MagicPayActivity: stores "WECHAT" in the activity's selectedPlatform and
 * asks it to redraw the radio buttons to match.
 */
package com.prirara.pay.api.activity;

import android.view.View;

/**
 * Selects WECHAT.
 */
class WechatClickListener implements View.OnClickListener {

    private final MagicPayActivity activity;

    WechatClickListener(MagicPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedPlatform = "WECHAT";
        activity.updateRadios();
    }
}
