/*
 * Reads the policy flag from the manifest meta-data.
 */
package com.zeus.policy.impl.core;

import com.zeus.core.impl.utils.ParamsUtils;

/**
 * Whether the app asks for privacy consent (setting ZEUS_POLICY_ENABLED).
 */
public class PolicyManager {

    public static boolean isEnabled() {
        // Only the text "true", in any letter case, enables the policy. A missing setting comes
        // back as "", which parses to false.
        return Boolean.parseBoolean(ParamsUtils.getString("ZEUS_POLICY_ENABLED"));
    }

    /**
     * Without a policy to agree to, consent already counts as given (ZeusSDK.isAgreePrivacyPolicy),
     * so no consent callback is fired at start: each service starts from its own init, before any
     * Activity exists.
     */
    public static void init() {
    }
}
