/*
 * A mutable holder for one login event with three unchecked string fields, plain accessors and a
 * toString that prints all three, printing null as the word null.
 */
package com.zeus.analytics.impl.ifc.entity;

/**
 * A login step reported by a channel (event name, user id, detail).
 */
public class LoginEvent {
    private String userId;
    private String event;
    private String detail;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "LoginEvent{userId=" + userId + ", event=" + event + ", detail=" + detail + "}";
    }
}
