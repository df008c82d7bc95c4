package com.tapsdk.tapad;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the TapTap ad SDK's banner: its view is a frame that reports a click on itself as
 * onAdClick; its child 0 is a download button (onDownloadClick), child 1 a close button
 * (onAdClose).
 */
public class TapBannerAd {
    private static final String TAG = "TapBannerAd";

    private final FrameLayout bannerView;
    private BannerInteractionListener listener;

    TapBannerAd(Context context) {
        bannerView = new FrameLayout(context);
        TextView download = new TextView(context);
        download.setText("Download");
        TextView close = new TextView(context);
        close.setText("Close");
        bannerView.addView(download);
        bannerView.addView(close);
        bannerView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick();
            }
        });
        download.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDownloadClick();
            }
        });
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClose();
            }
        });
    }

    public void setBannerInteractionListener(BannerInteractionListener listener) {
        Log.d(TAG, "setBannerInteractionListener " + listener);
        this.listener = listener;
    }

    public View getBannerView() {
        Log.d(TAG, "getBannerView");
        return bannerView;
    }

    public interface BannerInteractionListener {
        void onAdClose();

        void onAdClick();

        void onDownloadClick();
    }
}
