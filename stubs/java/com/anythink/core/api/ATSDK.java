package com.anythink.core.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the TopOn SDK's ATSDK: the SDK's start and its global settings. Every call is
 * written to the log (tag "ATSDK"); the device info goes to the callback, posted on the main looper.
 */
public class ATSDK {
    private static final String TAG = "ATSDK";

    /**
     * Only writes to the log, whereas the TopOn SDK starts itself here with the app id and key.
     */
    public static void init(Context context, String appId, String appKey) {
        Log.d(TAG, "init appId=" + appId + ", appKey=" + appKey);
    }

    /**
     * Returns a fixed text, whereas the TopOn SDK returns the version name of the SDK in use.
     */
    public static String getSDKVersionName() {
        Log.d(TAG, "getSDKVersionName");
        return "stand-in";
    }

    public static void initCustomMap(Map<String, Object> customMap) {
        Log.d(TAG, "initCustomMap " + customMap);
    }

    public static void setChannel(String channel) {
        Log.d(TAG, "setChannel " + channel);
    }

    public static void setSubChannel(String subChannel) {
        Log.d(TAG, "setSubChannel " + subChannel);
    }

    public static void setNetworkLogDebug(boolean debug) {
        Log.d(TAG, "setNetworkLogDebug " + debug);
    }

    public static void testModeDeviceInfo(Context context, final DeviceInfoCallback callback) {
        Log.d(TAG, "testModeDeviceInfo");
        new Handler(Looper.getMainLooper()).post(() -> callback.deviceInfo("model=" + Build.MODEL));
    }

    public static void setPersonalizedAdStatus(int status) {
        Log.d(TAG, "setPersonalizedAdStatus " + status);
    }
}
