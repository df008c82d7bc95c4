/*
 * Wraps a TopOn rewarded-video placement behind the app's reward-ad interface, turning SDK
 * callbacks into listener calls and analytics events. load() starts an SDK request, guarded by a
 * loading flag that a 12-second main-thread timeout clears, and the SDK's loaded or failed
 * callback clears it too. show() enters an optional scene, resets the reward flag and plays the
 * ad. During playback the SDK callbacks set reward flags; on close, the outcome is sent after
 * short delays and the next ad is preloaded. destroy() drops the SDK object and listeners; a later
 * load() rebuilds the SDK object only while the activity is still reachable.
 */
package com.zeus.ads.topon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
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

import java.lang.ref.WeakReference;

public class ToponRewardVideoAd implements IRewardVideoAd {

    private static final String TAG = ToponRewardVideoAd.class.getName();

    private IRewardVideoAdListener mListener;
    private OnAdLoadListener mLoadListener;

    private ATRewardVideoAd mATRewardVideoAd;
    /**
     * Held weakly so this wrapper does not keep the activity alive; load() uses it to rebuild the
     * SDK object after destroy().
     */
    private WeakReference<Activity> mReference;
    /**
     * True from the start of a request until the SDK reports loaded or failed, or until the
     * timeout message fires.
     */
    private boolean mLoading = false;
    private String mPosId;
    private String mScene;
    private Handler mHandler;
    /**
     * Message code the handler reacts to; posted 12000 ms after a request starts so a request the
     * SDK never answers cannot block loading for good.
     */
    private static final int LOADING_TIMEOUT = 1;
    /**
     * Set by the SDK reward callback or by the end of playback, and read when the ad closes to
     * choose between reward and reward-failed.
     */
    private boolean mOnReward;
    /**
     * Tracks the optional second play offered by some networks; read in the second delayed step
     * after close.
     */
    private boolean mOnRewardAgain;
    private static final String REWARD_SCENE_PLAY_COMPLETE_TIPS = "观看完整视频获得奖励！";

