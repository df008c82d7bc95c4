package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the TopOn SDK's ATBannerView, a real view: loadAd succeeds for a non-empty
 * placement id and fails for an empty one (posted on the main looper); a loaded banner reports its
 * show when it is attached to a window, and a click on the view reports a click.
 */
public class ATBannerView extends FrameLayout {
    private static final String TAG = "ATBannerView";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String placementId;
    private ATBannerListener listener;
    private boolean loaded;

    public ATBannerView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onBannerClicked(new ATAdInfo(placementId));
            }
        });
    }

    public void setPlacementId(String placementId) {
        Log.d(TAG, "setPlacementId " + placementId);
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        Log.d(TAG, "setBannerAdListener " + listener);
        this.listener = listener;
    }

    public void loadAd() {
        Log.d(TAG, "loadAd " + placementId);
        handler.post(() -> {
            loaded = !TextUtils.isEmpty(placementId);
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onBannerLoaded();
            } else {
                listener.onBannerFailed(new AdError(AdError.EMPTY_PLACEMENT_ID, "placement id is empty"));
            }
        });
    }

    public void setScenario(String scenario) {
        Log.d(TAG, "setScenario " + scenario);
    }

    public void destroy() {
        Log.d(TAG, "destroy " + placementId);
        loaded = false;
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && listener != null) {
            final ATAdInfo info = new ATAdInfo(placementId);
            handler.post(() -> {
                if (listener != null) {
                    listener.onBannerShow(info);
                }
            });
        }
    }
}
