/*
 * Adapts a TapTap rewarded video to TopOn's custom reward video interface. Loading follows the
 * same path as the other TapTap adapters: parse space_id, run TapADN.init with the server extras,
 * pick an Activity, get the shared TapAdNative and request the ad. The loaded ad is kept in a
 * field that show, isAdReady and destory all read. show attaches a listener that maps play start,
 * close, playback error and a verified reward onto the impression listener.
 */
package com.zeus.ads.topon.custom.taptap;

import android.app.Activity;
import android.content.Context;

import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapRewardVideoAd;
import com.zeus.ads.api.ZeusAds;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.utils.NumberUtils;
import com.zeus.log.api.LogUtils;

import java.util.Map;

public class TapTapRewardVideoAdapter extends CustomRewardVideoAdapter {

    private static final String TAG = TapTapRewardVideoAdapter.class.getName();

    /**
     * Set from space_id, for example "2001" becomes 2001. It keeps its current value (0 on a fresh
     * adapter) when the key is absent or non-numeric.
     */
    private int mRewardVideoSpaceId;

    private TapAdNative mAdNative;
    private TapRewardVideoAd mTapRewardVideoAd;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        LogUtils.d(TAG, "[loadCustomNetworkAd] " + context);

        if (serverExtra != null && serverExtra.containsKey("space_id")) {
            String space_id = (String) serverExtra.get("space_id");
            if (NumberUtils.isNumber(space_id)) {
                mRewardVideoSpaceId = Integer.parseInt(space_id);
            }
        }
        LogUtils.d(TAG, "[loadCustomNetworkAd] mRewardVideoSpaceId=" + mRewardVideoSpaceId);

        // An init failure becomes code -1. On success, a non-Activity context falls back to the
        // ZeusAds activity before startLoadAd runs.
        TapADN.init(context, serverExtra, new TapADN.TapADNInitListener() {
            @Override
            public void onSuccess() {
                Activity activity;
                if (context instanceof Activity) {
                    activity = (Activity) context;
                } else {
                    activity = ZeusAds.getInstance().getActivity();
                }
                startLoadAd(activity);
            }

            @Override
            public void onFailed() {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("-1", "TapADN init failed");
                }
            }
        });
    }

    private void startLoadAd(Activity activity) {
        LogUtils.d(TAG, "[startLoadAd] " + activity);

        if (activity != null) {
            mAdNative = TapADN.createAdNative(activity);
            if (mAdNative != null) {
                // The request carries a fixed reward name, a reward amount of 1, a fixed extra
                // string and the app user id as a string.
                String rewardName = "钻石";
                int rewardAmount = 1;
                String extra1 = "your_extra_info";
                String userId = String.valueOf(ZeusSDK.getInstance().getAppUserId());
                AdRequest adRequest = new AdRequest.Builder()
                        .withSpaceId(mRewardVideoSpaceId)
                        .withRewordName(rewardName)
                        .withRewordAmount(rewardAmount)
                        .withExtra1(extra1)
                        .withUserId(userId)
                        .build();

                LogUtils.d(TAG, "[loadRewardVideoAd] " + mRewardVideoSpaceId);
                mAdNative.loadRewardVideoAd(adRequest, new TapAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.e(TAG, "[loadRewardVideoAd onError] code=" + code + ", msg=" + msg);
                        if (mLoadListener != null) {
                            mLoadListener.onAdLoadError(String.valueOf(code), msg);
                        }
                    }

                    @Override
                    public void onRewardVideoAdLoad(TapRewardVideoAd ad) {
                        LogUtils.d(TAG, "[loadRewardVideoAd onRewardVideoAdLoad] " + ad);

                        // Only this callback reports the load. onRewardVideoCached below just
                        // replaces the stored ad, so TopOn receives one success per load.
                        mTapRewardVideoAd = ad;

                        if (mLoadListener != null) {
                            mLoadListener.onAdCacheLoaded();
                        }
                    }

                    @Override
                    public void onRewardVideoCached(TapRewardVideoAd ad) {
                        LogUtils.d(TAG, "[loadRewardVideoAd onRewardVideoCached] " + ad);

                        mTapRewardVideoAd = ad;
                    }
                });
                return;
            }
        }

        // Reached when there is no Activity or no native, and reported as -2 so it can be told
        // apart from the -1 init failure.
        if (mLoadListener != null) {
            mLoadListener.onAdLoadError("-2", "TapADN createAdNative failed");
        }
    }

    /**
     * Does nothing when no ad is stored, so TopOn receives no callback in that case. The
     * interaction listener is attached before showRewardVideoAd so that events fired while showing
     * are forwarded.
     */
    @Override
    public void show(Activity activity) {
        if (mTapRewardVideoAd != null) {
            mTapRewardVideoAd.setRewardAdInteractionListener(new TapRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    LogUtils.d(TAG, "[showRewardVideoAd onAdShow] ");
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayStart();
                    }
                }

                @Override
                public void onAdClose() {
                    LogUtils.d(TAG, "[showRewardVideoAd onAdClose] ");
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdClosed();
                    }
                }

                @Override
                public void onVideoComplete() {
                    LogUtils.d(TAG, "[showRewardVideoAd onVideoComplete] ");
                }

                @Override
                public void onVideoError() {
                    LogUtils.e(TAG, "[showRewardVideoAd onVideoError] ");
                    if (mImpressionListener != null) {
                        // -3 marks a playback failure, as distinct from the -1 and -2 load errors.
                        mImpressionListener.onRewardedVideoAdPlayFailed("-3", "onVideoError");
                    }
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    LogUtils.d(TAG, "[showRewardVideoAd rewardVerify] " + rewardVerify);
                    // A failed verification is only logged. onReward fires only when rewardVerify
                    // is true; completing or skipping the video grants nothing by itself.
                    if (!rewardVerify) {
                        LogUtils.e(TAG, "[showRewardVideoAd rewardVerify] errorCode=" + errorCode + ", errorMsg=" + errorMsg);
                        return;
                    }
                    if (mImpressionListener != null) {
                        mImpressionListener.onReward();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    LogUtils.d(TAG, "[showRewardVideoAd onSkippedVideo] ");
                }
            });
            mTapRewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    public void destory() {
        LogUtils.d(TAG, "[destroy] ");
        // Removing the shared native also drops it for other adapters on the same Activity; their
        // next load creates a new one.
        TapADN.removeAdNative(mAdNative);
        mAdNative = null;
        mTapRewardVideoAd = null;
    }

    @Override
    public String getNetworkPlacementId() {
        return String.valueOf(mRewardVideoSpaceId);
    }

    @Override
    public String getNetworkSDKVersion() {
        return TapADN.getNetworkSDKVersion();
    }

    @Override
    public String getNetworkName() {
        return TapADN.getNetworkName();
    }

    @Override
    public boolean isAdReady() {
        // Becomes true once either load callback has stored an ad. It stays true after showing
        // until destory clears the fields.
        return mAdNative != null && mTapRewardVideoAd != null;
    }
}
