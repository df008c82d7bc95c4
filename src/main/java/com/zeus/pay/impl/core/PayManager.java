/*
 * An eagerly created singleton. On init it compares the SDK's channel name with TapTap's pay
 * platform, and only when they match does it start TapTap, hook TapTap to the privacy consent, and
 * initialise MagicSDK. destroy always tears MagicSDK down.
 */
package com.zeus.pay.impl.core;

import android.content.Context;

import com.prirara.pay.api.MagicSDK;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.PrivatePolicyCallback;
import com.zeus.log.api.LogUtils;
import com.zeus.taptap.TapTapSDK;

/**
 * 支付管理: starts the pay channel that the channel setting names.
 */
public class PayManager {
    private static final String TAG = PayManager.class.getName();
    private static final PayManager sInstance = new PayManager();

    public static PayManager getInstance() {
        return sInstance;
    }

    /**
     * When the channel is TapTap's pay platform, TapTap is started, gets the privacy consent, and
     * MagicSDK is initialised with the app key for its orders.
     */
    public void init(Context context) {
        final String channel = ZeusSDK.getInstance().getChannelName();
        LogUtils.d(TAG, "[PayManager init] " + channel);
        // equals is called on the pay platform, not on the channel, so a null channel simply fails
        // the match.
        if (TapTapSDK.getInstance().getPayPlatform().equals(channel)) {
            TapTapSDK.getInstance().initSDK(context);
            // TapTap learns of consent only through this callback, which is registered after
            // TapTap's own init.
            ZeusSDK.getInstance().addPrivatePolicyCallback(new PrivatePolicyCallback() {
                @Override
                public void onPrivacyPolicyAgree() {
                    TapTapSDK.getInstance().onPrivacyPolicyAgree();
                }
            });
            MagicSDK.init(context, ZeusSDK.getInstance().getAppKey());
        }
    }

    /**
     * Runs whatever the channel is, so MagicSDK.destroy is called even when init did not start it.
     */
    public void destroy() {
        MagicSDK.destroy();
    }
}
