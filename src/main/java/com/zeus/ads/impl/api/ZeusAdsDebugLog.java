/*
 * Each line carries the type's text value and the scene, so a request for a splash ad in scene
 * home logs "[request] type=splash, scene=home". Failures go to the error level; type must not be
 * null because its value is read.
 */
package com.zeus.ads.impl.api;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.log.api.LogUtils;

/**
 * Records each step of an ad request in the log (tag ZeusAdsDebugLog): the call to show, the
 * request and a failure with its code.
 */
public class ZeusAdsDebugLog {

    private static final String TAG = "ZeusAdsDebugLog";

    public static void callShow(AdType type, String scene) {
        LogUtils.d(TAG, "[call show] type=" + type.getValue() + ", scene=" + scene);
    }

    public static void onRequest(AdType type, String scene) {
        LogUtils.d(TAG, "[request] type=" + type.getValue() + ", scene=" + scene);
    }

    public static void onFailed(AdType type, String scene, int code, String msg) {
        LogUtils.e(TAG, "[failed] type=" + type.getValue() + ", scene=" + scene + ", code=" + code + ", msg=" + msg);
    }
}
