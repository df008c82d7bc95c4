/*
 * Adapts the TopOn (AnyThink) splash SDK to the ISplashAd interface. show() records the scene and
 * activity, inflates a branding layout into the caller's container, builds an ATSplashAd from the
 * placement id, reports a request event and starts loading. The placement id is either a plain id
 * or a JSON config that can carry a default config string or per-network parameters, which become
 * an ATMediationRequestInfo. The SDK listener then shows the loaded ad into the inner container,
 * hides the branding bar, forwards lifecycle events to the registered ISplashAdListener and sends
 * matching analytics events. setAdListener must come before show for load results to reach the
 * caller.
 */
package com.zeus.ads.topon;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;
import com.anythink.network.gdt.GDTATRequestInfo;
import com.anythink.network.ks.KSATRequestInfo;
import com.anythink.network.mintegral.MintegralATRequestInfo;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.ads.api.splash.ISplashAdListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.topon.utils.TopOnAdUtils;
import com.zeus.ads.topon.utils.TopOnNetwork;
import com.zeus.log.api.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ToponSplashAd implements ISplashAd {

    private static final String TAG = ToponSplashAd.class.getCanonicalName();

    private FrameLayout mSplashContainer;
    private ATSplashAd mATSplashAd;
    private ISplashAdListener mListener;
    private String mScene;
    private Activity mActivity;
    /**
     * Branding bar holding the app icon, title and description; it is visible while loading and
     * hidden once an ad loads or when title or description is empty.
     */
    private RelativeLayout mLogoView;
    private TextView mTitleView, mDesView;
    private ImageView mLogoIconView;

    /**
     * Holds the constructor value until init runs; when that value is a JSON config, init replaces
     * it with its topon_splashId, so later callbacks and analytics report the extracted id.
     */
    private String mPosId;
    private String mDesc;
    private String mTitle;

    /**
     * Single listener handed to every ATSplashAd constructor; its callbacks read mScene, mPosId,
     * mActivity and mSplashContainer, which show and init set before loading starts.
     */
    private ATSplashAdListener mATSplashAdListener = new ATSplashAdListener() {

        @Override
        public void onAdLoaded(boolean isTimeout) {
            LogUtils.d(TAG, "[topon splash ad onAdLoaded] " + isTimeout);

            if (mListener != null) {
                mListener.onAdLoaded();
            }
            AdsEventInfo info = new AdsEventInfo();
            info.eventName = "sdk_request_ad_success";
            info.scene = mScene;
            info.adType = AdType.SPLASH;
            info.adPlat = AdPlatform.TOPON_AD;
            info.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(info);

            // Hiding the branding bar leaves the whole layout to the ad shown in mSplashContainer.
            if (mLogoView != null) {
                mLogoView.setVisibility(View.GONE);
            }
            // The scene id is derived from ad type, placement and scene; an empty result means no
            // scenario entry and the show overload without a scene id.
            String adSceneId = TopOnAdUtils.getSceneId(AdType.SPLASH, mPosId, mScene);

            if (!TextUtils.isEmpty(mPosId) && !TextUtils.isEmpty(adSceneId)) {
                ATRewardVideoAd.entryAdScenario(mPosId, adSceneId);
            }

            // destroy() nulls mATSplashAd, so a load that completes after destroy shows nothing.
            if (mATSplashAd != null) {
                if (!TextUtils.isEmpty(adSceneId)) {
                    mATSplashAd.show(mActivity, mSplashContainer, adSceneId);
                } else {
                    mATSplashAd.show(mActivity, mSplashContainer);
                }
            }
        }

        @Override
        public void onAdLoadTimeout() {
            // Only logs; neither the listener nor analytics is notified from this callback.
            LogUtils.e(TAG, "[topon splash ad onAdLoadTimeout] ");
        }

        @Override
        public void onNoAdError(AdError adError) {
            LogUtils.e(TAG, "[topon splash ad onNoAdError] " + adError.printStackTrace());

            if (mListener != null) {
                // AdError carries its code as a string, so it is parsed to the int the listener
                // expects.
                mListener.onAdError(Integer.parseInt(adError.getCode()), adError.getFullErrorInfo());
            }
            AdsEventInfo info = new AdsEventInfo();
            info.eventName = "sdk_request_ad_failed";
            info.scene = mScene;
            info.adType = AdType.SPLASH;
            info.adPlat = AdPlatform.TOPON_AD;
            info.adPosId = mPosId;
            info.msg = adError.getFullErrorInfo();
            ZeusAdsAnalytics.adEvent(info);
        }

        @Override
        public void onAdShow(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon splash ad onAdShow] " + atAdInfo);

            if (mListener != null) {
                mListener.onAdShow(AdPlatform.TOPON_AD, mScene);
            }
            AdsEventInfo info = new AdsEventInfo();
            info.eventName = "show_ad";
            info.scene = mScene;
            info.adType = AdType.SPLASH;
            info.adPlat = AdPlatform.TOPON_AD;
            info.adSourcePlat = TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId());
            info.adSourcePosId = atAdInfo.getNetworkPlacementId();
            // ATAdInfo reports eCPM and publisher revenue as doubles; both are narrowed to float
            // for the analytics record.
            info.ecpm = (float) atAdInfo.getEcpm();
            info.revenue = atAdInfo.getPublisherRevenue().floatValue();
            info.currency = atAdInfo.getCurrency();
            info.adExtraPosId = atAdInfo.getAdsourceId();
            info.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(info);
        }

        @Override
        public void onAdClick(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon splash ad onAdClick] " + atAdInfo);

            if (mListener != null) {
                mListener.onAdClick(AdPlatform.TOPON_AD, mScene);
            }

            AdsEventInfo info = new AdsEventInfo();
            info.eventName = "click_ad";
            info.scene = mScene;
            info.adType = AdType.SPLASH;
            info.adPlat = AdPlatform.TOPON_AD;
            // The firm id is turned into a network name by TopOnAdUtils, so click and show events
            // name the serving network the same way.
            info.adSourcePlat = TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId());
            info.adSourcePosId = atAdInfo.getNetworkPlacementId();
            info.adExtraPosId = atAdInfo.getAdsourceId();
            info.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(info);
        }

        @Override
        public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
            LogUtils.d(TAG, "[topon splash ad onAdDismissed] " + atAdInfo);

            // A splash-eye ad, when the extra info supplies one, is destroyed before the close is
            // forwarded; dismissal sends no analytics event.
            if (atSplashAdExtraInfo != null) {
                IATSplashEyeAd atSplashEyeAd = atSplashAdExtraInfo.getAtSplashEyeAd();
                if (atSplashEyeAd != null) {
                    atSplashEyeAd.destroy();
                }
            }

            if (mListener != null) {
                mListener.onAdClose(AdPlatform.TOPON_AD, mScene);
            }
        }
    };

    /**
     * posId may be a plain placement id or a JSON object string; title and desc only feed the
     * branding bar.
     */
    public ToponSplashAd(String posId, String title, String desc) {
        mPosId = posId;
        mTitle = title;
        mDesc = desc;
    }

    @Override
    public void setAdListener(ISplashAdListener listener) {
        mListener = listener;
    }

    @Override
    public void show(Activity activity, ViewGroup container, int index, String scene) {
        mScene = scene;
        mActivity = activity;
        init(mActivity, container, mTitle, mDesc);
        if (mATSplashAd != null) {
            AdsEventInfo info = new AdsEventInfo();
            info.eventName = "sdk_request_ad";
            info.scene = mScene;
            info.adType = AdType.SPLASH;
            info.adPlat = AdPlatform.TOPON_AD;
            info.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(info);

            mATSplashAd.loadAd();
        }
    }

    private void init(Activity activity, ViewGroup container, String title, String desc) {
        // The layout and view ids are resolved by name at runtime from the host app's package; the
        // view is inflated without a parent and attached below with MATCH_PARENT params.
        View contentView = LayoutInflater.from(activity.getApplicationContext())
            .inflate(
                activity.getResources().getIdentifier("zeus_ads_topon_layout_splash_2", "layout",
                    activity.getPackageName()), null);
        mSplashContainer = contentView.findViewById(
            activity.getResources().getIdentifier("zeus_ads_topon_splash_container", "id",
                activity.getPackageName()));
        mLogoView = contentView.findViewById(
            activity.getResources()
                .getIdentifier("zeus_ads_topon_splash_logo_view", "id", activity.getPackageName()));

        if (mLogoView != null) {
            mLogoView.setVisibility(View.VISIBLE);
        }

        mDesView = contentView.findViewById(
            activity.getResources().getIdentifier("zeus_ads_topon_splash_desc", "id",
                activity.getPackageName()));
        mTitleView = contentView.findViewById(
            activity.getResources().getIdentifier("zeus_ads_topon_splash_title", "id",
                activity.getPackageName()));
        mLogoIconView = contentView.findViewById(
            activity.getResources().getIdentifier("zeus_ads_topon_splash_logo", "id",
                activity.getPackageName()));
        // Branding appears only when both texts are non-empty; the title is cut to 8 characters
        // and the description to 13, so a 10-character title shows its first 8.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
            if (title.length() > 8) {
                title = title.substring(0, 8);
            }

            if (desc.length() > 13) {
                desc = desc.substring(0, 13);
            }

            mTitleView.setText(title);
            mDesView.setText(desc);

            Drawable icon = null;
            // The icon comes from the package manager; any exception is printed and the icon view
            // keeps its layout default.
            try {
                icon = activity.getPackageManager()
                    .getApplicationIcon(activity.getPackageName());
                if (icon != null && mLogoIconView != null) {
                    mLogoIconView.setImageDrawable(icon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mLogoView.setVisibility(View.GONE);
        }

        // Every call adds a new content view to the container.
        container.addView(contentView,
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // A value counts as a JSON config only if it starts with "{" and ends with "}". If parsing
        // or a required key fails, the JSONException is caught and the plain constructor below
        // runs; mPosId is then still the raw string if topon_splashId was never read, or the
        // extracted id otherwise.
        if (!TextUtils.isEmpty(mPosId) && mPosId.startsWith("{") && mPosId.endsWith("}")) {
            try {
                LogUtils.d(TAG, "[topon splash ad posId config] " + mPosId);
                JSONObject posIdConfig = new JSONObject(mPosId);

                // getString throws JSONException when topon_splashId is missing, which skips the
                // rest of the config path.
                mPosId = posIdConfig.getString("topon_splashId");

                LogUtils.d(TAG, "[topon_splashId] " + mPosId);

                // The comment inside this block describes the intended precedence: a non-empty
                // defaultConfig is used before network_params are read.
                if (!TextUtils.isEmpty(mPosId)) {
                    // When present and non-empty, this takes precedence over network_params.
                    String defaultConfig = posIdConfig.optString("defaultConfig");
                    LogUtils.d(TAG, "[defaultConfig] " + defaultConfig);

                    // A non-empty defaultConfig makes its own constructor and returns, so
                    // network_params, topon_networkId and topon_adSourceId are never read.
                    if (!TextUtils.isEmpty(defaultConfig)) {
                        mATSplashAd = new ATSplashAd(activity, mPosId, mATSplashAdListener,
                            defaultConfig);
                        return;
                    }

                    // Both keys are required here; a missing one throws and falls through to the
                    // plain constructor.
                    int adSource = posIdConfig.getInt("topon_networkId");
                    String adSourcePosId = posIdConfig.getString("topon_adSourceId");
                    LogUtils.d(TAG, "[topon splash ad config] " + "topon_splashId=" + mPosId
                        + ", topon_networkId=" + adSource + ", topon_adSourceId=" + adSourcePosId);
                    ATMediationRequestInfo info = getATMediationRequestInfo(
                        posIdConfig.getJSONObject("network_params"), adSource, adSourcePosId);
                    // A null result (unknown or non-positive network id, or missing parameters)
                    // also falls through to the plain constructor.
                    if (info != null) {
                        mATSplashAd = new ATSplashAd(activity, mPosId, info, mATSplashAdListener);

                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        LogUtils.d(TAG, "[topon splash ad posId] " + mPosId);

        // Fallback for plain ids, an empty topon_splashId and every failed config path.
        mATSplashAd = new ATSplashAd(activity, mPosId, mATSplashAdListener);
    }

    /**
     * Builds the network-specific request info from the network_params keys that belong to
     * adSource. Returns null for a non-positive id, null params, an id with no case, or any
     * missing key (JSONException). For example, adSource equal to TopOnNetwork.CODE_GDT reads
     * gdt_appId and gdt_unitId and returns a GDTATRequestInfo.
     */
    private ATMediationRequestInfo getATMediationRequestInfo(JSONObject networkParams,
        int adSource, String adSourcePosId) {
        if (adSource <= 0 || networkParams == null) {
            return null;
        }
        try {
            switch (adSource) {
                // 穿山甲TopOn
                case TopOnNetwork.CODE_TT:
                    String csj_appId = networkParams.getString("csj_appId");
                    String csj_slotId = networkParams.getString("csj_slotId");
                    // getBoolean throws JSONException when csj_isTemplate is absent, so all three
                    // values are required for this case.
                    boolean csj_isTemplate = networkParams.getBoolean("csj_isTemplate");
                    LogUtils.d(TAG, "csj_appId = " + csj_appId
                        + "; csj_slotId = " + csj_slotId
                        + "; csj_isTemplate = " + csj_isTemplate); //是否为模版广告）
                    TTATRequestInfo ttatRequestInfo = new TTATRequestInfo(csj_appId,
                        csj_slotId, csj_isTemplate);

                    // Attaches the TopOn ad source id from the config to the request info.
                    ttatRequestInfo.setAdSourceId(adSourcePosId);
                    return ttatRequestInfo;

                // 广点通TopOn
                case TopOnNetwork.CODE_GDT:
                    String gdt_appId = networkParams.getString("gdt_appId");
                    String gdt_unitId = networkParams.getString("gdt_unitId");
                    LogUtils.d(TAG, "gdt_appid = " + gdt_appId
                            + "; gdt_unitId = " + gdt_unitId);
                    return new GDTATRequestInfo(gdt_appId, gdt_unitId);

                // Mintegral
                case TopOnNetwork.CODE_MINTEGRAL:
                    // All four keys are required; any missing key ends in the catch and returns
                    // null.
                    String min_appId =
                        networkParams.getString("min_appId");
                    String min_appkey = networkParams.getString("min_appkey");
                    String min_placement_id =
                        networkParams.getString("min_placementId");
                    String min_unitid = networkParams.getString("min_unitId");
                    LogUtils.d(TAG, "min_appid = " + min_appId
                        + "; min_appkey = " + min_appkey
                        + "; min_placement_id = " + min_placement_id
                        + "; min_unitid" + min_unitid);
                    MintegralATRequestInfo requestInfo =
                        new MintegralATRequestInfo(min_appId, min_appkey, min_placement_id,
                            min_unitid);
                    requestInfo.setAdSourceId(adSourcePosId);
                    return requestInfo;

                //快手TopOn
                case TopOnNetwork.CODE_KS:
                    String ks_appId = networkParams.getString("ks_appId");
                    String ks_positionId = networkParams.getString("ks_positionId");

                    LogUtils.d(TAG, "ks_appId = " + ks_appId
                        + "; ks_positionId = " + ks_positionId);

                    KSATRequestInfo ksatRequestInfo = new KSATRequestInfo(ks_appId,
                        ks_positionId);

                    // The ad source id is attached here in the same way as in the CODE_TT case.
                    ksatRequestInfo.setAdSourceId(adSourcePosId);
                    return ksatRequestInfo;
                default:
                    return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void destroy() {
        mATSplashAd = null;
        mActivity = null;
        mListener = null;
    }
}
