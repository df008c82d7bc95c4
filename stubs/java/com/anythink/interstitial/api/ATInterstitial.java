package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the TopOn SDK's ATInterstitial: load succeeds for a non-empty placement id and fails
 * for an empty one (posted on the main looper). show of a loaded ad covers the activity with the ad
 * view (a click on it reports a click), reports show and video start, and after PLAY_MILLIS video
 * end and close (the view is removed). The shown ad is used up.
 */
public class ATInterstitial {
    public static final long PLAY_MILLIS = 5000;
    private static final String TAG = "ATInterstitial";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        Log.d(TAG, "new " + placementId);
        this.placementId = placementId;
    }

    /**
     * Only writes to the log, whereas the TopOn SDK records the entry into the scenario for its
     * statistics.
     */
    public static void entryAdScenario(String placementId, String scenarioId) {
        Log.d(TAG, "entryAdScenario " + placementId + " " + scenarioId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        Log.d(TAG, "setAdListener " + listener);
        this.listener = listener;
    }

    public boolean isAdReady() {
        Log.d(TAG, "isAdReady " + placementId + " " + ready);
        return ready;
    }

    public void load() {
        Log.d(TAG, "load " + placementId);
        handler.post(() -> {
            ready = !TextUtils.isEmpty(placementId);
            if (listener == null) {
                return;
            }
            if (ready) {
                listener.onInterstitialAdLoaded();
            } else {
                listener.onInterstitialAdLoadFail(new AdError(AdError.EMPTY_PLACEMENT_ID, "placement id is empty"));
            }
        });
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    public void show(Activity activity, String scenarioId) {
        Log.d(TAG, "show " + placementId + " " + scenarioId);
        if (!ready) {
            return;
        }
        ready = false;
        final ATInterstitialListener l = listener;
        final ATAdInfo info = new ATAdInfo(placementId);
        final View adView = new View(activity);
        adView.setOnClickListener(v -> l.onInterstitialAdClicked(info));
        activity.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(() -> {
            l.onInterstitialAdShow(info);
            l.onInterstitialAdVideoStart(info);
        });
        handler.postDelayed(() -> {
            l.onInterstitialAdVideoEnd(info);
            ((ViewGroup) adView.getParent()).removeView(adView);
            l.onInterstitialAdClose(info);
        }, PLAY_MILLIS);
    }
}
