/*
 * Radio row handler of MagicPayActivity: stores "WECHAT_NATIVE" in the activity's selectedPlatform
 * and asks it to redraw the radio buttons to match.
 */
package com.prirara.pay.api.activity;

import android.view.View;

/**
 * Selects WECHAT_NATIVE.
 */
class WechatQrClickListener implements View.OnClickListener {

    private final MagicPayActivity activity;

    WechatQrClickListener(MagicPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedPlatform = "WECHAT_NATIVE";
        activity.updateRadios();
    }
}
