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

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the TopOn SDK's ATInterstitialAutoAd, which loads the placements given to init by
 * itself: a non-empty placement id becomes ready, an empty one fails (each posted on the main
 * looper, to the load listener of init). show of a ready placement plays as ATInterstitial.show
 * (show and video start, after PLAY_MILLIS video end and close) and then loads it again.
 */
public class ATInterstitialAutoAd {
    public static final long PLAY_MILLIS = 5000;
    private static final String TAG = "ATInterstitialAutoAd";

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Set<String> ready = new HashSet<>();
    private static final Map<String, ATInterstitialAutoLoadListener> loadListeners = new HashMap<>();

    public static void init(Context context, String[] placementIds, ATInterstitialAutoLoadListener listener) {
        for (String placementId : placementIds) {
            Log.d(TAG, "init " + placementId);
            loadListeners.put(placementId, listener);
            load(placementId);
        }
    }

    private static void load(final String placementId) {
        handler.post(() -> {
            ATInterstitialAutoLoadListener listener = loadListeners.get(placementId);
            if (!TextUtils.isEmpty(placementId)) {
                ready.add(placementId);
                listener.onInterstitialAutoLoaded(placementId);
            } else {
                listener.onInterstitialAutoLoadFail(placementId, new AdError(AdError.EMPTY_PLACEMENT_ID, "placement id is empty"));
            }
        });
    }

    public static boolean isAdReady(String placementId) {
        Log.d(TAG, "isAdReady " + placementId + " " + ready.contains(placementId));
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId, ATInterstitialAutoEventListener listener) {
        show(activity, placementId, null, listener);
    }

    public static void show(Activity activity, final String placementId, String scenarioId, final ATInterstitialAutoEventListener listener) {
        Log.d(TAG, "show " + placementId + " " + scenarioId);
        if (!ready.remove(placementId)) {
            return;
        }
        final ATAdInfo info = new ATAdInfo(placementId);
        final View adView = new View(activity);
        adView.setOnClickListener(v -> listener.onInterstitialAdClicked(info));
        activity.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(() -> {
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdVideoStart(info);
        });
        handler.postDelayed(() -> {
            listener.onInterstitialAdVideoEnd(info);
            ((ViewGroup) adView.getParent()).removeView(adView);
            listener.onInterstitialAdClose(info);
            load(placementId);
        }, PLAY_MILLIS);
    }
}
