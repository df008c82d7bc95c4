package com.anythink.banner.unitgroup.api;

import android.util.Log;
import android.view.View;

import com.anythink.core.api.BaseCustomAdapter;

/**
 * Stand-in for the mediation SDK's base of custom banner adapters: holds the event listener the
 * host hands in; the host places getBannerView() in its layout.
 */
public abstract class CustomBannerAdapter extends BaseCustomAdapter {
    protected BannerEventListener mImpressionEventListener;

    public void setImpressionEventListener(BannerEventListener listener) {
        Log.d("CustomBannerAdapter", "setImpressionEventListener " + listener);
        mImpressionEventListener = listener;
    }

    public abstract View getBannerView();

    public boolean supportImpressionCallback() {
        return true;
    }
}
