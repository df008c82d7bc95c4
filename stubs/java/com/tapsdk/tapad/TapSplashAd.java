package com.tapsdk.tapad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the TapTap ad SDK's splash: show plays the splash for SHOW_MILLIS on the main
 * looper, then reports onAdTimeOver.
 */
public class TapSplashAd {
    public static final long SHOW_MILLIS = 5000;
    private static final String TAG = "TapSplashAd";

    private AdInteractionListener listener;

    TapSplashAd() {
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        Log.d(TAG, "setSplashInteractionListener " + listener);
        this.listener = listener;
    }

    public void show(Activity activity) {
        Log.d(TAG, "show " + activity);
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onAdTimeOver(), SHOW_MILLIS);
    }

    public interface AdInteractionListener {
        void onAdSkip();

        void onAdTimeOver();
    }
}
