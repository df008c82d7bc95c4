package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.AdError;

import java.util.Map;

/**
 * Stand-in for the TopOn SDK's ATNative, the native ad loader of one placement: makeAdRequest
 * succeeds for a non-empty placement id and fails for an empty one (posted on the main looper);
 * getNativeAd hands out the loaded ad once. A placement whose id starts with "express" serves
 * express ads (rendered by the SDK), any other self-render ads.
 */
public class ATNative {
    private static final String TAG = "ATNative";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        Log.d(TAG, "new " + placementId);
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Only writes to the log, whereas the TopOn SDK passes these extras, such as a wanted ad size,
     * to the networks of the next request.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
        Log.d(TAG, "setLocalExtra " + localExtra);
    }

    public void makeAdRequest() {
        Log.d(TAG, "makeAdRequest " + placementId);
        handler.post(() -> {
            if (!TextUtils.isEmpty(placementId)) {
                loaded = new NativeAd(context, placementId, placementId.startsWith("express"));
                listener.onNativeAdLoaded();
            } else {
                listener.onNativeAdLoadFail(new AdError(AdError.EMPTY_PLACEMENT_ID, "placement id is empty"));
            }
        });
    }

    public NativeAd getNativeAd() {
        Log.d(TAG, "getNativeAd " + placementId);
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }
}
