package com.anythink.rewardvideo.api;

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
 * Stand-in for the TopOn SDK's ATRewardVideoAd: load succeeds for a non-empty placement id and fails
 * for an empty one (posted on the main looper). show of a loaded ad covers the activity with the ad
 * view (a click on it reports a click), reports play start, and after PLAY_MILLIS play end, the
 * reward and close (the view is removed). The shown ad is used up.
 */
public class ATRewardVideoAd {
    public static final long PLAY_MILLIS = 5000;
    private static final String TAG = "ATRewardVideoAd";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoExListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        Log.d(TAG, "new " + placementId);
        this.placementId = placementId;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
        Log.d(TAG, "entryAdScenario " + placementId + " " + scenarioId);
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        Log.d(TAG, "setAdListener " + listener);
        this.listener = listener;
    }

    public boolean isAdReady() {
        Log.d(TAG, "isAdReady " + placementId + " " + ready);
        return ready;
    }

    public void load() {
        Log.d(TAG, "load " + placementId);
        // In this stub readiness depends only on whether the placement id is empty and no ad is
        // ever requested, so any non-empty id loads; the SDK's load fetches an ad from its
        // networks and can still fail for other reasons, such as no fill.
        handler.post(() -> {
            ready = !TextUtils.isEmpty(placementId);
            if (listener == null) {
                return;
            }
            if (ready) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailed(new AdError(AdError.EMPTY_PLACEMENT_ID, "placement id is empty"));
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
        final ATRewardVideoExListener l = listener;
        final ATAdInfo info = new ATAdInfo(placementId);
        final View adView = new View(activity);
        adView.setOnClickListener(v -> l.onRewardedVideoAdPlayClicked(info));
        activity.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(() -> l.onRewardedVideoAdPlayStart(info));
        handler.postDelayed(() -> {
            l.onRewardedVideoAdPlayEnd(info);
            l.onReward(info);
            ((ViewGroup) adView.getParent()).removeView(adView);
            l.onRewardedVideoAdClosed(info);
        }, PLAY_MILLIS);
    }
}
