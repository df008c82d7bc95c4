/*
 * Wraps an AnyThink native ad as an interstitial shown in a centred dialog. load() asks the
 * ATNative loader for an ad and posts an 8-second main-thread timeout that only clears the loading
 * flag; the network listener keeps the result in mNativeAdTemp and notifies the one-shot load
 * listener once. show() moves that pending ad into mNativeAd, renders it into a container inside
 * the dialog and opens it, while impression and click callbacks go to the interstitial listener
 * and analytics. hide() runs on dismiss, on the close view or on dislike; it tears down the shown
 * ad, reports close and reward, and starts the next load.
 */
package com.zeus.ads.topon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.utils.DimensUtils;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.topon.utils.TopOnAdUtils;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the dialog's own dismiss listener, so every way the dialog closes ends in hide().
 */
public class ToponNativeInterstitialAd implements IInterstitialAd, DialogInterface.OnDismissListener {

    private static final String TAG = ToponNativeInterstitialAd.class.getName();
    /**
     * Used as the Message "what" code for the load timeout, not as a duration; the 8000 ms delay
     * is chosen in load().
     */
    private static final int LOADING_TIMEOUT = 1;

    /**
     * Shown as a toast at impression, only for reward shows and only when the stored "adguide"
     * flag is true.
     */
    private final static String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";

    private String mPosId;
    private Activity mActivity;
    private String mScene;
    private OnAdLoadListener mLoadListener;
    private IInterstitialAdListener mListener;
    /**
     * True from makeAdRequest() until a load callback arrives or the timeout message clears it;
     * while true, load() rejects new requests.
     */
    private boolean mLoading;
    /**
     * Set at impression rather than in show(), and cleared by hide(). Close and reward callbacks
     * depend on it, so a dismiss before impression sends neither.
     */
    private boolean mShowing;
    /**
     * Set by a click and read by hide()'s delayed reward check. It is reset at each show and after
     * each reward result.
     */
    private boolean mOnReward;
    /**
     * Copied from show(); it decides whether the guide toast appears and whether hide() reports a
     * reward outcome.
     */
    private boolean mIsReward;
    private ToponNativeInterstitialAdDialog mAdDialog;
    private FrameLayout mContainer;
    private ATNative mATNativeLoader;
    /**
     * The ad currently rendered in the dialog. Lifecycle events are forwarded only to this ad,
     * never to the pending one.
     */
    private NativeAd mNativeAd;
    private ATNativeAdView mAtNativeAdView;
    /**
     * A loaded ad that has not been shown yet. It is non-null exactly when isReady() is true, and
     * show() clears it.
     */
    private NativeAd mNativeAdTemp;
    private Handler mHandler;

