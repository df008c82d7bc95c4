package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the TopOn SDK's ATSplashAd: loadAd succeeds for a non-empty placement id and fails
 * for an empty one (posted on the main looper); an ad asked of one network (request info) reports
 * that network. show puts the ad view into the container (a click on it reports a click), reports
 * the show, and after PLAY_MILLIS removes the view and reports the dismiss.
 */
public class ATSplashAd {
    public static final long PLAY_MILLIS = 5000;
    private static final String TAG = "ATSplashAd";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATMediationRequestInfo requestInfo;
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this(context, placementId, null, listener);
    }

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, String defaultAdSourceConfig) {
        this(context, placementId, null, listener);
        Log.d(TAG, "defaultAdSourceConfig " + defaultAdSourceConfig);
    }

    public ATSplashAd(Context context, String placementId, ATMediationRequestInfo requestInfo, ATSplashAdListener listener) {
        Log.d(TAG, "new " + placementId + " requestInfo=" + requestInfo);
        this.placementId = placementId;
        this.requestInfo = requestInfo;
        this.listener = listener;
    }

    public void loadAd() {
        Log.d(TAG, "loadAd " + placementId);
        // In this stub a non-empty placement id always loads without any ad request and an empty
        // one always fails; the SDK's splash load fetches an ad from its networks and can fail for
        // other reasons, such as no fill.
        handler.post(() -> {
            if (!TextUtils.isEmpty(placementId)) {
                listener.onAdLoaded(false);
            } else {
                listener.onNoAdError(new AdError(AdError.EMPTY_PLACEMENT_ID, "placement id is empty"));
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        show(activity, container, null);
    }

    public void show(Activity activity, final ViewGroup container, String scenarioId) {
        Log.d(TAG, "show " + placementId + " " + scenarioId);
        final ATAdInfo info = requestInfo == null ? new ATAdInfo(placementId) : new ATAdInfo(placementId, requestInfo);
        final View adView = new View(activity);
        adView.setOnClickListener(v -> listener.onAdClick(info));
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(() -> listener.onAdShow(info));
        handler.postDelayed(() -> {
            container.removeView(adView);
            listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        }, PLAY_MILLIS);
    }
}
