/*
 * A plain Android Dialog on the given context with no behaviour of its own; its content, showing
 * and dismissal are left to callers.
 */
package com.zeus.ads.topon;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog a native interstitial is shown in: ToponNativeInterstitialAd adds its container as
 * the content.
 */
public class ToponNativeInterstitialAdDialog extends Dialog {

    public ToponNativeInterstitialAdDialog(Context context) {
        super(context);
    }
}
