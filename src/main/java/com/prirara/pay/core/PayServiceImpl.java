/*
 * Implements the game-facing PayDelegate. init keeps the application context and key; pay copies
 * PayInfo into a parcelable PayParams, reads the enabled platforms from PaySettings, registers the
 * game callback with PayLauncher and starts MagicPayActivity; queryOrderResult sends the order id
 * to PayHttpClient and maps the answer's paid flag. A null context marks the state before init, so
 * pay and queryOrderResult fail with -1 until init runs and again after destroy.
 */
package com.prirara.pay.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirara.pay.api.MagicPayCallback;
import com.prirara.pay.api.MagicQueryOrderCallback;
import com.prirara.pay.api.PayDelegate;
import com.prirara.pay.api.activity.MagicPayActivity;
import com.prirara.pay.api.model.PayInfo;
import com.prirara.pay.core.channel.PayLauncher;
import com.prirara.pay.core.channel.PayParams;
import com.prirara.pay.core.net.PayHttpClient;
import com.prirara.pay.util.PayLogger;
import com.prirara.pay.util.PaySettings;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 支付服务: opens the pay screen and asks the pay server for orders.
 */
public class PayServiceImpl implements PayDelegate {

    static final String TAG = "PayServiceImpl";

    /**
     * Set by init, dropped by destroy.
     */
    private Context context;
    private String key;
    /**
     * Set by onAuthSuccess and cleared by destroy; in this class it is only logged.
     */
    private boolean authSuccess;

    @Override
    public void init(Context context, String key) {
        PayLogger.log(TAG, "[init] key=" + key);
        // Keeping the application context, not the one given, avoids holding an activity past its
        // life in this long-lived field.
        this.context = context.getApplicationContext();
        this.key = key;
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, MagicPayCallback callback) {
        if (context == null) {
            callback.onFailed(payInfo, -1, "Please MagicSDK.init");
            return;
        }
        PayLogger.log(TAG, "[pay] orderId=" + payInfo.orderId + ",authSuccess=" + authSuccess);
        // Every PayInfo field is copied one by one; a field added to both classes but not here
        // reaches the pay screen as null or 0.
        PayParams params = new PayParams();
        params.appKey = payInfo.appKey;
        params.channel = payInfo.channel;
        params.orderId = payInfo.orderId;
        params.devOrderId = payInfo.devOrderId;
        params.productId = payInfo.productId;
        params.productName = payInfo.productName;
        params.productDesc = payInfo.productDesc;
        params.price = payInfo.price;
        params.extra = payInfo.extra;
        params.notifyUrl = payInfo.notifyUrl;
        // Reaching this line means context was set, so key is the value passed to the latest init.
        params.key = key;
        ArrayList<String> platforms = new ArrayList<>();
        // The PLATFORMS setting is a comma-separated list; entries are trimmed and blank ones
        // skipped, e.g. "WECHAT, ,ALIPAY" gives [WECHAT, ALIPAY], and an empty setting gives an
        // empty list.
        for (String platform : PaySettings.getString(context, PaySettings.PLATFORMS).split(",")) {
            if (platform.trim().length() > 0) {
                platforms.add(platform.trim());
            }
        }
        // Registered before the screen starts, because the screen reports its outcome through
        // PayLauncher's static fields; a second pay call replaces the first payment's caller.
        PayLauncher.setCaller(payInfo, callback);
        Intent intent = new Intent(activity, MagicPayActivity.class);
        intent.putExtra("extra_pay_params", params);
        intent.putStringArrayListExtra("extra_pay_platform", platforms);
        activity.startActivity(intent);
    }

    @Override
    public void queryOrderResult(final PayInfo payInfo, final MagicQueryOrderCallback callback) {
        if (context == null) {
            callback.onFailed(payInfo, -1, "Please MagicSDK.init");
            return;
        }
        // Only orderId is sent; optBoolean makes a missing paid field count as false.
        PayHttpClient.queryOrder(context, payInfo.orderId, new PayHttpClient.Listener() {
            @Override
            public void onAnswer(JSONObject answer) {
                callback.onResult(payInfo, answer.optBoolean("paid"));
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(payInfo, code, msg);
            }
        });
    }

    @Override
    public void onAuthSuccess() {
        PayLogger.log(TAG, "[onAuthSuccess]");
        authSuccess = true;
    }

    /**
     * Drops what init gave and the payment on screen: later calls answer as before init.
     */
    @Override
    public void destroy() {
        PayLogger.log(TAG, "[destroy]");
        context = null;
        key = null;
        authSuccess = false;
        // Clearing PayLauncher's caller means an outcome still arriving from an open pay screen is
        // dropped instead of reaching the game.
        PayLauncher.setCaller(null, null);
    }
}
