/*
 * Converts between density-independent sizes and pixels using the context's display metrics.
 */
package com.zeus.ads.api.utils;

import android.content.Context;

/**
 * Sizes in pixels, from the display metrics of the context.
 */
public class DimensUtils {

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dip at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
