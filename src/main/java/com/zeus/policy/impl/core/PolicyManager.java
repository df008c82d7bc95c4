package com.zeus.policy.impl.core;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.utils.ParamsUtils;

/**
 * Whether the app asks for privacy consent (setting ZEUS_POLICY_ENABLED).
 */
public class PolicyManager {

    public static boolean isEnabled() {
        return Boolean.parseBoolean(ParamsUtils.getString("ZEUS_POLICY_ENABLED"));
    }

    /**
     * Without a policy to agree to, consent counts as given at start.
     */
    public static void init() {
        if (!isEnabled()) {
            ZeusSDK.getInstance().agreePrivacyPolicy();
        }
    }
}
