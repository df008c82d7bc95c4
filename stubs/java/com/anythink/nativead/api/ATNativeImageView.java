package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

/**
 * Stand-in for the TopOn SDK's ATNativeImageView, a real ImageView (a layout can name it):
 * setImage is written to the log and fetches nothing.
 */
public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
        Log.d("ATNativeImageView", "setImage " + url);
    }
}
