package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TopOn SDK's NativeAd, one loaded native ad. A self-render ad's material comes
 * from its placement id (title: the id, description: "native ad " + id, no images or logo); an
 * express ad renders a text view of its own. prepare binds the clicks (the close view reports to
 * the dislike listener) and reports the impression, posted on the main looper.
 */
public class NativeAd {
    private static final String TAG = "NativeAd";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private final boolean express;
    private final ATAdInfo info;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(Context context, String placementId, boolean express) {
        this.context = context;
        this.placementId = placementId;
        this.express = express;
        this.info = new ATAdInfo(placementId);
    }

    /**
     * Only writes to the log, as onResume does. In the TopOn SDK, these pass the host's lifecycle
     * on to the loaded ad, for example to pause its video.
     */
    public void onPause() {
        Log.d(TAG, "onPause " + placementId);
    }

    public void onResume() {
        Log.d(TAG, "onResume " + placementId);
    }

    public void destory() {
        Log.d(TAG, "destory " + placementId);
        eventListener = null;
        dislikeListener = null;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        Log.d(TAG, "setDislikeCallbackListener " + listener);
        dislikeListener = listener;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        Log.d(TAG, "setNativeEventListener " + listener);
        eventListener = listener;
    }

    public boolean isNativeExpress() {
        Log.d(TAG, "isNativeExpress " + express);
        return express;
    }

    public ATNativeMaterial getAdMaterial() {
        Log.d(TAG, "getAdMaterial " + placementId);
        return new ATNativeMaterial() {
            public String getTitle() {
                return placementId;
            }

            public String getDescriptionText() {
                return "native ad " + placementId;
            }

            public View getAdIconView() {
                return null;
            }

            public String getIconImageUrl() {
                return "";
            }

            public View getAdMediaView(Object... args) {
                return null;
            }

            public String getMainImageUrl() {
                return "";
            }

            public List<String> getImageUrlList() {
                return new ArrayList<>();
            }

            public Bitmap getAdLogo() {
                return null;
            }

            public String getAdChoiceIconUrl() {
                return "";
            }

            public String getAdFrom() {
                return "";
            }
        };
    }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        Log.d(TAG, "renderAdContainer " + placementId + " selfRender=" + (selfRenderView != null));
        if (selfRenderView != null) {
            view.addView(selfRenderView);
        } else {
            TextView rendered = new TextView(context);
            rendered.setText(placementId);
            view.addView(rendered);
        }
    }

    public void prepare(final ATNativeAdView view, ATNativePrepareInfo prepareInfo) {
        Log.d(TAG, "prepare " + placementId);
        View.OnClickListener click = v -> {
            if (eventListener != null) {
                eventListener.onAdClicked(view, info);
            }
        };
        if (prepareInfo == null) {
            view.getChildAt(0).setOnClickListener(click);
        } else {
            for (View clickView : prepareInfo.clickViewList) {
                clickView.setOnClickListener(click);
            }
            if (prepareInfo.closeView != null) {
                prepareInfo.closeView.setOnClickListener(v -> {
                    if (dislikeListener != null) {
                        dislikeListener.onAdCloseButtonClick(view, info);
                    }
                });
            }
        }
        handler.post(() -> {
            if (eventListener != null) {
                eventListener.onAdImpressed(view, info);
            }
        });
    }

    /**
     * Only writes to the log, so the click listeners set by prepare stay on the views. In the
     * TopOn SDK, clear unbinds the ad from the view.
     */
    public void clear(ATNativeAdView view) {
        Log.d(TAG, "clear " + placementId);
    }
}
