package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.BaseCustomAdapter;

/**
 * Stand-in for the mediation SDK's base of custom reward video adapters: holds the event listener
 * the host hands in before it calls show.
 */
public abstract class CustomRewardVideoAdapter extends BaseCustomAdapter {
    protected RewardVideoEventListener mImpressionListener;

    public void setImpressionListener(RewardVideoEventListener listener) {
        Log.d("CustomRewardVideoAdapter", "setImpressionListener " + listener);
        mImpressionListener = listener;
    }

    public abstract void show(Activity activity);
}
