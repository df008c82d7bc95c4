package com.tapsdk.tapad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the TapTap ad SDK's ad loader of one host: a load for a space id other than 0
 * succeeds and one for 0 (no space id) fails with EMPTY_SPACE_ID, through the given listener,
 * posted on the main looper.
 */
public class TapAdNative {
    public static final int EMPTY_SPACE_ID = 40001;
    private static final String TAG = "TapAdNative";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TapAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerAd(AdRequest request, BannerAdListener listener) {
        Log.d(TAG, "loadBannerAd " + request);
        handler.post(() -> {
            if (request.spaceId == 0) {
                listener.onError(EMPTY_SPACE_ID, "space id is empty");
            } else {
                listener.onBannerAdLoad(new TapBannerAd(context));
            }
        });
    }

    public void loadRewardVideoAd(AdRequest request, RewardVideoAdListener listener) {
        Log.d(TAG, "loadRewardVideoAd " + request);
        handler.post(() -> {
            if (request.spaceId == 0) {
                listener.onError(EMPTY_SPACE_ID, "space id is empty");
            } else {
                TapRewardVideoAd ad = new TapRewardVideoAd(request);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            }
        });
    }

    public void loadSplashAd(AdRequest request, SplashAdListener listener) {
        Log.d(TAG, "loadSplashAd " + request);
        handler.post(() -> {
            if (request.spaceId == 0) {
                listener.onError(EMPTY_SPACE_ID, "space id is empty");
            } else {
                listener.onSplashAdLoad(new TapSplashAd());
            }
        });
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TapBannerAd bannerAd);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TapRewardVideoAd rewardVideoAd);

        void onRewardVideoCached(TapRewardVideoAd rewardVideoAd);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TapSplashAd splashAd);
    }
}
