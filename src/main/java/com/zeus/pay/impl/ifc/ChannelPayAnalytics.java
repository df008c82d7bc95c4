/*
 * Builds a PayEvent from a single pay step of a channel and hands it to AnalyticsManager for
 * reporting.
 */
package com.zeus.pay.impl.ifc;

import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.analytics.impl.payevent.AnalyticsManager;
import com.zeus.pay.impl.ifc.entity.PayInfo;

/**
 * Where a pay channel reports its pay steps: each becomes a PayEvent (order, price in cents,
 * detail) for every analytics service.
 */
public class ChannelPayAnalytics {

    public static void payAnalytics(String payPlatform, String event, PayInfo payInfo, String detail) {
        PayEvent payEvent = new PayEvent();
        payEvent.setPayPlatform(payPlatform);
        payEvent.setPayEvent(event);
        // payInfo and its PayParams must both be non-null here. The price is copied in cents, for
        // example 1990 for 19.90.
        payEvent.setZeusOrderId(payInfo.getZeusOrderId());
        payEvent.setPrice(payInfo.getPayParams().getPrice());
        payEvent.setDetail(detail);
        AnalyticsManager.getInstance().payEvent(payEvent);
    }
}
