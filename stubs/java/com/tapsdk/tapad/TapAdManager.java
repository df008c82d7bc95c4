package com.tapsdk.tapad;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TapTap ad SDK's manager: createAdNative gives a new TapAdNative for the host
 * at each call.
 */
public class TapAdManager {
    private static final TapAdManager INSTANCE = new TapAdManager();

    public static TapAdManager get() {
        return INSTANCE;
    }

    public TapAdNative createAdNative(Context context) {
        Log.d("TapAdManager", "createAdNative " + context);
        return new TapAdNative(context);
    }
}
