/*
 * Pairs the Zeus order id with the game's PayParams. ChannelPayAnalytics reads both values, so
 * neither may be null when an event is reported.
 */
package com.zeus.pay.impl.ifc.entity;

/**
 * 支付信息: Zeus 订单号和游戏的支付参数
 */
public class PayInfo {
    private String zeusOrderId;
    private PayParams payParams;

    public String getZeusOrderId() {
        return zeusOrderId;
    }

    public void setZeusOrderId(String zeusOrderId) {
        this.zeusOrderId = zeusOrderId;
    }

    public PayParams getPayParams() {
        return payParams;
    }

    public void setPayParams(PayParams payParams) {
        this.payParams = payParams;
    }
}
