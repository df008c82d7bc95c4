/*
 * Adapts a TapTap banner to TopOn's custom banner interface. loadCustomNetworkAd reads the space
 * id and runs TapADN.init with the same server extras. On success it picks an Activity, and
 * startLoadAd gets the shared TapAdNative and requests the banner. The loaded banner is stored,
 * and its close and click events are forwarded to the impression listener. getBannerView and
 * isAdReady read the stored ad, and destory releases both the ad and the shared native.
 */
package com.zeus.ads.topon.custom.taptap;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapBannerAd;
import com.zeus.ads.api.ZeusAds;
import com.zeus.core.impl.utils.NumberUtils;
import com.zeus.log.api.LogUtils;

import java.util.Map;

public class TapTapBannerAdapter extends CustomBannerAdapter {

    private static final String TAG = TapTapBannerAdapter.class.getName();

    /**
     * Set from space_id. It keeps its current value (0 on a fresh adapter) when the key is absent
     * or non-numeric, and the request is then sent with that value. For example, "945" becomes
     * 945.
     */
    private int mBannerSpaceId;

    private TapAdNative mAdNative;
    private TapBannerAd mTapBannerAd;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        LogUtils.d(TAG, "[loadCustomNetworkAd] " + context);

        if (serverExtra != null && serverExtra.containsKey("space_id")) {
            String space_id = (String) serverExtra.get("space_id");
            if (NumberUtils.isNumber(space_id)) {
                mBannerSpaceId = Integer.parseInt(space_id);
            }
        }
        LogUtils.d(TAG, "[loadCustomNetworkAd] mBannerSpaceId=" + mBannerSpaceId);

        // The server extras also serve as the init config, so the tap_* keys must arrive together
        // with space_id. An init failure is reported as code -1.
        TapADN.init(context, serverExtra, new TapADN.TapADNInitListener() {
            @Override
            public void onSuccess() {
                Activity activity;
                // A non-Activity context falls back to the activity held by ZeusAds. If that is
                // null, the load ends with the -2 error.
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
     * Reports -2 when there is no Activity or no native. Otherwise it returns once the request has
     * started, and the result arrives later through the listener, with SDK error codes passed on
     * as strings.
     */
    private void startLoadAd(Activity activity) {
        LogUtils.d(TAG, "[startLoadAd] " + activity);

        if (activity != null) {
            mAdNative = TapADN.createAdNative(activity);
            if (mAdNative != null) {
                AdRequest adRequest = new AdRequest.Builder()
                        .withSpaceId(mBannerSpaceId)
                        .build();
                LogUtils.d(TAG, "[loadBannerAd] " + mBannerSpaceId);

                mAdNative.loadBannerAd(adRequest, new TapAdNative.BannerAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.e(TAG, "[loadBannerAd onError] code=" + code + ", msg=" + msg);
                        if (mLoadListener != null) {
                            mLoadListener.onAdLoadError(String.valueOf(code), msg);
                        }
                    }

                    @Override
                    public void onBannerAdLoad(TapBannerAd tapBannerAd) {
                        LogUtils.d(TAG, "[loadBannerAd onBannerAdLoad] " + tapBannerAd);

                        // The ad is stored before the load is reported, so isAdReady and
                        // getBannerView already see it when onAdCacheLoaded is handled.
                        mTapBannerAd = tapBannerAd;

                        tapBannerAd.setBannerInteractionListener(new TapBannerAd.BannerInteractionListener() {
                            @Override
                            public void onAdClose() {
                                LogUtils.d(TAG, "[TapBannerAd onAdClose] ");
                                if (mImpressionEventListener != null) {
                                    mImpressionEventListener.onBannerAdClose();
                                }
                            }

                            @Override
                            public void onAdClick() {
                                LogUtils.d(TAG, "[TapBannerAd onAdClick] ");
                                if (mImpressionEventListener != null) {
                                    mImpressionEventListener.onBannerAdClicked();
                                }
                            }

                            // A download click is reported as an ordinary click, so both kinds of
                            // click reach the same callback.
                            @Override
                            public void onDownloadClick() {
                                LogUtils.d(TAG, "[TapBannerAd onDownloadClick] ");
                                if (mImpressionEventListener != null) {
                                    mImpressionEventListener.onBannerAdClicked();
                                }
                            }
                        });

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

    @Override
    public void destory() {
        LogUtils.d(TAG, "[destroy] ");
        // Because the native is shared per Activity, removing it here also drops it for other
        // adapters on that Activity; their next load creates a new one.
        TapADN.removeAdNative(mAdNative);
        mAdNative = null;
        mTapBannerAd = null;
    }

    @Override
    public String getNetworkPlacementId() {
        return String.valueOf(mBannerSpaceId);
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
        // True only after a banner has been stored. destory clears both fields, so a destroyed
        // adapter reports not ready.
        return mAdNative != null && mTapBannerAd != null;
    }

    @Override
    public View getBannerView() {
        return mTapBannerAd != null ? mTapBannerAd.getBannerView() : null;
    }

    @Override
    public boolean supportImpressionCallback() {
        return false;
    }
}