    /**
     * Rebuilt on every self-render bind. It holds only the image container and the bottom view;
     * title, description and icon are registered on the prepare info separately.
     */
    private List<View> mClickView = new ArrayList<>();
    /**
     * One listener instance is attached to every shown ad, so it always reads the current mScene,
     * mIsReward and mPosId.
     */
    private ATNativeEventListener mATNativeEventListener = new ATNativeEventListener() {
        @Override
        public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon native interstitial ad onAdImpressed] " + atAdInfo);
            // Both conditions are needed: the toast appears only for reward shows, and only when
            // the stored flag is set.
            if (mIsReward && ZeusStorageManager.getInstance().getBoolean("adguide")) {
                ToastUtils.showToast(INTERSTITIAL_GUIDE_HINT);
            }
            if (mListener != null)
                mListener.onAdShow(AdPlatform.TOPON_AD, mScene);
            // mShowing becomes true only here. Until the impression arrives, show() can be called
            // again and hide() treats the ad as never shown.
            mShowing = true;

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "show_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.NATIVE_INTERSTITIAL;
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
        public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon native interstitial ad onAdClicked] " + atAdInfo);
            // A click is what counts as earning the reward. Only the 800 ms runnable in hide()
            // reads this flag.
            mOnReward = true;
            if (mListener != null)
                mListener.onAdClick(AdPlatform.TOPON_AD, mScene);


            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "click_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.NATIVE_INTERSTITIAL;
            adsEventInfo.adPlat = AdPlatform.TOPON_AD;
            adsEventInfo.adSourcePlat = TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId());
            adsEventInfo.adSourcePosId = atAdInfo.getNetworkPlacementId();
            adsEventInfo.adExtraPosId = atAdInfo.getAdsourceId();
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onAdVideoStart(ATNativeAdView atNativeAdView) {
            LogUtils.d(TAG, "[topon native interstitial ad onAdVideoStart] ");
        }

        @Override
        public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
            LogUtils.d(TAG, "[topon native interstitial ad onAdVideoEnd] ");
        }

        @Override
        public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {
            LogUtils.d(TAG, "[topon native interstitial ad onAdVideoProgress] " + progress);
        }
    };

    @SuppressLint("HandlerLeak")
    public ToponNativeInterstitialAd(Activity activity, String posId) {
        mActivity = activity;
        mPosId = posId;
        // Bound to the main looper and handles only the timeout code. It clears mLoading so that a
        // request that never calls back does not block later loads. It does not notify
        // mLoadListener, so that listener waits for a real callback or is replaced by the next
        // load().
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == LOADING_TIMEOUT)
                    mLoading = false;
            }
        };
        // Registered once per instance. onDestroy releases only the shown ad; a pending
        // mNativeAdTemp is released only through destroy().
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new ActivityLifecycleAdapter() {
            @Override
            public void onPause() {
                if (mNativeAd != null)
                    mNativeAd.onPause();
            }

            @Override
            public void onResume() {
                if (mNativeAd != null)
                    mNativeAd.onResume();
            }

            @Override
            public void onDestroy() {
                if (mNativeAd != null)
                    mNativeAd.destory();
            }
        });
        // The dialog and container are built before the loader, so show() can always find
        // mContainer while the activity is alive.
        init();
    }

    private void init() {
        initDialog();
        mATNativeLoader = new ATNative(mActivity, mPosId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                LogUtils.d(TAG, "[topon native interstitial ad onNativeAdLoaded] ");
                // Cancels the pending timeout. Without this, a stale timeout could clear mLoading
                // in the middle of a later request.
                if (mHandler != null)
                    mHandler.removeCallbacksAndMessages(null);
                mLoading = false;
                if (mATNativeLoader != null) {
                    // The SDK can report a load and still return null here. In that case the code
                    // falls through to the failure path below instead of returning.
                    mNativeAdTemp = mATNativeLoader.getNativeAd();
                    if (mNativeAdTemp != null) {
                        if (mLoadListener != null) {
                            mLoadListener.onAdLoaded();
                            // Clearing the listener after one call means each load() caller hears
                            // at most one result.
                            mLoadListener = null;
                        }

                        AdsEventInfo adsEventInfo = new AdsEventInfo();
                        adsEventInfo.eventName = "sdk_request_ad_success";
                        adsEventInfo.scene = mScene;
                        adsEventInfo.adType = AdType.NATIVE_INTERSTITIAL;
                        adsEventInfo.adPlat = AdPlatform.TOPON_AD;
                        adsEventInfo.adPosId = mPosId;
                        ZeusAdsAnalytics.adEvent(adsEventInfo);
                        // Returning here keeps the failure event below from also being sent for a
                        // good load.
                        return;
                    }
                }
                if (mLoadListener != null) {
                    mLoadListener.onAdError(-1, "native ad is null");
                    mLoadListener = null;
                }

                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.eventName = "sdk_request_ad_failed";
                adsEventInfo.scene = mScene;
                adsEventInfo.adType = AdType.NATIVE_INTERSTITIAL;
                adsEventInfo.adPlat = AdPlatform.TOPON_AD;
                adsEventInfo.adPosId = mPosId;
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                LogUtils.e(TAG, "[topon native interstitial ad onNativeAdLoadFail] " + adError.printStackTrace());
                if (mLoadListener != null) {
                    // The SDK error code is a string; it is converted to an int before it goes to
                    // the load listener.
                    mLoadListener.onAdError(Integer.parseInt(adError.getCode()), adError.getFullErrorInfo());
                    mLoadListener = null;
                }
                mLoading = false;
                if (mHandler != null)
                    mHandler.removeCallbacksAndMessages(null);

                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.eventName = "sdk_request_ad_failed";
                adsEventInfo.scene = mScene;
                adsEventInfo.adType = AdType.NATIVE_INTERSTITIAL;
                adsEventInfo.adPlat = AdPlatform.TOPON_AD;
                adsEventInfo.adPosId = mPosId;
                adsEventInfo.msg = adError.getFullErrorInfo();
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
        });
    }

    private void initDialog() {
        // This guard makes the method do nothing on repeat calls or after destroy() has nulled the
        // activity.
        if (mAdDialog == null && mActivity != null) {
            mContainer = new FrameLayout(mActivity);
            mAdDialog = new ToponNativeInterstitialAdDialog(mActivity);
            int width, height;
            // Landscape uses half the window width and three quarters of the height; portrait is
            // the reverse. For a 1920x1080 landscape window this gives 960x810, and for 1080x1920
            // portrait it gives 810x960. The multiply comes before the integer divide.
            if (ZeusSDK.getInstance().isLandscapeGame()) {
                width = DimensUtils.getWindowWidth(mActivity) / 2;
            } else {
                width = DimensUtils.getWindowWidth(mActivity) * 3 / 4;
            }
            if (ZeusSDK.getInstance().isLandscapeGame()) {
                height = DimensUtils.getWindowHeight(mActivity) * 3 / 4;
            } else {
                height = DimensUtils.getWindowHeight(mActivity) / 2;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.CENTER;
            mAdDialog.addContentView(mContainer, params);
            // With this listener, a back press or outside touch goes through hide() just like the
            // close button.
            mAdDialog.setOnDismissListener(this);
        }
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
        // Ready means a pending ad exists and the loader has not been nulled by destroy().
        if (mATNativeLoader != null && mNativeAdTemp != null) {
            LogUtils.d(TAG, "[topon native interstitial ad ready]" + true);
            return true;
        } else
            return false;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void load(OnAdLoadListener listener) {
        // This check applies only when a listener is given. hide() calls load(null) after clearing
        // mShowing, so its reload is never blocked here.
        if (mShowing && listener != null) {
            listener.onAdError(-1, "topon native interstitial ad is showing");
            return;
        }
        if (mATNativeLoader != null) {
            // A second load during a request is rejected and does not replace mLoadListener, so
            // the first caller still gets the result.
            if (mLoading) {
                LogUtils.w(TAG, "[topon native interstitial ad is loading] " + mPosId);
                if (listener != null)
                    listener.onAdError(-1, "topon native interstitial ad is loading");
                return;
            }
            // If an ad is already waiting, success is reported at once and no network request is
            // made.
            if (mNativeAdTemp != null) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            } else {
                mLoadListener = listener;
                mLoading = true;
                if (mHandler != null) {
                    // The timeout only clears mLoading after 8 s. A late SDK callback still
                    // reaches whichever listener is stored at that time.
                    mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000);
                }
                LogUtils.d(TAG, "[topon native interstitial ad posId] " + mPosId);

                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.eventName = "sdk_request_ad";
                adsEventInfo.scene = mScene;
                adsEventInfo.adType = AdType.NATIVE_INTERSTITIAL;
                adsEventInfo.adPlat = AdPlatform.TOPON_AD;
                adsEventInfo.adPosId = mPosId;
                ZeusAdsAnalytics.adEvent(adsEventInfo);
                Map<String, Object> localParams = new HashMap<>();
                // The request sizes are 375x266 dp converted to pixels for the current screen. The
                // other two keys are passed to the SDK as they are.
                localParams.put("key_width", DimensUtils.dip2px(mActivity, 375.0F));
                localParams.put("key_height", DimensUtils.dip2px(mActivity, 266.0F));
                localParams.put("tt_image_height", 0);
                localParams.put("gdtad_height", -2);
                mATNativeLoader.setLocalExtra(localParams);
                mATNativeLoader.makeAdRequest();
            }
        } else {
            if (listener != null)
                listener.onAdError(-1, "topon native interstitial ad is destroy");
        }
    }

    @Override
    public void show(Activity activity, String scene, boolean isReward) {
        // Scene and reward flag are stored before the showing check, so even a rejected call
        // changes the values that a pending close or reward check will read.
        mScene = scene;
        mIsReward = isReward;
        if (mShowing) {
            if (mListener != null) {
                mListener.onAdError(-1, "topon native interstitial is showing");
            }
            LogUtils.e(TAG, "[topon native interstitial is showing] ");
            return;
        }
        // With no pending ad, or after destroy() has nulled the container, the call does nothing
        // and sends no callback.
        if (mContainer != null && mNativeAdTemp != null) {
            if (mNativeAd != null) {
                // Releases an earlier shown ad that hide() did not clear before the new one takes
                // its place.
                mNativeAd.destory();
            }
            mNativeAd = mNativeAdTemp;
            mContainer.removeAllViews();
            mAtNativeAdView = new ATNativeAdView(mActivity);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            mContainer.addView(mAtNativeAdView, params);
            // The ad view stays hidden while it is rendered and bound, and becomes visible just
            // before prepare().
            mAtNativeAdView.setVisibility(View.GONE);
            mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    LogUtils.d(TAG, "[on dislike click] ");
                    // The SDK's close or dislike button goes through the same teardown as the
                    // dialog being dismissed.
                    hide();
                }
            });
            mNativeAd.setNativeEventListener(mATNativeEventListener);
            LogUtils.d(TAG, "[topon native interstitial ad] isNativeExpress=" + mNativeAd.isNativeExpress());
            ATNativePrepareInfo natPrepareInfo = null;
            // Express ads draw their own content. Non-express ads are self-rendered into a layout
            // that is looked up by name in the app package; if that layout is missing, the id is 0
            // and inflate fails.
            if (!mNativeAd.isNativeExpress()) {
                View selfRenderView = LayoutInflater.from(activity).inflate(activity.getResources()
                        .getIdentifier("zeus_ads_topon_native_ad_item", "layout",
                                activity.getPackageName()), null);
                if (selfRenderView.getParent() != null) {
                    ((ViewGroup) selfRenderView.getParent()).removeView(selfRenderView);
                }
                natPrepareInfo = new ATNativePrepareInfo();
                bindSelfRenderView(activity, mNativeAd.getAdMaterial(), selfRenderView, natPrepareInfo);
                mNativeAd.renderAdContainer(mAtNativeAdView, selfRenderView);
            } else {
                mNativeAd.renderAdContainer(mAtNativeAdView, null);
            }
            mAtNativeAdView.setVisibility(View.VISIBLE);
            // prepare() runs after renderAdContainer so the SDK can register the views filled by
            // bindSelfRenderView; for express ads the prepare info stays null.
            mNativeAd.prepare(mAtNativeAdView, natPrepareInfo);
            mContainer.setVisibility(View.VISIBLE);
            if (mAdDialog != null) {
                mAdDialog.show();
            }
            // Clearing the pending ad makes isReady() false until the reload from hide() or a
            // later load() finishes; the reward flag starts fresh for this show.
            mNativeAdTemp = null;
            mOnReward = false;
        }
    }

    /**
     * Fills the self-render layout from the ad material and records the views the SDK must track
     * in the prepare info. Each view id is looked up by name at runtime, so the layout must
     * provide every one of them.
     */
    private void bindSelfRenderView(Context context, final ATNativeMaterial atNativeMaterial, View selfRenderView,
                                    ATNativePrepareInfo natPrepareInfo) {
        FrameLayout imageContainer = selfRenderView.findViewById(mActivity.getResources()
                .getIdentifier("zeus_ads_topon_native_ad_image", "id", mActivity.getPackageName()));
        // The image, bottom and icon areas start empty and hidden; each is shown again only when
        // the material has content for it.
        imageContainer.removeAllViews();
        imageContainer.setVisibility(View.GONE);
        RelativeLayout bottomView = selfRenderView.findViewById(mActivity.getResources()
                .getIdentifier("zeus_ads_topon_native_bottom", "id", mActivity.getPackageName()));
        bottomView.setVisibility(View.GONE);
        FrameLayout iconView = selfRenderView.findViewById(mActivity.getResources()
                .getIdentifier("zeus_ads_topon_native_ad_icon", "id", mActivity.getPackageName()));
        iconView.removeAllViews();
        iconView.setVisibility(View.GONE);
        TextView titleView = selfRenderView.findViewById(mActivity.getResources()
                .getIdentifier("zeus_ads_topon_native_ad_title", "id", mActivity.getPackageName()));
        TextView descView = selfRenderView.findViewById(mActivity.getResources()
                .getIdentifier("zeus_ads_topon_native_ad_desc", "id", mActivity.getPackageName()));
        TextView logoView = selfRenderView.findViewById(mActivity.getResources()
                .getIdentifier("zeus_ads_topon_native_ad_logo_text", "id", mActivity.getPackageName()));

        ATNativeImageView logoImageView = selfRenderView.findViewById(mActivity.getResources()
                .getIdentifier("zeus_ads_topon_native_ad_logo", "id", mActivity.getPackageName()));
        ImageView closeView = selfRenderView.findViewById(mActivity.getResources()
                .getIdentifier("zeus_ads_topon_native_ad_close", "id", mActivity.getPackageName()));
        // The close view is kept hidden while binding, so it cannot be tapped on a half-filled
        // layout.
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // The list is cleared because it is a field reused on every show, and stale views from an
        // earlier ad must not be registered.
        mClickView.clear();
        mClickView.add(imageContainer);
        mClickView.add(bottomView);

        String title = atNativeMaterial.getTitle();
        // Title and description views are shown and registered only when their text is non-empty;
        // otherwise they are hidden.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            natPrepareInfo.setTitleView(titleView);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        String desc = atNativeMaterial.getDescriptionText();
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
            natPrepareInfo.setDescView(descView);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }

        // The icon uses the SDK's own view first, then a URL loaded into an ATNativeImageView, and
        // is hidden if the material has neither.
        View adIconView = atNativeMaterial.getAdIconView();
        iconView.removeAllViews();
        if (adIconView != null) {
            iconView.addView(adIconView);
            natPrepareInfo.setIconView(adIconView);
            iconView.setVisibility(View.VISIBLE);
        } else {
            String iconImageUrl = atNativeMaterial.getIconImageUrl();
            if (!TextUtils.isEmpty(iconImageUrl)) {
                ATNativeImageView iconImage = new ATNativeImageView(mActivity);
                iconView.addView(iconImage);
                iconImage.setImage(iconImageUrl);
                natPrepareInfo.setIconView(iconImage);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);

            }
        }
        // The layout has just been inflated and not yet measured, so the width passed here is 0.
        View mediaView = atNativeMaterial.getAdMediaView(imageContainer, imageContainer.getWidth());

        imageContainer.removeAllViews();
        // A view that still has a parent cannot be added elsewhere, since addView would throw, so
        // the media view is detached first.
        if (mediaView != null && mediaView.getParent() != null) {
            ((ViewGroup) mediaView.getParent()).removeView(mediaView);
        }
        if (mediaView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageContainer.addView(mediaView, params);
            imageContainer.setVisibility(View.VISIBLE);
        } else {
            // When there is no media view, the image comes from the main image URL or else the
            // first list entry. If neither exists, the container stays hidden.
            String imageUrl = atNativeMaterial.getMainImageUrl();
            if (TextUtils.isEmpty(imageUrl)) {
                List<String> list = atNativeMaterial.getImageUrlList();
                if (list != null && list.size() > 0) {
                    imageUrl = list.get(0);
                }
            }
            LogUtils.d(TAG, "[imageUrl] " + imageUrl);

            if (!TextUtils.isEmpty(imageUrl)) {
                ATNativeImageView imageView = new ATNativeImageView(mActivity);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImage(imageUrl);
                imageContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                natPrepareInfo.setMainImageView(imageView);
                imageContainer.setVisibility(View.VISIBLE);
            }
        }

        // A bitmap logo is displayed but not registered on the prepare info; only a logo loaded
        // from the ad-choice URL is registered as the ad logo view.
        if (atNativeMaterial.getAdLogo() != null) {
            logoImageView.setImageBitmap(atNativeMaterial.getAdLogo());
            logoImageView.setVisibility(View.VISIBLE);
        } else {
            String adChoiceIconUrl = atNativeMaterial.getAdChoiceIconUrl();
            if (!TextUtils.isEmpty(adChoiceIconUrl)) {
                logoImageView.setImage(adChoiceIconUrl);
                natPrepareInfo.setAdLogoView(logoImageView);
                logoImageView.setVisibility(View.VISIBLE);
            } else {
                logoImageView.setImageBitmap(null);
                logoImageView.setVisibility(View.GONE);
            }
        }
        // The close button is revealed only after binding finishes; it is the close view, not one
        // of the click views.
        closeView.setVisibility(View.VISIBLE);
        natPrepareInfo.setCloseView(closeView);
        natPrepareInfo.setClickViewList(mClickView);
        bottomView.setVisibility(View.VISIBLE);
    }

    /**
     * Each step checks its own state, so repeat calls are harmless. hide() dismisses the dialog,
     * which leads back to onDismiss and hide(); that second call finds mNativeAd null and mShowing
     * false and does nothing more.
     */
    private void hide() {
        if (mAdDialog != null && mAdDialog.isShowing()) {
            mAdDialog.dismiss();
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }

        if (mNativeAd != null) {
            if (mAtNativeAdView != null) {
                // The SDK's bindings on the ad view are cleared before the ad is destroyed;
                // mNativeAd is then nulled so lifecycle events stop reaching it.
                mNativeAd.clear(mAtNativeAdView);
            }
            mNativeAd.destory();
            mNativeAd = null;
        }

        // This guard fires the close and reward reporting once per impression and is skipped when
        // nothing was shown.
        if (mShowing) {
            mShowing = false;
            if (mListener != null)
                mListener.onAdClose(AdPlatform.TOPON_AD, mScene);
            // The reward result comes 800 ms after onAdClose and only for reward shows, to the
            // listener of the closed show even if destroy() runs meanwhile. mIsReward is read when
            // the runnable runs, so a show() within that window changes which branch is taken.
            final IInterstitialAdListener listener = mListener;
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mIsReward) {
                        if (mOnReward) {
                            if (listener != null)
                                listener.onAdReward();
                        } else {
                            if (listener != null)
                                listener.onAdRewardFailed();
                        }
                        mOnReward = false;
                    }
                }
            }, 800);
            // A replacement ad is requested at once. mNativeAdTemp was cleared in show(), so this
            // starts a network request unless one is already running or the loader is gone.
            load(null);
        }
    }

    @Override
    public void destroy() {
        // hide() runs first, while the loader still exists, so a close here can start one last
        // request just before the loader is dropped. After that, load() reports the "destroy"
        // error.
        hide();
        if (mNativeAdTemp != null) {
            // The pending ad is released here because the lifecycle listener only forwards events
            // to the shown ad.
            mNativeAdTemp.destory();
            mNativeAdTemp = null;
        }
        mContainer = null;
        mATNativeLoader = null;
        mActivity = null;
        mLoadListener = null;
        mListener = null;
        mAdDialog = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        hide();
    }
}
