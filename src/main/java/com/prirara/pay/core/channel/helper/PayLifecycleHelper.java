/*
 * Static holder for one payment page at a time. PayLauncher.payPage calls start just before
 * opening the page; the pay screen forwards onActivityResult, which takes the pending params and
 * callback, clears them and queries the order's paid flag. The other lifecycle hooks only log
 * whether a page is pending, and onDestroy drops it.
 */
package com.prirara.pay.core.channel.helper;

import android.app.Activity;
import android.content.Intent;

import com.prirara.pay.core.channel.PayCallback;
import com.prirara.pay.core.channel.PayParams;
import com.prirara.pay.core.net.PayHttpClient;
import com.prirara.pay.util.PayLogger;

import org.json.JSONObject;

/**
 * Follows the pay screen while a payment page is open: when the page returns, the order is asked
 * at the pay server.
 */
public class PayLifecycleHelper {

    static final String TAG = "PayLifecycleHelper";

    /**
     * Request code the page is started with; onActivityResult ignores any other.
     */
    public static final int REQUEST_CODE = 10001;

    private static PayParams sParams;
    private static PayCallback sCallback;

    /**
     * Called when the payment page of the order is opened.
     */
    public static void start(PayParams params, PayCallback callback) {
        sParams = params;
        sCallback = callback;
    }

    /**
     * Paid gives onSuccess, not paid onCancel, no answer onFailed.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // resultCode and data are not read: the outcome comes only from the order query, so even a
        // page closed with back leads to a query; a result with no pending callback, e.g. after
        // onDestroy or a second delivery, is dropped.
        if (requestCode != REQUEST_CODE || sCallback == null) {
            return;
        }
        final PayParams params = sParams;
        final PayCallback callback = sCallback;
        // Cleared before the query starts so a repeated result cannot query again or report twice.
        sParams = null;
        sCallback = null;
        PayHttpClient.queryOrder(activity, params.orderId, new PayHttpClient.Listener() {
            @Override
            public void onAnswer(JSONObject answer) {
                // optBoolean gives false when paid is missing, so such an answer counts as cancel.
                if (answer.optBoolean("paid")) {
                    callback.onSuccess(params);
                } else {
                    callback.onCancel(params);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(params, code, msg);
            }
        });
    }

    public static void onPause(Activity activity) {
        PayLogger.log(TAG, "[onPause] waiting=" + (sCallback != null));
    }

    public static void onResume(Activity activity) {
        PayLogger.log(TAG, "[onResume] waiting=" + (sCallback != null));
    }

    public static void onStop(Activity activity) {
        PayLogger.log(TAG, "[onStop] waiting=" + (sCallback != null));
    }

    /**
     * The pay screen is gone: a page still open has nobody to report to.
     */
    public static void onDestroy(Activity activity) {
        sParams = null;
        sCallback = null;
    }
}
