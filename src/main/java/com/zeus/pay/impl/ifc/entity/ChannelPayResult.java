/*
 * A mutable bean that a channel fills after a successful payment. It carries the channel's order
 * id and the Zeus order id, together with the product and the game's payload. Every field starts
 * as null and stays null until its setter is called.
 */
package com.zeus.pay.impl.ifc.entity;

/**
 * 渠道支付结果
 */
public class ChannelPayResult {
    /**
     * The order id as the channel assigns it, kept separate from zeusOrderId.
     */
    private String orderId;
    private String zeusOrderId;
    private String productId;
    private String productName;
    /**
     * The game's own text, passed back unchanged by this class.
     */
    private String developerPayload;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getZeusOrderId() {
        return zeusOrderId;
    }

    public void setZeusOrderId(String zeusOrderId) {
        this.zeusOrderId = zeusOrderId;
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

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }
}
