/*
 * Adapts a TopOn auto-refreshing rewarded video placement to the IRewardVideoAd interface. The
 * constructor registers the placement with ATRewardVideoAutoAd, whose load listener only logs and
 * reports failed requests to analytics. load does not request an ad; it only reports whether the
 * SDK already holds one. show records the scene, reports a scenario entry, then plays the ad with
 * the event listener. That listener forwards playback callbacks to mListener and analytics, and
 * sets the reward flags that are read after the ad closes.
 */
package com.zeus.ads.topon;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.topon.utils.TopOnAdUtils;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

/*
 * topon 激励视频自动刷新广告适配
 */
public class ToponRewardVideoAutoAd implements IRewardVideoAd {

    /**
     * The tag is the fully qualified class name, so log lines can be filtered by package.
     */
    private static final String TAG = ToponRewardVideoAutoAd.class.getName();
    /**
     * Toast text meaning "Watch the full video to get the reward!", shown at play start only when
     * the stored "adguide" flag is true.
     */
    private static final String REWARD_SCENE_PLAY_COMPLETE_TIPS = "观看完整视频获得奖励！";

    private String mPosId;
    private IRewardVideoAdListener mListener;
    private String mScene;
    /**
     * Set by onReward or by the end of playback, and cleared in show and after close handling.
     * After close, it decides whether mListener receives onAdReward or onAdRewardFailed.
     */
    private boolean mOnReward;
    /**
     * Tracks the second play of the same ad. It is cleared when that play starts and set when it
     * ends or rewards, so it can add a second onAdReward after close.
     */
    private boolean mOnRewardAgain;
    /**
     * Replaced on every load call, including the load(null) made after each close.
     */
    private OnAdLoadListener mLoadListener;

