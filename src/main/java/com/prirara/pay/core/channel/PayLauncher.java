/*
 * Hub between the pay screen, the pay channels and the game. setCaller stores the game's PayInfo
 * and MagicPayCallback in static fields, and the notify methods hand one outcome back to it. The
 * pay methods create the order through PayHttpClient and, on an answer, register the internal
 * PayCallback with PayLifecycleHelper or QrPayManager before opening the payment page or QR
 * screen, whose onActivityResult later settles the payment; a failed order creation reports
 * straight to the PayCallback.
 */
package com.prirara.pay.core.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.prirara.pay.api.MagicPayCallback;
import com.prirara.pay.api.activity.MagicQRPayActivity;
import com.prirara.pay.api.model.PayInfo;
import com.prirara.pay.core.channel.helper.PayLifecycleHelper;
import com.prirara.pay.core.channel.qr.QrPayManager;
import com.prirara.pay.core.net.PayHttpClient;
import com.prirara.pay.util.PayLogger;

import org.json.JSONObject;

/**
 * Starts each pay channel and reports the outcome of the payment to the game's callback.
 */
public class PayLauncher {

    static final String TAG = "PayLauncher";

    /**
     * The payment on screen and the game's callback; cleared by the first outcome so that each
     * payment is reported once.
     */
    private static PayInfo sPayInfo;
    private static MagicPayCallback sCallback;

    public static void setCaller(PayInfo payInfo, MagicPayCallback callback) {
        sPayInfo = payInfo;
        sCallback = callback;
    }

    public static void notifySuccess() {
        // Read and cleared before calling out, so a notify made from inside the game's callback,
        // or a second outcome later, finds null and does nothing; sPayInfo is left in place.
        MagicPayCallback callback = sCallback;
        sCallback = null;
        if (callback != null) {
            callback.onSuccess(sPayInfo);
        }
    }

    public static void notifyCancel() {
        MagicPayCallback callback = sCallback;
        sCallback = null;
        if (callback != null) {
            callback.onCancel(sPayInfo);
        }
    }

    public static void notifyFailed(int code, String msg) {
        MagicPayCallback callback = sCallback;
        sCallback = null;
        if (callback != null) {
            callback.onFailed(sPayInfo, code, msg);
        }
    }

    /**
     * Shows the error and reports it to the game as a failure.
     */
    public static void showError(Context context, int code, String msg) {
        // The text logged and shown is msg with the code appended directly, e.g. "network error"
        // and 500 give "network error500"; Toast needs a thread with a Looper, normally the main
        // thread.
        PayLogger.log(TAG, "[showError] " + msg + code);
        Toast.makeText(context, msg + code, Toast.LENGTH_SHORT).show();
        notifyFailed(code, msg);
    }

    public static void payWechat(Activity activity, PayParams params, PayCallback callback) {
        // payWechat and payAlipay share payPage; which platform is paid travels in params, not in
        // the method chosen.
        payPage(activity, params, callback);
    }

    public static void payAlipay(Activity activity, PayParams params, PayCallback callback) {
        payPage(activity, params, callback);
    }

    /**
     * Creates the order and opens the payment page of the answer; its result comes back through
     * PayLifecycleHelper.onActivityResult.
     */
    private static void payPage(final Activity activity, final PayParams params, final PayCallback callback) {
        PayHttpClient.createOrder(activity, params, new PayHttpClient.Listener() {
            @Override
            public void onAnswer(JSONObject answer) {
                // Registered before the page opens so that the result, arriving through
                // onActivityResult, finds the params and callback; the answer's payUrl is opened
                // with a VIEW intent.
                PayLifecycleHelper.start(params, callback);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(answer.optString("payUrl")));
                // Started with PayLifecycleHelper.REQUEST_CODE, the only code its onActivityResult
                // accepts.
                activity.startActivityForResult(intent, PayLifecycleHelper.REQUEST_CODE);
            }

            @Override
            public void onFailed(int code, String msg) {
                // Creation failures go straight to the channel callback; no helper was registered,
                // so nothing waits on onActivityResult.
                callback.onFailed(params, code, msg);
            }
        });
    }

    /**
     * Creates the order and shows its QR content on MagicQRPayActivity (WECHAT_NATIVE and 111, the
     * Alipay QR); its result comes back through QrPayManager.onActivityResult.
     */
    public static void payWechatNative(final Activity activity, final PayParams params, final PayCallback callback) {
        PayHttpClient.createOrder(activity, params, new PayHttpClient.Listener() {
            @Override
            public void onAnswer(JSONObject answer) {
                // QrPayManager keeps params, callback and the application context for the QR
                // screen's result and its order queries.
                QrPayManager.start(activity, params, callback);
                Intent intent = new Intent(activity, MagicQRPayActivity.class);
                intent.putExtra("extra_qr_pay_params", params);
                intent.putExtra("extra_qr_pay_content", answer.optString("qrContent"));
                // QrPayManager.REQUEST_CODE (10002) keeps this result apart from payment pages
                // (10001), so each helper reacts only to its own screen.
                activity.startActivityForResult(intent, QrPayManager.REQUEST_CODE);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(params, code, msg);
            }
        });
    }
}
