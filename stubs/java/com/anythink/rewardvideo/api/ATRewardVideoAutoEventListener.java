package com.anythink.rewardvideo.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the TopOn SDK's ATRewardVideoAutoEventListener: what a shown auto-load reward video
 * reports (the again-play callbacks are optional).
 */
public abstract class ATRewardVideoAutoEventListener {
    public abstract void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo);

    public abstract void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo);

    public abstract void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo);

    public abstract void onRewardedVideoAdClosed(ATAdInfo atAdInfo);

    public abstract void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo);

    public abstract void onReward(ATAdInfo atAdInfo);

    public void onRewardedVideoAdAgainPlayStart(ATAdInfo atAdInfo) {
    }

    public void onRewardedVideoAdAgainPlayEnd(ATAdInfo atAdInfo) {
    }

    public void onAgainReward(ATAdInfo atAdInfo) {
    }
}
