/*
 * Adapts a TapTap splash ad to TopOn's custom splash interface. It loads in the same order as the
 * other TapTap adapters: parse space_id, TapADN.init, choose an Activity, get the shared native,
 * then request the splash. The load callback stores the ad, and show uses it. show wires skip and
 * time-over to a dismiss callback and reports the show itself.
 */
package com.zeus.ads.topon.custom.taptap;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapSplashAd;
import com.zeus.ads.api.ZeusAds;
import com.zeus.core.impl.utils.NumberUtils;
import com.zeus.log.api.LogUtils;

import java.util.Map;

public class TapTapSplashAdAdapter extends CustomSplashAdapter {

    private static final String TAG = TapTapSplashAdAdapter.class.getName();

    /**
     * Set from space_id. It keeps its current value (0 on a fresh adapter) when the key is absent
     * or non-numeric; for example, "3003" becomes 3003.
     */
    private int mSplashSpaceId;

    private TapAdNative mAdNative;
    private TapSplashAd mTapSplashAd;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        LogUtils.d(TAG, "[loadCustomNetworkAd] " + context);

        if (serverExtra != null && serverExtra.containsKey("space_id")) {
            String space_id = (String) serverExtra.get("space_id");
            if (NumberUtils.isNumber(space_id)) {
                mSplashSpaceId = Integer.parseInt(space_id);
            }
        }
        LogUtils.d(TAG, "[loadCustomNetworkAd] mSplashSpaceId=" + mSplashSpaceId);

        // An init failure becomes code -1. On success, a non-Activity context falls back to the
        // ZeusAds activity.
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

    /**
     * Reports -2 when there is no Activity or no native. Otherwise the result comes later through
     * the SDK listener, with error codes turned into strings.
     */
    private void startLoadAd(Activity activity) {
        LogUtils.d(TAG, "[startLoadAd] " + activity);

        if (activity != null) {
            mAdNative = TapADN.createAdNative(activity);
            if (mAdNative != null) {
                AdRequest adRequest = new AdRequest.Builder()
                        .withSpaceId(mSplashSpaceId) // 广告位 ID
                        .build();

                LogUtils.d(TAG, "[loadSplashAd] " + mSplashSpaceId);
                mAdNative.loadSplashAd(adRequest, new TapAdNative.SplashAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.e(TAG, "[loadSplashAd onError] code=" + code + ", msg=" + msg);
                        if (mLoadListener != null) {
                            mLoadListener.onAdLoadError(String.valueOf(code), msg);
                        }
                    }

                    @Override
                    public void onSplashAdLoad(TapSplashAd tapSplashAd) {
                        LogUtils.d(TAG, "[loadSplashAd onSplashAdLoad] " + tapSplashAd);

                        // Stored before the load is reported, so isAdReady already sees it when
                        // onAdCacheLoaded is handled.
                        mTapSplashAd = tapSplashAd;

                        if (mLoadListener != null) {
                            mLoadListener.onAdCacheLoaded();
                        }
                    }
                });
                return;
            }
        }

        if (mLoadListener != null) {
            mLoadListener.onAdLoadError("-2", "TapADN createAdNative failed");
        }
    }

    /**
     * onSplashAdShow is sent right after TapSplashAd.show returns, not from an SDK event. With no
     * stored ad, nothing is shown and nothing is reported.
     */
    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
        if (mTapSplashAd != null) {
            mTapSplashAd.setSplashInteractionListener(new TapSplashAd.AdInteractionListener() {
                // Skipping and the countdown ending both map to the single dismiss callback.
                @Override
                public void onAdSkip() {
                    LogUtils.d(TAG, "[TapSplashAd onAdSkip] ");
                    if (mImpressionListener != null) {
                        mImpressionListener.onSplashAdDismiss();
                    }
                }

                @Override
                public void onAdTimeOver() {
                    LogUtils.d(TAG, "[TapSplashAd onAdTimeOver] ");
                    if (mImpressionListener != null) {
                        mImpressionListener.onSplashAdDismiss();
                    }
                }
            });
            mTapSplashAd.show(activity);
            if (mImpressionListener != null) {
                mImpressionListener.onSplashAdShow();
            }
        }
    }

    @Override
    public void destory() {
        LogUtils.d(TAG, "[destroy] ");
        // The native is shared per Activity, so this also drops it for other adapters on that
        // Activity.
        TapADN.removeAdNative(mAdNative);
        mAdNative = null;
        mTapSplashAd = null;
    }

    @Override
    public String getNetworkPlacementId() {
        return String.valueOf(mSplashSpaceId);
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
        // Becomes true once a splash has been stored, and stays true until destory clears the
        // fields.
        return mAdNative != null && mTapSplashAd != null;
    }
}
