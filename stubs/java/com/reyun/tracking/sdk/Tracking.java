package com.reyun.tracking.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the Reyun Tracking SDK's Tracking facade: writes every call it receives, with its
 * values, to android.util.Log under the tag "Tracking". After init, getDeviceId gives an id made
 * once for the install (kept in the app's SharedPreferences); before init it gives "unknown".
 */
public class Tracking {
    private static final String TAG = "Tracking";
    private static String sDeviceId;

    public static void setDebugMode(boolean debugMode) {
        Log.d(TAG, "setDebugMode " + debugMode);
    }

    public static void initWithKeyAndChannelId(Application application, InitParameters parameters) {
        Log.d(TAG, "initWithKeyAndChannelId appKey=" + parameters.appKey + ", channelId=" + parameters.channelId + ", oaid=" + parameters.oaid);
        SharedPreferences sp = application.getSharedPreferences("tracking", Context.MODE_PRIVATE);
        String deviceId = sp.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            sp.edit().putString("deviceId", deviceId).apply();
        }
        sDeviceId = deviceId;
    }

    public static String getDeviceId() {
        String deviceId = sDeviceId == null ? "unknown" : sDeviceId;
        Log.d(TAG, "getDeviceId " + deviceId);
        return deviceId;
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.d(TAG, "setRegisterWithAccountID accountId=" + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.d(TAG, "setLoginSuccessBusiness accountId=" + accountId);
    }

    public static void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        Log.d(TAG, "setPaymentStart transactionId=" + transactionId + ", paymentType=" + paymentType + ", currencyType=" + currencyType + ", currencyAmount=" + currencyAmount);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        Log.d(TAG, "setPayment transactionId=" + transactionId + ", paymentType=" + paymentType + ", currencyType=" + currencyType + ", currencyAmount=" + currencyAmount);
    }

    public static void setEvent(String eventName) {
        Log.d(TAG, "setEvent eventName=" + eventName);
    }

    public static void setAdShow(String adPlatform, String adId, String fill) {
        Log.d(TAG, "setAdShow adPlatform=" + adPlatform + ", adId=" + adId + ", fill=" + fill);
    }

    public static void setAdClick(String adPlatform, String adId) {
        Log.d(TAG, "setAdClick adPlatform=" + adPlatform + ", adId=" + adId);
    }

    public static void setPageDuration(String pageName, long duration) {
        Log.d(TAG, "setPageDuration pageName=" + pageName + ", duration=" + duration);
    }

    public static void exitSdk() {
        Log.d(TAG, "exitSdk");
        sDeviceId = null;
    }
}
