/*
 * Two independent static parts serve the QR screen. start, reportResult and onActivityResult carry
 * one QR payment: the pay screen registers params and callback, MagicQRPayActivity finishes with a
 * result in its intent, and onActivityResult maps that result to the callback. register, POLL,
 * query and clear run a main-thread polling loop that asks PayHttpClient about the order on screen
 * and tells its QrPayListener. query uses the context saved by start, so start must run before any
 * query or poll.
 */
package com.prirara.pay.core.channel.qr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.prirara.pay.core.channel.PayCallback;
import com.prirara.pay.core.channel.PayParams;
import com.prirara.pay.core.net.PayHttpClient;
import com.prirara.pay.util.PayLogger;

import org.json.JSONObject;

/**
 * QR pay: the result of MagicQRPayActivity, the order queries of that screen, and the listener of
 * the order on screen, which learns from the pay server when the order is paid.
 */
public class QrPayManager {

    static final String TAG = "QrPayManager";

    /**
     * Distinct from PayLifecycleHelper's 10001 so the two helpers never take each other's result.
     */
    public static final int REQUEST_CODE = 10002;

    /**
     * Values of the extra_qr_pay_result extra; an absent extra reads as RESULT_CANCEL.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_CANCEL = 1;

    /**
     * How often the order on screen is asked at the pay server.
     */
    static final long POLL_INTERVAL = 3000;

    public interface QrPayListener {
        void onFailed(int code, String msg);

        void onSuccess(String orderId);
    }

    public interface QueryCallback {
        void onResult(boolean paid);

        void onFailed(int code, String msg);
    }

    /**
     * The QR payment started by the pay screen.
     */
    private static Context sContext;
    private static PayParams sParams;
    private static PayCallback sCallback;

    /**
     * The order on screen.
     */
    private static String sOrderId;
    private static QrPayListener sListener;
    private static Handler sHandler;

    /**
     * One poll step: it snapshots sOrderId and reschedules itself only from the query's answer, so
     * each loop has at most one request in flight.
     */
    private static final Runnable POLL = new Runnable() {
        @Override
        public void run() {
            final String orderId = sOrderId;
            if (orderId == null) {
                return;
            }
            query(orderId, new QueryCallback() {
                @Override
                public void onResult(boolean paid) {
                    // If clear or a new register changed sOrderId while the request ran, this late
                    // answer is dropped and the chain ends; a new order has its own chain.
                    if (!orderId.equals(sOrderId)) {
                        return;
                    }
                    if (paid) {
                        // Paid ends the loop: nothing is reposted, so the listener gets onSuccess
                        // once.
                        sListener.onSuccess(orderId);
                    } else {
                        sHandler.postDelayed(POLL, POLL_INTERVAL);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (!orderId.equals(sOrderId)) {
                        return;
                    }
                    sListener.onFailed(code, msg);
                    // A failed request is reported and polling goes on, so the listener can see
                    // onFailed many times for the same order.
                    sHandler.postDelayed(POLL, POLL_INTERVAL);
                }
            });
        }
    };

    /**
     * Called when the QR screen of the order is opened.
     */
    public static void start(Activity activity, PayParams params, PayCallback callback) {
        // The application context outlives the QR screen and is used by every later query.
        sContext = activity.getApplicationContext();
        sParams = params;
        sCallback = callback;
    }

    /**
     * Sets the result of the QR screen and finishes it.
     */
    public static void reportResult(Activity activity, PayParams params, int result, int code) {
        PayLogger.log(TAG, "[reportResult] result=" + result + ",code=" + code);
        Intent data = new Intent();
        data.putExtra("extra_qr_pay_result", result);
        data.putExtra("extra_qr_pay_code", code);
        // RESULT_OK is always set; the outcome travels in the extras, which onActivityResult
        // reads.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * The QR screen's result reaches the pay screen's callback.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || sCallback == null) {
            return;
        }
        PayParams params = sParams;
        PayCallback callback = sCallback;
        sParams = null;
        sCallback = null;
        // A null intent, e.g. the screen closed without reportResult, counts as cancel.
        int result = data == null ? RESULT_CANCEL : data.getIntExtra("extra_qr_pay_result", RESULT_CANCEL);
        if (result == RESULT_SUCCESS) {
            callback.onSuccess(params);
        } else if (result == RESULT_CANCEL) {
            callback.onCancel(params);
        } else {
            // Reached for RESULT_FAILED or any other unknown result, always with data non-null;
            // e.g. result -1 and code 500 give onFailed(params, 500, "[qr pay failed] ").
            callback.onFailed(params, data.getIntExtra("extra_qr_pay_code", 0), "[qr pay failed] ");
        }
    }

    /**
     * Keeps the listener of the order on screen and asks the pay server for that order until it
     * is paid or clear() is called.
     */
    public static void register(String orderId, QrPayListener listener) {
        // clear first stops any earlier loop and forgets its listener, so only one order is polled
        // at a time.
        clear();
        sOrderId = orderId;
        sListener = listener;
        // The main looper makes the listener run on the UI thread; the first request waits one
        // full interval.
        sHandler = new Handler(Looper.getMainLooper());
        sHandler.postDelayed(POLL, POLL_INTERVAL);
    }

    public static void query(String orderId, final QueryCallback callback) {
        PayHttpClient.queryOrder(sContext, orderId, new PayHttpClient.Listener() {
            @Override
            public void onAnswer(JSONObject answer) {
                callback.onResult(answer.optBoolean("paid"));
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    public static void clear() {
        if (sHandler != null) {
            // removeCallbacks drops a queued POLL but not a request already in flight; its answer
            // is dropped by the order id check.
            sHandler.removeCallbacks(POLL);
        }
        // sHandler is kept; the next register replaces it.
        sOrderId = null;
        sListener = null;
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
     * The pay screen is gone: a QR screen still open has nobody to report to.
     */
    public static void onDestroy(Activity activity) {
        // sContext and any polling are left as they are; only the reporting target is dropped, so
        // a later QR result is ignored.
        sParams = null;
        sCallback = null;
    }
}
