/*
 * The callback a login channel uses to hand over the logged-in user.
 */
package com.zeus.user.impl.ifc;

import com.zeus.user.impl.ifc.entity.ChannelUserInfo;

/**
 * 渠道登录回调
 */
public interface OnChannelLoginListener {
    void onLoginSuccess(ChannelUserInfo userInfo);
}
