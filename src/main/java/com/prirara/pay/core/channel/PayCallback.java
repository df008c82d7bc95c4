/*
 * Internal outcome of one channel run, carrying the PayParams used; PayResultCallback turns it
 * into the game's MagicPayCallback.
 */
package com.prirara.pay.core.channel;

/**
 * Outcome of a payment started by PayLauncher.
 */
public interface PayCallback {

    void onSuccess(PayParams params);

    void onCancel(PayParams params);

    void onFailed(PayParams params, int code, String msg);
}
