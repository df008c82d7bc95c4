package com.anythink.nativead.api;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TopOn SDK's ATNativePrepareInfo: the views of a self-render layout that the SDK
 * binds in NativeAd.prepare (clicks on the click views, the close button).
 */
public class ATNativePrepareInfo {
    private static final String TAG = "ATNativePrepareInfo";

    View closeView;
    List<View> clickViewList = new ArrayList<>();

    /**
     * This setter and the next four only write to the log, so only the click views and the close
     * view take effect here; the TopOn SDK keeps each view it is given.
     */
    public void setTitleView(View view) {
        Log.d(TAG, "setTitleView " + view);
    }

    public void setDescView(View view) {
        Log.d(TAG, "setDescView " + view);
    }

    public void setIconView(View view) {
        Log.d(TAG, "setIconView " + view);
    }

    public void setMainImageView(View view) {
        Log.d(TAG, "setMainImageView " + view);
    }

    public void setAdLogoView(View view) {
        Log.d(TAG, "setAdLogoView " + view);
    }

    public void setCloseView(View view) {
        Log.d(TAG, "setCloseView " + view);
        closeView = view;
    }

    public void setClickViewList(List<View> views) {
        Log.d(TAG, "setClickViewList " + views.size());
        clickViewList = views;
    }
}
