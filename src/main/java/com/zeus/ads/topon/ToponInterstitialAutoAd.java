/*
 * Adapts TopOn's self-loading interstitial placement to the app's IInterstitialAd interface, and
 * can also run it as a click-to-earn reward. The constructor registers the placement for
 * auto-loading, so load() only reports whether an ad is already ready. show() stores the scene and
 * reward mode, then shows the ad with an event listener whose callbacks forward to the app
 * listener and send analytics events. The callbacks and show() share mScene, mPosId, mIsReward and
 * mOnReward, so a click recorded during a show decides the reward result reported after close.
 */
package com.zeus.ads.topon;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialAutoAd;
import com.anythink.interstitial.api.ATInterstitialAutoEventListener;
import com.anythink.interstitial.api.ATInterstitialAutoLoadListener;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.topon.utils.TopOnAdUtils;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

public class ToponInterstitialAutoAd implements IInterstitialAd {

    private static final String TAG = ToponInterstitialAutoAd.class.getName();

    /**
     * Shown as a toast when a rewarded show starts and the stored boolean "adguide" is true.
     */
    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";

    private IInterstitialAdListener mListener;
    private OnAdLoadListener mLoadListener;
    /**
     * Set by any click during a show and cleared 500 ms after close, so several clicks still count
     * as one reward.
     */
    private boolean mOnReward = false;
    /**
     * Reward mode of the current show, written only by show(); read on show and on close.
     */
    private boolean mIsReward;

    private String mPosId;
    /**
     * Written by setAdScene and overwritten by each show(); copied into every forwarded callback
     * and analytics event.
     */
    private String mScene;

    /**
     * Success only logs and failure only sends "sdk_request_ad_failed"; neither notifies
     * mLoadListener, so callers learn readiness only by calling load() or isReady().
     */
    private ATInterstitialAutoLoadListener mATInterstitialAutoLoadListener = new ATInterstitialAutoLoadListener() {
        @Override
        public void onInterstitialAutoLoaded(String placementId) {
            LogUtils.d(TAG, "[topon interstitial ad onInterstitialAutoLoaded] " + placementId);
        }

        @Override
        public void onInterstitialAutoLoadFail(String placementId, AdError adError) {
            LogUtils.e(TAG, "[topon interstitial ad onInterstitialAutoLoadFail] " + adError.printStackTrace());
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "sdk_request_ad_failed";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.INTERSTITIAL;
            adsEventInfo.adPlat = AdPlatform.TOPON_AD;
            adsEventInfo.adPosId = mPosId;
            adsEventInfo.msg = adError.getFullErrorInfo();
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }
    };

