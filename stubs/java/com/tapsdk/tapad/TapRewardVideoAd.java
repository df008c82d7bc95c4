package com.tapsdk.tapad;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the TapTap ad SDK's reward video: showRewardVideoAd plays show, video complete,
 * reward verify and close. Without an activity it reports onVideoError. Its reward is verified
 * once: a later show of the same ad gets onRewardVerify(false, ..., REWARD_ALREADY_VERIFIED, ...).
 */
public class TapRewardVideoAd {
    public static final int REWARD_ALREADY_VERIFIED = 40002;
    private static final String TAG = "TapRewardVideoAd";

    private final AdRequest request;
    private RewardAdInteractionListener listener;
    private boolean rewarded;

    TapRewardVideoAd(AdRequest request) {
        this.request = request;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        Log.d(TAG, "setRewardAdInteractionListener " + listener);
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        Log.d(TAG, "showRewardVideoAd " + activity);
        if (activity == null) {
            listener.onVideoError();
            return;
        }
        listener.onAdShow();
        listener.onVideoComplete();
        if (rewarded) {
            listener.onRewardVerify(false, 0, request.rewordName, REWARD_ALREADY_VERIFIED, "reward already verified");
        } else {
            rewarded = true;
            listener.onRewardVerify(true, request.rewordAmount, request.rewordName, 0, null);
        }
        listener.onAdClose();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
