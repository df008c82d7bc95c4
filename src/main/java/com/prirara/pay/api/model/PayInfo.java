/*
 * Order the game fills in for PayDelegate.pay; PayServiceImpl copies every field into PayParams by
 * hand, so a new field must be copied there too.
 */
package com.prirara.pay.api.model;

/**
 * 支付参数
 */
public class PayInfo {
    public String appKey;
    public String channel;
    public String orderId;
    public String devOrderId;
    public String productId;
    public String productName;
    public String productDesc;
    /**
     * 价格(分)
     */
    public int price;
    public String extra;
    public String notifyUrl;
}