    /**
     * Passed once to ATRewardVideoAutoAd.init. A success is only logged, because callers learn
     * readiness through isReady or load.
     */
    private ATRewardVideoAutoLoadListener mATRewardVideoAutoLoadListener = new ATRewardVideoAutoLoadListener() {
        @Override
        public void onRewardVideoAutoLoaded(String placementId) {
            LogUtils.d(TAG,"[topon reward video ad onRewardVideoAutoLoaded] "+placementId);
        }

        @Override
        public void onRewardVideoAutoLoadFail(String placementId, AdError adError) {
            LogUtils.e(TAG,"[topon reward video ad onRewardVideoAutoLoadFail] "+adError.printStackTrace());
            // mScene is still null here if no scene has been set or shown yet, so the failure
            // event may carry no scene.
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "sdk_request_ad_failed";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.VIDEO;
            adsEventInfo.adPlat = AdPlatform.TOPON_AD;
            adsEventInfo.adPosId = mPosId;
            adsEventInfo.msg = adError.getFullErrorInfo();
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }
    };
    private ATRewardVideoAutoEventListener mATRewardVideoAutoEventListener = new ATRewardVideoAutoEventListener() {
        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
            LogUtils.d(TAG,"[topon reward video ad onRewardedVideoAdPlayStart] "+atAdInfo);
            // The listener may be null before setAdListener or after destroy, so every callback
            // guards it.
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.TOPON_AD, mScene);
                mListener.onVideoPlayStart();
            }
            if(ZeusStorageManager.getInstance().getBoolean("adguide")) {
                ToastUtils.showToast(REWARD_SCENE_PLAY_COMPLETE_TIPS);
            }
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "show_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.VIDEO;
            adsEventInfo.adPlat = AdPlatform.TOPON_AD;
            // Source network, placement and ad source fields come from the ad that actually
            // filled, not from mPosId.
            adsEventInfo.adSourcePlat = TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId());
            adsEventInfo.adSourcePosId = atAdInfo.getNetworkPlacementId();
            adsEventInfo.adExtraPosId = atAdInfo.getAdsourceId();
            adsEventInfo.ecpm = (float) atAdInfo.getEcpm();
            adsEventInfo.revenue = atAdInfo.getPublisherRevenue().floatValue();
            adsEventInfo.currency = atAdInfo.getCurrency();
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            LogUtils.d(TAG,"[topon reward video ad onRewardedVideoAdPlayEnd] "+atAdInfo);
            if (mListener != null) {
                mListener.onVideoPlayFinish();
            }
            // Reaching the end of playback counts as earning the reward, even if onReward never
            // arrives.
            mOnReward = true;
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "play_finish";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.VIDEO;
            adsEventInfo.adPlat = AdPlatform.TOPON_AD;
            adsEventInfo.adPosId = mPosId;
            adsEventInfo.adSourcePlat = TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId());
            adsEventInfo.adSourcePosId = atAdInfo.getNetworkPlacementId();
            adsEventInfo.adExtraPosId = atAdInfo.getAdsourceId();
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            LogUtils.e(TAG,"[topon reward video ad onRewardedVideoAdPlayFailed] "+adError.printStackTrace());
            if (mListener != null) {
                // The SDK error code is parsed to an int because the listener takes a numeric
                // code.
                mListener.onAdError(Integer.parseInt(adError.getCode()), adError.getFullErrorInfo());
            }
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            LogUtils.d(TAG,"[topon reward video ad onRewardedVideoAdClosed] "+atAdInfo);
            if (mListener != null) {
                // Close is reported at once, but the reward outcome is decided later on the main
                // thread.
                mListener.onAdClose(AdPlatform.TOPON_AD, mScene);
            }
            // The flags are read only after the scheduled delay, so a reward callback that arrives
            // shortly after close still counts. The nested task runs after a second delay, so an
            // again-play reward is always delivered after the first outcome.
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mOnReward) {
                        if (mListener != null) {
                            mListener.onAdReward();
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onAdRewardFailed();
                        }
                    }
                    // Cleared so the next show starts from no reward, along with the reset in
                    // show.
                    mOnReward = false;
                    // If both flags were set, mListener receives onAdReward twice in total for one
                    // show.
                    ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mOnRewardAgain) {
                                if (mListener != null) {
                                    mListener.onAdReward();
                                }
                            }
                            mOnRewardAgain = false;
                        }
                    }, 500);
                }
            }, 500);
            // The auto ad refills itself, so this only re-checks readiness. With a null listener
            // it only logs, and it also drops any listener stored by an earlier load.
            load(null);
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            LogUtils.d(TAG,"[topon reward video ad onRewardedVideoAdPlayClicked] "+atAdInfo);
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.TOPON_AD, mScene);
            }
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "click_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.VIDEO;
            adsEventInfo.adPlat = AdPlatform.TOPON_AD;
            adsEventInfo.adSourcePlat = TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId());
            adsEventInfo.adSourcePosId = atAdInfo.getNetworkPlacementId();
            adsEventInfo.adExtraPosId = atAdInfo.getAdsourceId();
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onReward(ATAdInfo atAdInfo) {
            LogUtils.d(TAG,"[topon reward video ad onReward] "+atAdInfo);
            // The flag is consumed only after close; a reward without a close triggers no listener
            // call.
            mOnReward = true;
        }

        @Override
        public void onRewardedVideoAdAgainPlayStart(ATAdInfo atAdInfo) {
            LogUtils.d(TAG,"[topon reward video ad onRewardedVideoAdAgainPlayStart] "+atAdInfo);
            // Clearing at the second start means only a second end or reward sets the flag.
            mOnRewardAgain = false;
        }

        @Override
        public void onRewardedVideoAdAgainPlayEnd(ATAdInfo atAdInfo) {
            LogUtils.d(TAG,"[topon reward video ad onRewardedVideoAdAgainPlayEnd] "+atAdInfo);
            mOnRewardAgain = true;
        }

        @Override
        public void onAgainReward(ATAdInfo atAdInfo) {
            LogUtils.d(TAG,"[topon reward video ad onAgainReward] "+atAdInfo);
            mOnRewardAgain = true;
        }
    };

    /**
     * The activity is used once, to register the placement with the SDK.
     */
    public ToponRewardVideoAutoAd(Activity activity, String posId) {
        this.mPosId = posId;
        init(activity);
    }

    private void init(Activity activity) {
        // Only this single placement id is registered for auto-loading.
        ATRewardVideoAutoAd.init(activity, new String[]{mPosId}, mATRewardVideoAutoLoadListener);
    }

    @Override
    public void setAdListener(IRewardVideoAdListener listener) {
        mListener = listener;
    }

    @Override
    public void setAdScene(String scene){
        mScene = scene;
    }

    @Override
    public boolean isReady() {
        // Readiness is taken entirely from the SDK's cache for this placement.
        if (ATRewardVideoAutoAd.isAdReady(mPosId)) {
            LogUtils.d(TAG,"[topon reward video ad is ready] true");
            return true;
        }
        return false;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        mLoadListener = listener;
        LogUtils.d(TAG,"[topon reward video ad posId] "+mPosId);
        if(isReady()) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoaded();
            }
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdError(-1, "topon reward video ad no ready");
            }
        }
    }

    @Override
    public void show(Activity activity, String scene) {
        // Stored before anything else so that every later callback and analytics event uses this
        // scene.
        mScene = scene;

        //入场景上报
        String sceneId = TopOnAdUtils.getSceneId(AdType.VIDEO, mPosId, mScene);
        // The scenario entry is reported whether or not an ad is ready, but only when both ids are
        // non-empty.
        if (!TextUtils.isEmpty(mPosId) && !TextUtils.isEmpty(sceneId)) {
            ATRewardVideoAd.entryAdScenario(mPosId, sceneId);
        }

        if (isReady()) {
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "call_show_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.VIDEO;
            adsEventInfo.adPlat = AdPlatform.TOPON_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);
            // Reset before playing so a flag left from an earlier show cannot grant a reward.
            mOnReward = false;
            // An empty scene id uses the overload without a scenario; otherwise the ad is shown
            // tied to that scenario.
            if(TextUtils.isEmpty(sceneId)) {
                ATRewardVideoAutoAd.show(activity, mPosId, mATRewardVideoAutoEventListener);
            } else {
                LogUtils.d(TAG,"[show topon reward video ad with scene] mScene="+mScene+", sceneId="+sceneId);
                ATRewardVideoAutoAd.show(activity, mPosId, sceneId, mATRewardVideoAutoEventListener);
            }
        } else {
            if (mListener != null) {
                // Code -2 marks "not ready at show time", distinct from load's -1. The scenario
                // entry above has still been reported.
                mListener.onAdError(-2, "topon reward video ad no ready");
            }
        }
    }

    @Override
    public void destroy() {
        // Only the listeners are dropped; the placement stays registered with the SDK, and later
        // callbacks are ignored by the null guards.
        mListener = null;
        mLoadListener = null;
    }
}
