/*
 * The callback that reports the certified user's age, or reports failure.
 */
package com.zeus.user.impl.ifc;

/**
 * 渠道实名认证回调
 */
public interface OnChannelRealNameCertificationListener {
    void onCertificationSuccess(int age);

    void onCertificationFailed();
}