    private ATInterstitialAutoEventListener mATInterstitialAutoEventListener = new ATInterstitialAutoEventListener() {

        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon interstitial ad onInterstitialAdClicked] " + atAdInfo);
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.TOPON_AD, mScene);
            }
            mOnReward = true;
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "click_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.INTERSTITIAL;
            adsEventInfo.adPlat = AdPlatform.TOPON_AD;
            adsEventInfo.adSourcePlat = TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId());
            adsEventInfo.adSourcePosId = atAdInfo.getNetworkPlacementId();
            adsEventInfo.adExtraPosId = atAdInfo.getAdsourceId();
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon interstitial ad onInterstitialAdShow] " + atAdInfo);
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.TOPON_AD, mScene);
            }
            // The hint toast appears only in reward mode, and the storage flag turns it off
            // without changing reward logic.
            if (mIsReward && ZeusStorageManager.getInstance().getBoolean("adguide")) {
                ToastUtils.showToast(INTERSTITIAL_GUIDE_HINT);
            }
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "show_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.INTERSTITIAL;
            adsEventInfo.adPlat = AdPlatform.TOPON_AD;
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
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon interstitial ad onInterstitialAdClose] " + atAdInfo);
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.TOPON_AD, mScene);
            }
            // Runs 500 ms later on the main thread, so the app always gets onAdClose before the
            // reward result. Example: in a rewarded show with one click, onAdClose fires, then
            // onAdReward 500 ms later; with no click it gets onAdRewardFailed; in a non-rewarded
            // show only the flag is reset.
            ZeusSDK.getInstance().runOnMainThread(() -> {
                if (mIsReward) {
                    if (mOnReward) {
                        if (mListener != null) {
                            mListener.onAdReward();
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onAdRewardFailed();
                        }
                    }
                }
                // Reset after every show, so the next rewarded show must get its own click.
                mOnReward = false;
            }, 500L);
            // Runs at once, before the delayed reward block, and passing null clears
            // mLoadListener, so a later not-ready show() no longer reports -2 to an older load
            // caller.
            load(null);
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon interstitial ad onInterstitialAdVideoStart] " + atAdInfo);
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon interstitial ad onInterstitialAdVideoEnd] " + atAdInfo);
        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            LogUtils.e(TAG, "[topon interstitial ad onInterstitialAdVideoError] " + adError.printStackTrace());
            if (mListener != null) {
                // The SDK gives the error code as a string, and it is parsed to an int for the app
                // listener.
                mListener.onAdError(Integer.parseInt(adError.getCode()), adError.getFullErrorInfo());
            }
        }
    };

    /**
     * mPosId must be assigned before init(), which reads it to register the placement.
     */
    public ToponInterstitialAutoAd(Activity activity, String posId) {
        mPosId = posId;
        init(activity);
    }

    private void init(Activity activity) {
        // Registers just this one placement for auto-loading, with the load listener above.
        ATInterstitialAutoAd.init(activity, new String[]{mPosId}, mATInterstitialAutoLoadListener);
    }

    @Override
    public void setAdListener(IInterstitialAdListener listener) {
        mListener = listener;
    }

    @Override
    public void setAdScene(String scene) {
        mScene = scene;
    }

    @Override
    public boolean isReady() {
        // Readiness comes only from the SDK cache for mPosId; the log is written only for the
        // ready case.
        if (ATInterstitialAutoAd.isAdReady(mPosId)) {
            LogUtils.d(TAG, "[topon interstitial ad is ready] " + true);
            return true;
        }
        return false;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        // Starts no request; the listener is kept so that a later failed show() can also report to
        // it.
        mLoadListener = listener;
        LogUtils.d(TAG, "[topon interstitial ad posId] " + mPosId);
        // Answers at once: onAdLoaded if an ad is cached, otherwise error -1.
        if (isReady()) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoaded();
            }
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdError(-1, "topon interstitial ad no ready");
            }
        }
    }

    @Override
    public void show(Activity activity, String scene, boolean isReward) {
        mScene = scene;
        mIsReward = isReward;
        // A scene id is looked up for this placement and scene, and the scenario is entered only
        // when both ids are non-empty, even if the ad is not ready.
        String sceneId = TopOnAdUtils.getSceneId(AdType.INTERSTITIAL, mPosId, mScene);
        if (!TextUtils.isEmpty(mPosId) && !TextUtils.isEmpty(sceneId)) {
            ATInterstitial.entryAdScenario(mPosId, sceneId);
        }

        if (isReady()) {
            LogUtils.d(TAG, "[to show topon interstitial ad] ");
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "call_show_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.INTERSTITIAL;
            adsEventInfo.adPlat = AdPlatform.TOPON_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);
            // The show overload is chosen by whether a scene id exists, so an empty id never
            // reaches the SDK.
            if (TextUtils.isEmpty(sceneId)) {
                ATInterstitialAutoAd.show(activity, mPosId, mATInterstitialAutoEventListener);
            } else {
                ATInterstitialAutoAd.show(activity, mPosId, sceneId, mATInterstitialAutoEventListener);
            }
        } else {
            // A not-ready show reports -2 through the load listener, not mListener, and reports
            // nothing if load() was last called with null.
            if (mLoadListener != null) {
                mLoadListener.onAdError(-2, "topon interstitial ad no ready");
            }
        }
    }

    @Override
    public void destroy() {
        // Only the listeners are dropped: SDK callbacks can still arrive, null checks skip
        // forwarding, and analytics events are still sent.
        mListener = null;
        mLoadListener = null;
    }
}
