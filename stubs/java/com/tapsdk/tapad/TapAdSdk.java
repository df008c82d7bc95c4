package com.tapsdk.tapad;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TapTap ad SDK's entry point: init logs the call and keeps the config it was
 * given (getConfig), so the caller can see what the custom controller answers.
 */
public class TapAdSdk {
    private static TapAdConfig sConfig;

    public static void init(Context context, TapAdConfig config) {
        Log.d("TapAdSdk", "init mediaId=" + config.mediaId + ", mediaName=" + config.mediaName
                + ", mediaVersion=" + config.mediaVersion + ", clientId=" + config.tapClientId
                + ", debug=" + config.debug + ", gameChannel=" + config.gameChannel);
        sConfig = config;
    }

    public static TapAdConfig getConfig() {
        return sConfig;
    }
}
