package com.anythink.core.api;

/**
 * Stand-in for the TopOn SDK's DeviceInfoCallback: receives the device info of the test mode.
 */
public interface DeviceInfoCallback {
    void deviceInfo(String info);
}
