/*
 * Wraps an ATBannerView behind IBannerAd so a banner can be requested and placed into a
 * caller-supplied container. show() records the scene and container, builds the view on first use,
 * and starts a load; the view is attached to the container only when the SDK reports a successful
 * load. SDK callbacks are forwarded to the IBannerAdListener and also sent as analytics events
 * tagged with the scene, banner type, platform and position id. mShowing is set by the show and
 * auto-refresh callbacks and cleared by the close callback or by hide(), which decides whether
 * hide() reports a close.
 */
package com.zeus.ads.topon;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.topon.utils.TopOnAdUtils;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

public class ToponBannerAd implements IBannerAd {
    private static final String TAG = ToponBannerAd.class.getName();

    /**
     * Only used as the context for constructing the view in init; the width calculation there uses
     * the activity passed to init instead.
     */
    private Activity mActivity;
    private String mPosId;
    /**
     * True after onBannerShow or onBannerAutoRefreshed, false after onBannerClose or hide();
     * hide() fires onAdClose only while this is true, so a second hide() reports nothing.
     */
    private boolean mShowing;
    private ATBannerView mBannerView;
    private IBannerAdListener mListener;
    /**
     * Set on each show() and cleared by hide(); addContainerView checks it for null, so a load
     * that completes after hide() is not attached anywhere.
     */
    private ViewGroup mContainer;
    /**
     * Stamped onto every listener call and analytics event; setAdScene or show() may change it
     * between a request and its callbacks, and the callbacks read the latest value.
     */
    private String mScene;

    public ToponBannerAd(Activity activity, String posId) {
        mPosId = posId;
        mActivity = activity;
    }

    /**
     * Called from show() only while mBannerView is null, so the listener and layout params are set
     * once per view instance.
     */
    private void init(Activity activity) {
        mBannerView = new ATBannerView(mActivity);
        mBannerView.setPlacementId(mPosId);
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                LogUtils.d(TAG, "[topon banner ad onBannerLoaded] ");
                if (mListener != null) {
                    mListener.onAdLoaded();
                }
                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.eventName = "sdk_request_ad_success";
                eventInfo.scene = mScene;
                eventInfo.adType = AdType.BANNER;
                eventInfo.adPlat = AdPlatform.TOPON_AD;
                eventInfo.adPosId = mPosId;
                ZeusAdsAnalytics.adEvent(eventInfo);
                // Attaching after the success event means the container keeps its current content
                // until an ad has actually loaded.
                addContainerView(mBannerView);
            }