    public ToponRewardVideoAd(Activity activity, String appPosId) {
        mReference = new WeakReference<>(activity);
        mPosId = appPosId;
        init(activity);
        // The handler runs on the main looper, so the timeout always clears the flag on the main
        // thread, whatever thread built this object.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == LOADING_TIMEOUT) {
                    mLoading = false;
                }
            }
        };
    }

    /**
     * Builds the SDK object for this placement and attaches the shared callback listener, which is
     * a field already set when the constructor runs.
     */
    private void init(Activity activity) {
        mATRewardVideoAd = new ATRewardVideoAd(activity, mPosId);
        mATRewardVideoAd.setAdListener(mATRewardVideoListener);
    }

    @Override
    public void setAdListener(IRewardVideoAdListener listener) {
        mListener = listener;
    }

    @Override
    public void setAdScene(String scene) {
        mScene = scene;
    }

    /**
     * Only the SDK's own readiness counts; after destroy() this is false until load() rebuilds the
     * object.
     */
    @Override
    public boolean isReady() {
        if (mATRewardVideoAd != null && mATRewardVideoAd.isAdReady()) {
            LogUtils.d(TAG, "[topon reward video ad is ready] true");
            return true;
        }
        return false;
    }

    /**
     * The given listener replaces the stored one even when the call returns early, so an earlier
     * caller's listener gets no later result.
     */
    @Override
    public void load(OnAdLoadListener loadListener) {
        mLoadListener = loadListener;
        // With no reachable activity the call returns without telling the listener anything.
        if (mReference == null || mReference.get() == null) {
            return;
        }
        if (mATRewardVideoAd == null) {
            init(mReference.get());
        }
        if (mATRewardVideoAd != null) {
            // A cached ad answers at once with success and starts no new request.
            if (mATRewardVideoAd.isAdReady()) {
                if(mLoadListener != null){
                    mLoadListener.onAdLoaded();
                }
                return;
            }
            // A second call during a request fails at once with code -1 instead of queuing, e.g.
            // two quick calls give one request and one error.
            if (mLoading) {
                LogUtils.w(TAG, "[topon reward video ad is loading] " + mPosId);
                if (loadListener != null) {
                    loadListener.onAdError(-1, "topon reward video ad is loading");
                }
                return;
            }
            // The flag is set before the request so a re-entrant call sees it; the timeout is
            // posted so it clears later if no callback arrives.
            mLoading = true;
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 12000);
            }
            LogUtils.d(TAG, "[topon reward video ad posId] " + mPosId);
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "sdk_request_ad";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.VIDEO;
            eventInfo.adPlat = AdPlatform.TOPON_AD;
            eventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(eventInfo);
            mATRewardVideoAd.load();
        }
    }

    @Override
    public void show(Activity activity, String scene) {
        mScene = scene;
        String sceneId = TopOnAdUtils.getSceneId(AdType.VIDEO, mPosId, mScene);
        // The scene is entered before the readiness check, so it is recorded even when the show
        // then fails.
        if (!TextUtils.isEmpty(mPosId) && !TextUtils.isEmpty(sceneId)) {
            ATRewardVideoAd.entryAdScenario(mPosId, sceneId);
        }
        if (mATRewardVideoAd != null && mATRewardVideoAd.isAdReady()) {
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "call_show_ad";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.VIDEO;
            eventInfo.adPlat = AdPlatform.TOPON_AD;
            eventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(eventInfo);
            // Clears any reward left from an earlier play so a close without a reward reports
            // reward-failed.
            mOnReward = false;
            // With no scene id mapped for this scene, the plain show is used; otherwise the scene
            // id goes to the SDK.
            if (TextUtils.isEmpty(sceneId)) {
                mATRewardVideoAd.show(activity);
            } else {
                LogUtils.d(TAG, "[show topon reward video ad with scene] mScene=" + mScene + ", sceneId=" + sceneId);
                mATRewardVideoAd.show(activity, sceneId);
            }
        } else {
            // Show errors go to the ad listener, not the load listener, with code -1.
            if (mListener != null) {
                mListener.onAdError(-1, "topon reward video ad is not ready,please load first.");
            }
        }
    }

    /**
     * The weak activity reference is kept, so load() can still rebuild the SDK object; a pending
     * timeout is not cancelled.
     */
    @Override
    public void destroy() {
        mATRewardVideoAd = null;
        mListener = null;
        mLoadListener = null;
    }

    /**
     * Single SDK listener for both loading and playback; each callback reads the current scene and
     * posId, so analytics reflect the last show() or setAdScene().
     */
    private ATRewardVideoExListener mATRewardVideoListener = new ATRewardVideoExListener() {
        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo info) {
            LogUtils.d(TAG, "[topon reward video ad onRewardedVideoAdPlayClicked] " + info);
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.TOPON_AD, mScene);
            }
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "click_ad";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.VIDEO;
            eventInfo.adPlat = AdPlatform.TOPON_AD;
            // Source network name, network placement and ad source id come from the ad info, so
            // click events identify the filling network.
            eventInfo.adSourcePlat = TopOnAdUtils.getNetWorkName(info.getNetworkFirmId());
            eventInfo.adSourcePosId = info.getNetworkPlacementId();
            eventInfo.adExtraPosId = info.getAdsourceId();
            eventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo info) {
            LogUtils.d(TAG, "[topon reward video ad onRewardedVideoAdPlayEnd] " + info);
            if (mListener != null) {
                mListener.onVideoPlayFinish();
            }
            // Playing to the end counts as earned even if no SDK reward callback arrives.
            mOnReward = true;
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "play_finish";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.VIDEO;
            eventInfo.adPlat = AdPlatform.TOPON_AD;
            eventInfo.adPosId = mPosId;
            eventInfo.adSourcePlat = TopOnAdUtils.getNetWorkName(info.getNetworkFirmId());
            eventInfo.adSourcePosId = info.getNetworkPlacementId();
            eventInfo.adExtraPosId = info.getAdsourceId();
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo info) {
            LogUtils.e(TAG, "[topon reward video ad onRewardedVideoAdPlayFailed] " + error.printStackTrace());
            if (mListener != null) {
                // The SDK error code is parsed as an int for the listener; play failures do not
                // touch the loading flag.
                mListener.onAdError(Integer.parseInt(error.getCode()), error.getFullErrorInfo());
            }
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo info) {
            LogUtils.d(TAG, "[topon reward video ad onRewardedVideoAdClosed] " + info);
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.TOPON_AD, mScene);
            }
            // The reward outcome is posted through runOnMainThread with a 500 delay argument,
            // after the close callback, so the two reach the listener in that order.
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
                    // Reset after reporting so the next close without playback does not pay out
                    // again.
                    mOnReward = false;
                    // The second-play reward is checked one more 500 step later, so it arrives
                    // after the first outcome; it is then cleared.
                    ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnRewardAgain) {
                                if (mListener != null) {
                                    mListener.onAdReward();
                                }
                            }
                            mOnRewardAgain = false;
                        }
                    }, 500);
                }
            }, 500);
            // Preloads the next ad right away; passing null also drops the stored load listener,
            // so the preload result reaches no listener.
            load(null);
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo info) {
            LogUtils.d(TAG, "[topon reward video ad onRewardedVideoAdPlayStart] " + info);
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.TOPON_AD, mScene);
                mListener.onVideoPlayStart();
            }
            // A stored boolean under the key adguide decides whether the play-complete hint toast
            // is shown at each play start.
            if (ZeusStorageManager.getInstance().getBoolean("adguide")) {
                ToastUtils.showToast(REWARD_SCENE_PLAY_COMPLETE_TIPS);
            }
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "show_ad";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.VIDEO;
            eventInfo.adPlat = AdPlatform.TOPON_AD;
            eventInfo.adSourcePlat = TopOnAdUtils.getNetWorkName(info.getNetworkFirmId());
            eventInfo.adSourcePosId = info.getNetworkPlacementId();
            eventInfo.adExtraPosId = info.getAdsourceId();
            eventInfo.ecpm = (float) info.getEcpm();
            // eCPM and publisher revenue are cast to float for the show event, along with the
            // currency from the ad info.
            eventInfo.revenue = info.getPublisherRevenue().floatValue();
            eventInfo.currency = info.getCurrency();
            eventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            LogUtils.d(TAG, "[topon reward video ad onRewardedVideoAdLoaded] ");
            if (mHandler != null) {
                // Removes the pending timeout so it cannot clear the flag during a later request.
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            if (mLoadListener != null) {
                mLoadListener.onAdLoaded();
            }
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "sdk_request_ad_success";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.VIDEO;
            eventInfo.adPlat = AdPlatform.TOPON_AD;
            eventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onRewardedVideoAdFailed(AdError error) {
            LogUtils.e(TAG, "[topon reward video ad onRewardedVideoAdFailed] " + error.printStackTrace());
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            // Clearing the flag lets the next load() start a fresh request at once rather than
            // wait for the timeout.
            mLoading = false;
            if (mLoadListener != null) {
                mLoadListener.onAdError(Integer.parseInt(error.getCode()), error.getFullErrorInfo());
            }
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "sdk_request_ad_failed";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.VIDEO;
            eventInfo.adPlat = AdPlatform.TOPON_AD;
            eventInfo.adPosId = mPosId;
            eventInfo.msg = error.getFullErrorInfo();
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onReward(ATAdInfo info) {
            LogUtils.d(TAG, "[topon reward video ad onReward] " + info);
            // Only the flag is set here; the listener hears about the reward when the ad closes.
            mOnReward = true;
        }

        @Override
        public void onAgainReward(ATAdInfo info) {
            LogUtils.d(TAG, "[topon reward video ad onAgainReward] " + info);
            // Recorded for the second delayed step after close.
            mOnRewardAgain = true;
        }

        @Override
        public void onRewardedVideoAdAgainPlayStart(ATAdInfo info) {
            LogUtils.d(TAG, "[topon reward video ad onRewardedVideoAdAgainPlayStart] " + info);
            // A new second play starts unrewarded until it ends or the SDK reports its reward.
            mOnRewardAgain = false;
        }

        @Override
        public void onRewardedVideoAdAgainPlayEnd(ATAdInfo info) {
            LogUtils.d(TAG, "[topon reward video ad onRewardedVideoAdAgainPlayEnd] " + info);
            // Finishing the second play counts as earned, as for the first play.
            mOnRewardAgain = true;
        }

        @Override
        public void onRewardedVideoAdAgainPlayFailed(AdError error, ATAdInfo info) {
            LogUtils.e(TAG, "[topon reward video ad onRewardedVideoAdAgainPlayFailed] " + error.printStackTrace());
        }

        @Override
        public void onRewardedVideoAdAgainPlayClicked(ATAdInfo info) {
            LogUtils.d(TAG, "[topon reward video ad onRewardedVideoAdAgainPlayClicked] " + info);
        }

        @Override
        public void onDeeplinkCallback(ATAdInfo info, boolean isDeeplinkSuccess) {
            LogUtils.d(TAG, "[topon reward video ad onDeeplinkCallback] " + isDeeplinkSuccess);
        }

        @Override
        public void onDownloadConfirm(Context context, ATAdInfo info, ATNetworkConfirmInfo networkConfirmInfo) {
            LogUtils.d(TAG, "[topon reward video ad onDownloadConfirm] " + info);
        }
    };
}
