/*
 * Wraps an ATInterstitial behind IFullScreenVideoAd, with ads loaded ahead of time by load() and
 * presented by show(). The interstitial is created in the constructor and gets the shared listener
 * field. load() rejects calls while an ad is showing or a request is in flight, answers at once if
 * an ad is already ready, and otherwise sets mLoading and posts a 12-second timeout on a
 * main-looper handler that clears the flag if the SDK never answers. The load success and failure
 * callbacks clear the flag and cancel the timeout. Load results go to the most recent
 * OnAdLoadListener and playback events go to the IFullScreenVideoAdListener; both also produce
 * analytics events. Closing an ad starts a new load with no listener, so the next ad is prepared.
 */
package com.zeus.ads.topon;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.topon.utils.TopOnAdUtils;
import com.zeus.log.api.LogUtils;

public class ToponFullscreenVideoAd implements IFullScreenVideoAd {

    private static final String TAG = ToponFullscreenVideoAd.class.getName();
    private Activity mActivity;
    private String mPosId;
    /**
     * Set by onInterstitialAdShow and cleared by onInterstitialAdClose; load() refuses to run
     * while it is true.
     */
    private boolean mShowing = false;
    /**
     * True from the moment a request is issued until a load callback arrives or the timeout
     * message clears it.
     */
    private boolean mLoading = false;
    /**
     * Message what value for the load timeout; it is the only message this handler acts on.
     */
    private static final int LOADING_TIMEOUT = 1;
    /**
     * Replaced on every load() call, including with null by the automatic reload after a close, so
     * only the latest caller receives the load result.
     */
    private OnAdLoadListener mLoadListener;

    private IFullScreenVideoAdListener mListener;
    private ATInterstitial mInterstitialVideoAd;
    private String mScene;
    private Handler mHandler;