            @Override
            public void onBannerFailed(AdError adError) {
                LogUtils.e(TAG, "[topon banner ad onBannerFailed] " + adError.printStackTrace());
                if (mListener != null) {
                    // The SDK error code is a string and is converted to an int for the listener.
                    mListener.onAdError(Integer.parseInt(adError.getCode()), adError.getFullErrorInfo());
                }
                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.eventName = "sdk_request_ad_failed";
                eventInfo.scene = mScene;
                eventInfo.adType = AdType.BANNER;
                eventInfo.adPlat = AdPlatform.TOPON_AD;
                eventInfo.adPosId = mPosId;
                eventInfo.msg = adError.getFullErrorInfo();
                ZeusAdsAnalytics.adEvent(eventInfo);
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                LogUtils.d(TAG, "[topon banner ad onBannerClicked] " + atAdInfo);
                if (mListener != null) {
                    mListener.onAdClick(AdPlatform.TOPON_AD, mScene);
                }
                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.eventName = "click_ad";
                eventInfo.scene = mScene;
                eventInfo.adType = AdType.BANNER;
                eventInfo.adPlat = AdPlatform.TOPON_AD;
                eventInfo.adSourcePlat = TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId());
                eventInfo.adSourcePosId = atAdInfo.getNetworkPlacementId();
                eventInfo.adExtraPosId = atAdInfo.getAdsourceId();
                eventInfo.adPosId = mPosId;
                ZeusAdsAnalytics.adEvent(eventInfo);
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                LogUtils.d(TAG, "[topon banner ad onBannerShow] " + atAdInfo);
                mShowing = true;
                if (mListener != null) {
                    mListener.onAdShow(AdPlatform.TOPON_AD, mScene);
                }

                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.eventName = "show_ad";
                eventInfo.scene = mScene;
                eventInfo.adType = AdType.BANNER;
                eventInfo.adPlat = AdPlatform.TOPON_AD;
                eventInfo.adSourcePlat = TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId());
                eventInfo.adSourcePosId = atAdInfo.getNetworkPlacementId();
                eventInfo.adExtraPosId = atAdInfo.getAdsourceId();
                eventInfo.ecpm = (float) atAdInfo.getEcpm();
                eventInfo.revenue = atAdInfo.getPublisherRevenue().floatValue();
                eventInfo.currency = atAdInfo.getCurrency();
                eventInfo.adPosId = mPosId;
                ZeusAdsAnalytics.adEvent(eventInfo);
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                LogUtils.d(TAG, "[topon banner ad onBannerClose] " + atAdInfo);
                mShowing = false;
                if (mListener != null) {
                    mListener.onAdClose(AdPlatform.TOPON_AD, mScene);
                }

            }

            // Each auto refresh counts as a new impression: the listener gets onAdShow again and a
            // second show_ad event carries that refresh's ecpm and revenue.
            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                LogUtils.d(TAG, "[topon banner ad onBannerAutoRefreshed] " + atAdInfo);
                mShowing = true;
                if (mListener != null) {
                    mListener.onAdShow(AdPlatform.TOPON_AD, mScene);
                }
                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.eventName = "show_ad";
                eventInfo.scene = mScene;
                eventInfo.adType = AdType.BANNER;
                eventInfo.adPlat = AdPlatform.TOPON_AD;
                eventInfo.adSourcePlat = TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId());
                eventInfo.adSourcePosId = atAdInfo.getNetworkPlacementId();
                eventInfo.adExtraPosId = atAdInfo.getAdsourceId();
                eventInfo.ecpm = (float) atAdInfo.getEcpm();
                eventInfo.revenue = atAdInfo.getPublisherRevenue().floatValue();
                eventInfo.currency = atAdInfo.getCurrency();
                eventInfo.adPosId = mPosId;
                ZeusAdsAnalytics.adEvent(eventInfo);
            }

            // Refresh failures are only logged; neither the listener nor mShowing is touched.
            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                LogUtils.d(TAG, "[topon banner ad onBannerAutoRefreshFail] " + adError.printStackTrace());
            }
        });
        // Banner is full screen width (halved for landscape games) at a 6.4:1 ratio, e.g. 1080 px
        // gives 1080 x 168 (168.75 truncated), and a landscape 2340 px screen gives 1170 x 182.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        if (ZeusSDK.getInstance().isLandscapeGame()) {
            width = width / 2;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                width, (int) (width / 6.4f), Gravity.CENTER);
        mBannerView.setLayoutParams(layoutParams);
    }

    @Override
    public void setAdListener(IBannerAdListener listener) {
        mListener = listener;
    }

    @Override
    public void setAdScene(String scene) {
        mScene = scene;
    }

    @Override
    public void show(Activity activity, ViewGroup container, String scene) {
        mScene = scene;
        mContainer = container;
        if (mBannerView == null) {
            init(activity);
        }
        loadAd();
    }

    /**
     * Sends the sdk_request_ad event before asking the view to load; if no view exists yet (show()
     * not called, or after destroy()) it reports error -1 instead.
     */
    public void loadAd() {
        if (mBannerView != null) {
            LogUtils.d(TAG, "[topon banner ad posId] " + mPosId);
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "sdk_request_ad";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.BANNER;
            eventInfo.adPlat = AdPlatform.TOPON_AD;
            eventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(eventInfo);
            mBannerView.loadAd();
        } else {
            LogUtils.e(TAG, "[topon banner ad is null] ");
            if (mListener != null) {
                mListener.onAdError(-1, "topon banner ad is null.");
            }
        }
    }

    /**
     * Applies the scene id only when one resolves, forces the view and container visible, and
     * makes this banner the container's only child.
     */
    private void addContainerView(ATBannerView adView) {
        if (mContainer != null && adView != null) {
            String sceneId = TopOnAdUtils.getSceneId(AdType.BANNER, mPosId, mScene);
            if (!TextUtils.isEmpty(sceneId)) {
                adView.setScenario(sceneId);
            }
            adView.setVisibility(View.VISIBLE);
            adView.setBackgroundColor(Color.WHITE);
            mContainer.setVisibility(View.VISIBLE);
            // Clearing first also detaches this same view if a previous load already added it,
            // since Android's addView throws when the child still has a parent.
            mContainer.removeAllViews();
            mContainer.addView(adView);
        }
    }

    @Override
    public void hide() {
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
            mContainer = null;
        }
        if (mShowing) {
            mShowing = false;
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.TOPON_AD, mScene);
            }
        }
    }

    @Override
    public void destroy() {
        hide();
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }
        mListener = null;
        mActivity = null;
    }
}
