/*
 * Title-bar back handler of MagicPayActivity: shows the activity's exit dialog only while its idle
 * flag is set, so taps while idle is false are ignored.
 */
package com.prirara.pay.api.activity;

import android.view.View;

/**
 * Opens the exit dialog, as the back key does.
 */
class BackClickListener implements View.OnClickListener {

    private final MagicPayActivity activity;

    BackClickListener(MagicPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.idle) {
            activity.dialog.show();
        }
    }
}