    public ToponFullscreenVideoAd(Activity activity, String posId) {
        mActivity = activity;
        mPosId = posId;
        // init runs before mHandler is assigned, so code that may run from the listener checks
        // mHandler for null.
        init(activity);
        mHandler = new Handler(Looper.getMainLooper()) {
            // Clearing mLoading on timeout lets a later load() issue a new request instead of
            // being rejected as still loading.
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case LOADING_TIMEOUT:
                        mLoading = false;
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void init(Activity activity) {
        mInterstitialVideoAd = new ATInterstitial(activity, mPosId);
        mInterstitialVideoAd.setAdListener(atInterstitialListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor calls init.
     */
    private ATInterstitialListener atInterstitialListener = new ATInterstitialListener() {

        @Override
        public void onInterstitialAdLoaded() {
            LogUtils.d(TAG, "[topon interstitial video ad onInterstitialAdLoaded] ");
            mLoading = false;
            if (mHandler != null) {
                // Passing null removes every pending message on this handler, which here can only
                // be the timeout posted by load().
                mHandler.removeCallbacksAndMessages(null);
            }
            if (mLoadListener != null) {
                mLoadListener.onAdLoaded();
            }
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "sdk_request_ad_success";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.FULLSCREEN_VIDEO;
            eventInfo.adPlat = AdPlatform.TOPON_AD;
            eventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            LogUtils.e(TAG, "[topon interstitial video ad onInterstitialAdLoadFail] " + adError.printStackTrace());
            mLoading = false;
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            if (mLoadListener != null) {
                mLoadListener.onAdError(Integer.parseInt(adError.getCode()), adError.getFullErrorInfo());
            }
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "sdk_request_ad_failed";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.FULLSCREEN_VIDEO;
            eventInfo.adPlat = AdPlatform.TOPON_AD;
            eventInfo.adPosId = mPosId;
            eventInfo.msg = adError.getFullErrorInfo();
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo entity) {
            LogUtils.d(TAG, "[topon interstitial video ad onInterstitialAdClicked] " + entity);
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.TOPON_AD, mScene);
            }
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "click_ad";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.FULLSCREEN_VIDEO;
            eventInfo.adPlat = AdPlatform.TOPON_AD;
            eventInfo.adSourcePlat = TopOnAdUtils.getNetWorkName(entity.getNetworkFirmId());
            eventInfo.adSourcePosId = entity.getNetworkPlacementId();
            eventInfo.adExtraPosId = entity.getAdsourceId();
            eventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo entity) {
            LogUtils.d(TAG, "[topon interstitial video ad onInterstitialAdShow] " + entity);
            mShowing = true;
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.TOPON_AD, mScene);
            }
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "show_ad";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.FULLSCREEN_VIDEO;
            eventInfo.adPlat = AdPlatform.TOPON_AD;
            eventInfo.adSourcePlat = TopOnAdUtils.getNetWorkName(entity.getNetworkFirmId());
            eventInfo.adSourcePosId = entity.getNetworkPlacementId();
            eventInfo.adExtraPosId = entity.getAdsourceId();
            eventInfo.ecpm = (float) entity.getEcpm();
            eventInfo.revenue = entity.getPublisherRevenue().floatValue();
            eventInfo.currency = entity.getCurrency();
            eventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo entity) {
            LogUtils.d(TAG, "[topon interstitial video ad onInterstitialAdClose] " + entity);
            mShowing = false;
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.TOPON_AD, mScene);
            }
            // mShowing was cleared just above, so the showing guard in load() does not block this
            // reload; with a null listener its outcome shows up only in logs and analytics.
            load(null);
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo entity) {
            LogUtils.d(TAG, "[topon interstitial video ad onInterstitialAdVideoStart] " + entity);
            if (mListener != null) {
                mListener.onVideoPlayStart();
            }
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo entity) {
            LogUtils.d(TAG, "[topon interstitial video ad onInterstitialAdVideoEnd] " + entity);
            if (mListener != null) {
                mListener.onVideoPlayFinish();
            }

        }

        // Playback errors go to the playback listener, not to the load listener.
        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            LogUtils.e(TAG, "[topon interstitial video ad onInterstitialAdVideoError] " + adError.printStackTrace());
            if (mListener != null) {
                mListener.onAdError(Integer.parseInt(adError.getCode()), adError.getFullErrorInfo());
            }
        }
    };

    @Override
    public void setAdListener(IFullScreenVideoAdListener listener) {
        mListener = listener;
    }

    @Override
    public void setAdScene(String scene) {
        mScene = scene;
    }

    @Override
    public boolean isReady() {
        if (mInterstitialVideoAd != null && mInterstitialVideoAd.isAdReady()) {
            LogUtils.d(TAG, "[topon interstitial video ad is ready] " + true);
            return true;
        }
        return false;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        mLoadListener = listener;
        // After destroy() mActivity is null, so load() returns without calling the listener at
        // all.
        if (mActivity != null) {
            if (mShowing) {
                LogUtils.w(TAG, "[topon interstitial video ad is showing] ");
                if (listener != null) {
                    listener.onAdError(-1, "topon interstitial video ad is showing");
                }
                return;
            }
            if (mInterstitialVideoAd == null) {
                init(mActivity);
            }
            if (mInterstitialVideoAd != null) {
                // A ready ad satisfies the call at once: no request event is sent and no new load
                // starts.
                if (mInterstitialVideoAd.isAdReady()) {
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                } else {
                    // mLoadListener was already replaced above, so a caller rejected here gets
                    // this -1 error now and the in-flight request's result later.
                    if (mLoading) {
                        LogUtils.w(TAG, "[topon interstitial video ad is loading] " + mPosId);
                        if (listener != null) {
                            listener.onAdError(-1, "topon interstitial video ad is loading");
                        }
                        return;
                    }
                    // Example: a request at 0 s with no callback is rejected as loading at 5 s;
                    // the timeout clears the flag at 12 s, so a call at 13 s issues a new request.
                    mLoading = true;
                    if (mHandler != null) {
                        // clear the loading flag if no callback arrives within 12 seconds
                        mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 12000L);
                    }
                    LogUtils.d(TAG, "[topon interstitial video ad posId] " + mPosId);
                    AdsEventInfo eventInfo = new AdsEventInfo();
                    eventInfo.eventName = "sdk_request_ad";
                    eventInfo.scene = mScene;
                    eventInfo.adType = AdType.FULLSCREEN_VIDEO;
                    eventInfo.adPlat = AdPlatform.TOPON_AD;
                    eventInfo.adPosId = mPosId;
                    ZeusAdsAnalytics.adEvent(eventInfo);
                    mInterstitialVideoAd.load();
                }
            }
        }
    }

    @Override
    public void show(Activity activity, String scene) {
        mScene = scene;
        String sceneId = TopOnAdUtils.getSceneId(AdType.FULLSCREEN_VIDEO, mPosId, mScene);
        if (!TextUtils.isEmpty(mPosId) && !TextUtils.isEmpty(sceneId)) {
            ATInterstitial.entryAdScenario(mPosId, sceneId);
        }
        if (mInterstitialVideoAd != null && mInterstitialVideoAd.isAdReady()) {
            LogUtils.d(TAG, "[to show topon interstitial video ad] ");
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "call_show_ad";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.FULLSCREEN_VIDEO;
            eventInfo.adPlat = AdPlatform.TOPON_AD;
            eventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(eventInfo);
            if (TextUtils.isEmpty(sceneId)) {
                mInterstitialVideoAd.show(activity);
            } else {
                mInterstitialVideoAd.show(activity, sceneId);
            }
        } else {
            if (mListener != null) {
                mListener.onAdError(-1, "topon interstitial video ad is not ready,please load first.");
            }
        }
    }

    @Override
    public void destroy() {
        mInterstitialVideoAd = null;
        mActivity = null;
        mListener = null;
        mLoadListener = null;
    }
}
