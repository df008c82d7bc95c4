/*
 * A lazily created singleton with a running flag that start sets and stop clears. getInstance is
 * synchronized, so one instance serves the whole process.
 */
package com.zeus.core.impl.internal.monitor;

public class MonitorManager {
    private static MonitorManager sInstance;
    private boolean mRunning;

    public static synchronized MonitorManager getInstance() {
        if (sInstance == null) {
            sInstance = new MonitorManager();
        }
        return sInstance;
    }

    public void start() {
        mRunning = true;
    }

    public void stop() {
        mRunning = false;
    }
}
