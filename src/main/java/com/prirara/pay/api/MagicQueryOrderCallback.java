/*
 * Answer to PayDelegate.queryOrderResult: onResult when the pay server replied, onFailed when the
 * request failed or init was not done.
 */
package com.prirara.pay.api;

import com.prirara.pay.api.model.PayInfo;

/**
 * 订单查询回调
 */
public interface MagicQueryOrderCallback {

    /**
     * The pay server answered: paid is the state of the order.
     */
    void onResult(PayInfo payInfo, boolean paid);

    void onFailed(PayInfo payInfo, int errorCode, String errorMsg);
}
