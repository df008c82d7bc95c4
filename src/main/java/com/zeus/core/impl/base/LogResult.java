/*
 * Three outcomes whose names appear as they are in DebugLogManager's entries.
 */
package com.zeus.core.impl.base;

/**
 * The outcome a debug log entry reports.
 */
public enum LogResult {
    OK,
    ERROR,
    UNKNOWN
}
