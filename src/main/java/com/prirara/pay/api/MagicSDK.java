/*
 * Static entry point that forwards each call to one shared PayDelegate, which init creates as a
 * PayServiceImpl. Call init before pay or queryOrderResult; until then those two report failure
 * code -1 through their callback, and onAuthSuccess and destroy do nothing.
 */
package com.prirara.pay.api;

import android.app.Activity;
import android.content.Context;

import com.prirara.pay.core.PayServiceImpl;
import com.prirara.pay.api.model.PayInfo;

/**
 * Api入口
 */
public class MagicSDK {

    /**
     * Stays null until the first init. Later init calls reuse the same instance and only call its
     * init again with the new context and key.
     */
    private static PayDelegate service;

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public static void init(Context context, String key) {
        if (service == null) {
            service = new PayServiceImpl();
        }
        service.init(context, key);
    }

    /**
     * 发起支付
     *
     * @param activity 界面
     * @param payInfo  支付参数
     * @param callback 支付结果回调
     * @see PayInfo
     * @see MagicPayCallback
     */
    public static void pay(Activity activity, PayInfo payInfo, MagicPayCallback callback) {
        if (service != null) {
            service.pay(activity, payInfo, callback);
        } else {
            // With a null callback, a call made before init fails silently.
            if (callback != null) {
                callback.onFailed(payInfo, -1, "Please MagicSDK.init");
            }
        }
    }

    /**
     * 查询支付结果
     *
     * @param payInfo  支付参数
     * @param callback 支付结果回调
     * @see PayInfo
     * @see MagicQueryOrderCallback
     */
    public static void queryOrderResult(PayInfo payInfo, MagicQueryOrderCallback callback) {
        if (service != null) {
            service.queryOrderResult(payInfo, callback);
        } else {
            if (callback != null) {
                callback.onFailed(payInfo, -1, "Please MagicSDK.init");
            }
        }
    }

    /**
     * 认证成功时调用
     */
    public static void onAuthSuccess() {
        if (service != null) {
            service.onAuthSuccess();
        }
    }

    /**
     * 销毁
     */
    public static void destroy() {
        if (service != null) {
            service.destroy();
        }
    }
}
