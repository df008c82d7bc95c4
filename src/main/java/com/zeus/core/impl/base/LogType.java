/*
 * Two sources whose names DebugLogManager writes into its entries.
 */
package com.zeus.core.impl.base;

/**
 * The part of the SDK a debug log entry comes from.
 */
public enum LogType {
    ZEUS_APPLICATION,
    PAY_PLAT
}
