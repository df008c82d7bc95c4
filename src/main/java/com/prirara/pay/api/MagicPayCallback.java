/*
 * Game-side outcome of PayDelegate.pay; PayLauncher delivers it with the same PayInfo object the
 * game passed in.
 */
package com.prirara.pay.api;

import com.prirara.pay.api.model.PayInfo;

/**
 * 支付结果回调: each payment gets exactly one of the three.
 */
public interface MagicPayCallback {

    void onSuccess(PayInfo payInfo);

    void onCancel(PayInfo payInfo);

    void onFailed(PayInfo payInfo, int errorCode, String errorMsg);
}
