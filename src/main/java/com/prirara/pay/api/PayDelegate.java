/*
 * Entry points the game calls; in PayServiceImpl, init must come before pay and queryOrderResult,
 * which otherwise fail at once with code -1.
 */
package com.prirara.pay.api;

import android.app.Activity;
import android.content.Context;

import com.prirara.pay.api.model.PayInfo;

/**
 * 支付服务
 */
public interface PayDelegate {

    void init(Context context, String key);

    void pay(Activity activity, PayInfo payInfo, MagicPayCallback callback);

    void queryOrderResult(PayInfo payInfo, MagicQueryOrderCallback callback);

    void onAuthSuccess();

    void destroy();
}
