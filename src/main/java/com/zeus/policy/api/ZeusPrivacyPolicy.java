/*
 * A lazily created singleton that the game calls. Each method forwards straight to ZeusSDK, so the
 * consent state and the personalisation switch live there, not in this object.
 */
package com.zeus.policy.api;

import com.zeus.core.impl.ZeusSDK;

/**
 * The game's side of the privacy policy: it reports the user's consent and reads it back.
 */
public class ZeusPrivacyPolicy {
    private static ZeusPrivacyPolicy sInstance;

    public static synchronized ZeusPrivacyPolicy getInstance() {
        if (sInstance == null) {
            sInstance = new ZeusPrivacyPolicy();
        }
        return sInstance;
    }

    public boolean isAgreePolicy() {
        return ZeusSDK.getInstance().isAgreePrivacyPolicy();
    }

    public void agreePolicy() {
        ZeusSDK.getInstance().agreePrivacyPolicy();
    }

    /**
     * Passes the game's choice on personalised content to ZeusSDK; true turns it on.
     */
    public void setPersonalizedSwitch(boolean open) {
        ZeusSDK.getInstance().setPersonalizedSwitch(open);
    }
}
