/*
 * Callbacks of a rewarded video ad: show, click, close and error, the reward outcome, and the
 * start and finish of playback.
 */
package com.zeus.ads.api.reward;

import com.zeus.ads.api.plugin.AdPlatform;

public interface IRewardVideoAdListener {
    void onAdShow(AdPlatform platform, String scene);

    void onAdClick(AdPlatform platform, String scene);

    void onAdClose(AdPlatform platform, String scene);

    void onAdError(int code, String msg);

    void onAdReward();

    void onAdRewardFailed();

    void onVideoPlayStart();

    void onVideoPlayFinish();
}
