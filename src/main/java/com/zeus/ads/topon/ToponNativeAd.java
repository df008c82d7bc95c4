/*
 * Adapts an AnyThink SDK native ad placement to the INativeAd interface. load() requests one ad
 * through an ATNative loader, whose network listener stores the result in mNativeAdTemp. show()
 * moves that ad into mNativeAd, renders either the SDK's express view or a self-render layout
 * filled by bindSelfRenderView, then clears the pending slot so the next load fetches a fresh ad.
 * Two flags gate requests: mLoading, released by the SDK callbacks or an 8-second main-thread
 * timeout, and mShowing, which runs from impression until hide. Each step reports an analytics
 * event, and activity lifecycle callbacks are forwarded to the displayed ad.
 */
package com.zeus.ads.topon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.utils.DimensUtils;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.topon.utils.TopOnAdUtils;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToponNativeAd implements INativeAd {
    private static final String TAG = ToponNativeAd.class.getName();

    /**
     * Message code for the loading timeout, not a duration; the 8000 ms delay is set in load().
     */
    private static final int LOADING_TIMEOUT = 1;

    private Activity mActivity;
    private ViewGroup mContainer;
    private String mScene;
    private INativeAdListener mListener;
    private ATNative mATNativeLoader;
    /**
     * Holds a loaded ad that has not been shown yet; isReady() and load()'s shortcut read it, and
     * show() consumes it and sets it back to null.
     */
    private NativeAd mNativeAdTemp;
    /**
     * The ad currently rendered in the container; the lifecycle callbacks and hide() act on this
     * one, not on the pending ad.
     */
    private NativeAd mNativeAd;
    private ATNativeAdView mAtNativeAdView;
    private OnAdLoadListener mLoadListener;
    /**
     * Set on the impression callback and cleared in hide(); load() refuses a new request while it
     * is true, but only when a listener is passed.
     */
    private boolean mShowing;
    private boolean mLoading;
    private String mPosId;
    /**
     * Measured from the container in show() and used as the requested ad size on the next load();
     * zero or negative falls back to defaults.
     */
    private int mNativeWidth;
    private int mNativeHeight;
    /**
     * Reused list of views registered as click areas; it is cleared and refilled on each
     * self-render bind.
     */
    private List<View> mClickView = new ArrayList<>();
    private Handler mHandler;

    public ToponNativeAd(Activity activity, String posId) {
        mActivity = activity;
        mPosId = posId;

        // Bound to the main looper so the timeout is handled on the UI thread; it only resets
        // mLoading, so a later load() may start a new request, and no listener is told.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == LOADING_TIMEOUT) {
                    mLoading = false;
                }
            }
        };

        // Forwards the host activity's pause, resume and destroy to whichever ad is displayed; a
        // loaded but unshown ad in mNativeAdTemp gets none of these calls.
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new ActivityLifecycleAdapter() {
            @Override
            public void onPause() {
                if (mNativeAd != null) {
                    mNativeAd.onPause();
                }
            }

            @Override
            public void onResume() {
                if (mNativeAd != null) {
                    mNativeAd.onResume();
                }
            }

            @Override
            public void onDestroy() {
                if (mNativeAd != null) {
                    mNativeAd.destory();
                }
            }
        });
        init();
    }

    private void init() {
        // The loader is created once per instance, and this listener handles the outcome of every
        // makeAdRequest() call.
        mATNativeLoader = new ATNative(mActivity, mPosId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                LogUtils.d(TAG, "[topon native ad onNativeAdLoaded] ");

                if (mHandler != null) {
                    // Drops the pending timeout so it cannot fire during a later request and clear
                    // mLoading while that request is still in flight.
                    mHandler.removeCallbacksAndMessages(null);
                }
                mLoading = false;
                if (null != mATNativeLoader) {
                    // A success callback can still yield no ad; that case, or a loader already
                    // nulled by destroy(), falls through to the failure report below with code -1.
                    mNativeAdTemp = mATNativeLoader.getNativeAd();
                    if (mNativeAdTemp != null) {
                        if (mLoadListener != null) {
                            mLoadListener.onAdLoaded();
                            // The listener is cleared after one callback so each load() call is
                            // answered exactly once.
                            mLoadListener = null;
                        }

                        AdsEventInfo eventInfo = new AdsEventInfo();
                        eventInfo.eventName = "sdk_request_ad_success";
                        eventInfo.scene = mScene;
                        eventInfo.adType = AdType.NATIVE;
                        eventInfo.adPlat = AdPlatform.TOPON_AD;
                        eventInfo.adPosId = mPosId;
                        ZeusAdsAnalytics.adEvent(eventInfo);
                        return;
                    }
                }
                if (mLoadListener != null) {
                    mLoadListener.onAdError(-1, "native ad is null");
                    mLoadListener = null;
                }
                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.eventName = "sdk_request_ad_failed";
                eventInfo.scene = mScene;
                eventInfo.adType = AdType.NATIVE;
                eventInfo.adPlat = AdPlatform.TOPON_AD;
                eventInfo.adPosId = mPosId;
                ZeusAdsAnalytics.adEvent(eventInfo);
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                LogUtils.e(TAG, "[topon native ad onNativeAdLoadFail] " + adError.printStackTrace());

                if (mLoadListener != null) {
                    // The SDK's string error code is parsed to an int for the listener, and the
                    // full error text goes to both the listener and the event.
                    mLoadListener.onAdError(Integer.parseInt(adError.getCode()), adError.getFullErrorInfo());
                    mLoadListener = null;
                }

                mLoading = false;
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.eventName = "sdk_request_ad_failed";
                eventInfo.scene = mScene;
                eventInfo.adType = AdType.NATIVE;
                eventInfo.adPlat = AdPlatform.TOPON_AD;
                eventInfo.adPosId = mPosId;
                eventInfo.msg = adError.getFullErrorInfo();
                ZeusAdsAnalytics.adEvent(eventInfo);
            }
        });
    }

    @Override
    public void setAdListener(INativeAdListener listener) {
        mListener = listener;
    }

    @Override
    public void setAdScene(String adScene) {
        mScene = adScene;
    }

    @Override
    public boolean isReady() {
        // True only while a loaded ad is waiting to be shown and destroy() has not run; after
        // show() this turns false until the next successful load.
        if (mATNativeLoader != null && mNativeAdTemp != null) {
            LogUtils.d(TAG, "[topon native ad ready] true");
            return true;
        }
        return false;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        // Checks run in this order: showing, destroyed, already loading, already loaded; only when
        // all pass is a network request made.
        if (mShowing && listener != null) {
            listener.onAdError(-1, "topon native ad is showing");
            return;
        }
        if (null == mATNativeLoader) {
            if (listener != null) {
                listener.onAdError(-1, "topon native ad is destroy");
            }
            return;
        }
        if (mLoading) {
            LogUtils.w(TAG, "[topon native ad is loading] " + mPosId);
            if (listener != null) {
                listener.onAdError(-1, "topon native ad is loading");
            }
            return;
        }
        // An ad loaded earlier and not yet shown is reused, and success is reported immediately
        // without a new request.
        if (mNativeAdTemp != null) {
            if (listener != null) {
                listener.onAdLoaded();
            }
            return;
        }
        mLoadListener = listener;
        // The flag is set before the request goes out; if the SDK never calls back, the timeout
        // clears it after 8 seconds so a later load() can retry.
        mLoading = true;
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000);
        }
        LogUtils.d(TAG, "[topon native ad posId] " + mPosId);

        AdsEventInfo eventInfo = new AdsEventInfo();
        eventInfo.eventName = "sdk_request_ad";
        eventInfo.scene = mScene;
        eventInfo.adType = AdType.NATIVE;
        eventInfo.adPlat = AdPlatform.TOPON_AD;
        eventInfo.adPosId = mPosId;
        ZeusAdsAnalytics.adEvent(eventInfo);

        Map<String, Object> localParams = new HashMap<>();
        LogUtils.d(TAG, "[topon native ad size] mNativeWidth=" + mNativeWidth + ", mNativeHeight=" + mNativeHeight);
        // Before any show() the measured size is 0, so 375 by 266 dp converted with
        // DimensUtils.dip2px is requested; after show() in a container measured 1080 by 600 px,
        // the next load requests 1080 by 600.
        int width = mNativeWidth <= 0 ? DimensUtils.dip2px(mActivity, 375) : mNativeWidth;
        int height = mNativeHeight <= 0 ? DimensUtils.dip2px(mActivity, 266) : mNativeHeight;
        localParams.put("key_width", width);
        localParams.put("key_height", height);
        localParams.put("tt_image_height", 0);
        localParams.put("gdtad_height", -2);
        mATNativeLoader.setLocalExtra(localParams);

        mATNativeLoader.makeAdRequest();
    }

    @Override
    public void show(Activity activity, ViewGroup adContainer, String adScene) {
        // The container is measured before the readiness check, so even a show() with no ad ready
        // sets the size used by the next load().
        mScene = adScene;
        mContainer = adContainer;
        if (mContainer != null) {
            mNativeWidth = mContainer.getMeasuredWidth();
            mNativeHeight = mContainer.getMeasuredHeight();
        }
        // Returns silently with no listener callback when there is no container or no loaded ad.
        if (mContainer == null || mNativeAdTemp == null) return;

        // Any previously displayed ad is destroyed before the new one takes its place.
        if (mNativeAd != null) {
            mNativeAd.destory();
        }
        mNativeAd = mNativeAdTemp;
        mContainer.removeAllViews();

        // A fresh ATNativeAdView is made on each show and kept GONE while it is rendered, then
        // made visible.
        mAtNativeAdView = new ATNativeAdView(mActivity);
        mContainer.addView(mAtNativeAdView);
        mAtNativeAdView.setVisibility(View.GONE);

        mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView nativeAdView, ATAdInfo entity) {
                LogUtils.d(TAG, "[on dislike click] ");
                // Closing through the dislike control goes through hide(), which removes the view
                // and fires onAdClose only if an impression was recorded.
                hide();
            }
        });
        mNativeAd.setNativeEventListener(mATNativeEventListener);
        LogUtils.d(TAG, "[topon native ad] isNativeExpress=" + mNativeAd.isNativeExpress());

        ATNativePrepareInfo nativePrepareInfo = null;
        // Express ads render their own content into the view; self-render ads inflate a layout
        // found by resource name at runtime and are filled from the ad material.
        if (mNativeAd.isNativeExpress()) {
            mNativeAd.renderAdContainer(mAtNativeAdView, null);
        } else {
            View nativeAdLayout = LayoutInflater.from(activity).inflate(
                    activity.getResources().getIdentifier("zeus_ads_topon_native_ad_item", "layout", activity.getPackageName()), null);
            if (nativeAdLayout.getParent() != null) {
                ((ViewGroup) nativeAdLayout.getParent()).removeView(nativeAdLayout);
            }
            nativePrepareInfo = new ATNativePrepareInfo();
            bindSelfRenderView(activity, mNativeAd.getAdMaterial(), nativeAdLayout, nativePrepareInfo);
            mNativeAd.renderAdContainer(mAtNativeAdView, nativeAdLayout);
        }
        mAtNativeAdView.setVisibility(View.VISIBLE);

        // For express ads the prepare info is null; for self-render it carries the views
        // registered in bindSelfRenderView.
        mNativeAd.prepare(mAtNativeAdView, nativePrepareInfo);

        mContainer.setVisibility(View.VISIBLE);
        // Measured again after the container is made visible; these values size the next load
        // request.
        mNativeWidth = mContainer.getMeasuredWidth();
        mNativeHeight = mContainer.getMeasuredHeight();
        // Clearing the pending ad makes isReady() false and forces the next load() to request a
        // new ad.
        mNativeAdTemp = null;
    }

    /**
     * One event listener object is shared by every ad shown by this instance.
     */
    private ATNativeEventListener mATNativeEventListener = new ATNativeEventListener() {
        @Override
        public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
            LogUtils.d(TAG, "[topon native ad onAdImpressed] " + entity);
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.TOPON_AD, mScene);
            }
            // mShowing turns true only here, so an ad hidden before its impression does not fire
            // onAdClose.
            mShowing = true;

            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "show_ad";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.NATIVE;
            eventInfo.adPlat = AdPlatform.TOPON_AD;
            eventInfo.adSourcePlat = TopOnAdUtils.getNetWorkName(entity.getNetworkFirmId());
            eventInfo.adSourcePosId = entity.getNetworkPlacementId();
            eventInfo.adExtraPosId = entity.getAdsourceId();
            // The impression's eCPM and publisher revenue are converted to float for the analytics
            // event, along with the currency and the source network identifiers.
            eventInfo.ecpm = (float)entity.getEcpm();
            eventInfo.revenue = entity.getPublisherRevenue().floatValue();
            eventInfo.currency = entity.getCurrency();
            eventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
            LogUtils.d(TAG, "[topon native ad onAdClicked] " + entity);
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.TOPON_AD, mScene);
            }

            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "click_ad";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.NATIVE;
            eventInfo.adPlat = AdPlatform.TOPON_AD;
            eventInfo.adSourcePlat = TopOnAdUtils.getNetWorkName(entity.getNetworkFirmId());
            eventInfo.adSourcePosId = entity.getNetworkPlacementId();
            eventInfo.adExtraPosId = entity.getAdsourceId();
            eventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        // The video callbacks are only logged; they change no state.
        @Override
        public void onAdVideoStart(ATNativeAdView view) {
            LogUtils.d(TAG, "[topon native ad onAdVideoStart] ");
        }

        @Override
        public void onAdVideoEnd(ATNativeAdView view) {
            LogUtils.d(TAG, "[topon native ad onAdVideoEnd] ");
        }

        @Override
        public void onAdVideoProgress(ATNativeAdView view, int progress) {
            LogUtils.d(TAG, "[topon native ad onAdVideoProgress] " + progress);
        }
    };

    /**
     * Fills the self-render layout from the ad material. Every optional part starts GONE and is
     * shown only when the material supplies it. nativePrepareInfo is the prepare info passed to the
     * SDK.
     */
    private void bindSelfRenderView(Context context, ATNativeMaterial nativeMaterial, View nativeAdLayout, ATNativePrepareInfo nativePrepareInfo) {
        // Views are looked up by resource name at runtime, so the inflated layout must define
        // every one of these ids.
        FrameLayout mainView = nativeAdLayout.findViewById(mActivity.getResources().getIdentifier("zeus_ads_topon_native_ad_image", "id", mActivity.getPackageName()));
        mainView.removeAllViews();
        mainView.setVisibility(View.GONE);

        RelativeLayout bottomView = nativeAdLayout.findViewById(mActivity.getResources().getIdentifier("zeus_ads_topon_native_bottom", "id", mActivity.getPackageName()));
        bottomView.setVisibility(View.GONE);

        FrameLayout iconView = nativeAdLayout.findViewById(mActivity.getResources().getIdentifier("zeus_ads_topon_native_ad_icon", "id", mActivity.getPackageName()));
        iconView.removeAllViews();
        iconView.setVisibility(View.GONE);

        TextView titleView = nativeAdLayout.findViewById(mActivity.getResources().getIdentifier("zeus_ads_topon_native_ad_title", "id", mActivity.getPackageName()));
        TextView descView = nativeAdLayout.findViewById(mActivity.getResources().getIdentifier("zeus_ads_topon_native_ad_desc", "id", mActivity.getPackageName()));
        TextView adFromView = nativeAdLayout.findViewById(mActivity.getResources().getIdentifier("zeus_ads_topon_native_ad_logo_text", "id", mActivity.getPackageName()));
        ATNativeImageView adLogoView = nativeAdLayout.findViewById(mActivity.getResources().getIdentifier("zeus_ads_topon_native_ad_logo", "id", mActivity.getPackageName()));

        ImageView closeView = nativeAdLayout.findViewById(mActivity.getResources().getIdentifier("zeus_ads_topon_native_ad_close", "id", mActivity.getPackageName()));
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        // Only the media area and the bottom bar are registered as click areas, and the same list
        // object is handed to the prepare info.
        mClickView.clear();
        mClickView.add(mainView);
        mClickView.add(bottomView);

        // Title and description are registered with the prepare info only when the material
        // supplies non-empty text.
        if (!TextUtils.isEmpty(nativeMaterial.getTitle())) {
            titleView.setText(nativeMaterial.getTitle());
            nativePrepareInfo.setTitleView(titleView);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(nativeMaterial.getDescriptionText())) {
            descView.setText(nativeMaterial.getDescriptionText());
            nativePrepareInfo.setDescView(descView);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }

        // Icon choice: a view supplied by the SDK first, then an image loaded from the icon URL,
        // otherwise the icon frame stays hidden.
        View adIconView = nativeMaterial.getAdIconView();
        iconView.removeAllViews();
        if (adIconView != null) {
            iconView.addView(adIconView);
            nativePrepareInfo.setIconView(adIconView);
            iconView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(nativeMaterial.getIconImageUrl())) {
            ATNativeImageView iconImageView = new ATNativeImageView(mActivity);
            iconView.addView(iconImageView);
            iconImageView.setImage(nativeMaterial.getIconImageUrl());
            nativePrepareInfo.setIconView(iconImageView);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        // The media view is requested using the frame's current width.
        View mainVideoView = nativeMaterial.getAdMediaView(mainView, mainView.getWidth());
        // The media view is detached from any earlier parent because a view with a parent cannot
        // be added elsewhere; addView would throw IllegalStateException.
        mainView.removeAllViews();
        if (mainVideoView != null && mainVideoView.getParent() != null) {
            ((ViewGroup) mainVideoView.getParent()).removeView(mainVideoView);
        }
        if (mainVideoView != null) {
            mainView.addView(mainVideoView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mainView.setVisibility(View.VISIBLE);
        } else {
            // Without a media view, the main image URL is used, falling back to the first entry of
            // the image list; if both are empty, the media frame stays GONE.
            String imageUrl = nativeMaterial.getMainImageUrl();
            if (TextUtils.isEmpty(imageUrl)) {
                List<String> imageList = nativeMaterial.getImageUrlList();
                if (imageList != null && imageList.size() > 0) {
                    imageUrl = imageList.get(0);
                }
            }
            LogUtils.d(TAG, "[imageUrl] " + imageUrl);
            if (!TextUtils.isEmpty(imageUrl)) {
                ATNativeImageView mainImageView = new ATNativeImageView(mActivity);
                mainImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mainImageView.setImage(imageUrl);
                mainView.addView(mainImageView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                nativePrepareInfo.setMainImageView(mainImageView);
                mainView.setVisibility(View.VISIBLE);
            }
        }

        // Logo choice: an SDK bitmap first, then the ad-choice icon URL (registered with the
        // prepare info), otherwise the logo is hidden and the ad-from text is shown when present.
        if (nativeMaterial.getAdLogo() != null) {
            adLogoView.setImageBitmap(nativeMaterial.getAdLogo());
            adLogoView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(nativeMaterial.getAdChoiceIconUrl())) {
            adLogoView.setImage(nativeMaterial.getAdChoiceIconUrl());
            nativePrepareInfo.setAdLogoView(adLogoView);
            adLogoView.setVisibility(View.VISIBLE);
        } else {
            adLogoView.setImageBitmap(null);
            adLogoView.setVisibility(View.GONE);
            String from = nativeMaterial.getAdFrom();
            if (!TextUtils.isEmpty(from)) {
                adFromView.setText(from);
                adFromView.setVisibility(View.VISIBLE);
            }
        }
        // The close button and bottom bar are shown in every case; the close button is also
        // registered with the SDK through the prepare info.
        closeView.setVisibility(View.VISIBLE);
        nativePrepareInfo.setCloseView(closeView);
        nativePrepareInfo.setClickViewList(mClickView);
        bottomView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // Views are removed and the container hidden before the SDK ad is unbound and destroyed; a
        // second call finds the fields already null or false and does nothing more.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mNativeAd != null) {
            if (mAtNativeAdView != null) {
                mNativeAd.clear(mAtNativeAdView);
            }
            mNativeAd.destory();
            mNativeAd = null;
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
        // After this, load() reports the destroyed error and isReady() returns false, because the
        // loader and the pending ad are both nulled.
        hide();
        if (mNativeAdTemp != null) {
            mNativeAdTemp.destory();
            mNativeAdTemp = null;
        }

        mContainer = null;
        mATNativeLoader = null;
        mActivity = null;
        mLoadListener = null;
        mListener = null;
    }
}
