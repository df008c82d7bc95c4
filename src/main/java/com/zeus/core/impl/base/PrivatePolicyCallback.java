/*
 * ZeusSDK.agreePrivacyPolicy calls it after saving the consent flag.
 */
package com.zeus.core.impl.base;

/**
 * Told when the user agrees to the privacy policy.
 */
public interface PrivatePolicyCallback {
    void onPrivacyPolicyAgree();
}
