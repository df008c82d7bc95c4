package com.anythink.splashad.unitgroup.api;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.BaseCustomAdapter;

/**
 * Stand-in for the mediation SDK's base of custom splash adapters: holds the event listener the
 * host hands in before it calls show.
 */
public abstract class CustomSplashAdapter extends BaseCustomAdapter {
    protected SplashEventListener mImpressionListener;

    public void setImpressionListener(SplashEventListener listener) {
        Log.d("CustomSplashAdapter", "setImpressionListener " + listener);
        mImpressionListener = listener;
    }

    public abstract void show(Activity activity, ViewGroup container);
}
