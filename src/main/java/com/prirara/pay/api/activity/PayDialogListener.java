/*
 * Buttons of MagicPayActivity's exit dialog: exit dismisses it, reports a cancel to the game and
 * finishes the screen, while cancel only dismisses it.
 */
package com.prirara.pay.api.activity;

import com.prirara.pay.core.channel.PayLauncher;
import com.prirara.pay.core.dialog.PayDialog;

/**
 * Exit ends the payment as cancelled and finishes the pay screen; cancel closes the dialog.
 */
class PayDialogListener implements PayDialog.OnPayDialogListener {

    private final MagicPayActivity activity;

    PayDialogListener(MagicPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExit(PayDialog dialog) {
        dialog.dismiss();
        // Reports onCancel to the game once; PayLauncher drops its callback, so any later notify
        // for this payment does nothing.
        PayLauncher.notifyCancel();
        activity.finish();
    }

    @Override
    public void onCancel(PayDialog dialog) {
        dialog.dismiss();
    }
}
