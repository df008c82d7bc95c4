/*
 * A mutable holder for one payment event; nothing is checked, so zero, negative or unset values
 * pass through as they are.
 */
package com.zeus.analytics.impl.ifc.entity;

/**
 * A pay step reported by a channel. The price is in cents.
 */
public class PayEvent {
    private String payPlatform;
    private String payEvent;
    private String zeusOrderId;
    /**
     * As an int it caps one price at 2147483647 cents, and stays 0 when never set.
     */
    private int price;
    private String detail;
    /**
     * Stays 0 unless a caller sets it; the class never fills in the current time itself.
     */
    private long timestamp;

    public String getPayPlatform() {
        return payPlatform;
    }

    public void setPayPlatform(String payPlatform) {
        this.payPlatform = payPlatform;
    }

    public String getPayEvent() {
        return payEvent;
    }

    public void setPayEvent(String payEvent) {
        this.payEvent = payEvent;
    }

    public String getZeusOrderId() {
        return zeusOrderId;
    }

    public void setZeusOrderId(String zeusOrderId) {
        this.zeusOrderId = zeusOrderId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "PayEvent{payPlatform=" + payPlatform + ", payEvent=" + payEvent + ", zeusOrderId=" + zeusOrderId + ", price=" + price + ", detail=" + detail + ", timestamp=" + timestamp + "}";
    }
}
