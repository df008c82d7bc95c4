/*
 * One constant per analytics service; each service reports its own through getAnalyticsChannel.
 */
package com.zeus.analytics.impl.ifc;

/**
 * The analytics services the SDK knows.
 */
public enum AnalyticsChannel {
    REYUN
}
