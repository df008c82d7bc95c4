package com.anythink.rewardvideo.unitgroup.api;

/**
 * Stand-in for the mediation SDK's reward video event listener that a custom adapter reports to.
 */
public interface RewardVideoEventListener {
    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdPlayFailed(String errorCode, String errorMsg);

    void onReward();
}
