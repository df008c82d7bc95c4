/*
 * A channel reports each payment through exactly one of these: success with a result, cancel, or
 * failure with a code.
 */
package com.zeus.pay.impl.ifc;

import com.zeus.pay.impl.ifc.entity.ChannelPayResult;

/**
 * 渠道支付回调
 */
public interface OnChannelPayListener {
    void onPaySuccess(ChannelPayResult payResult);

    void onPayCancel();

    void onPayFailed(int code, String msg);
}
