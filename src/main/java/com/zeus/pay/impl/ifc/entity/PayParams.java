/*
 * A mutable bean for the game's payment request: its own order id, product details, price and
 * payload. Strings default to null and the price defaults to 0.
 */
package com.zeus.pay.impl.ifc.entity;

/**
 * 游戏的支付参数, 价格单位为分
 */
public class PayParams {
    /**
     * The game's order id, which is distinct from the Zeus order id held in PayInfo.
     */
    private String orderId;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * The price in whole cents, for example 1990 for 19.90. ChannelPayAnalytics copies this value
     * into each PayEvent.
     */
    private int price;
    private String developerPayload;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }
}
