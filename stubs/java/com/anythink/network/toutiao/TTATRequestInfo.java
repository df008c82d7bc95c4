package com.anythink.network.toutiao;

import android.util.Log;

import com.anythink.core.api.ATMediationRequestInfo;

/**
 * Stand-in for the TopOn SDK's request info of network 15 (an app id, a slot id, template or not).
 */
public class TTATRequestInfo extends ATMediationRequestInfo {
    private final String appId;
    private final String slotId;
    private final boolean isTemplate;

    public TTATRequestInfo(String appId, String slotId, boolean isTemplate) {
        Log.d("TTATRequestInfo", "new appId=" + appId + ", slotId=" + slotId + ", isTemplate=" + isTemplate);
        this.appId = appId;
        this.slotId = slotId;
        this.isTemplate = isTemplate;
        networkFirmId = 15;
    }

    @Override
    public String toString() {
        return "TTATRequestInfo{appId=" + appId + ", slotId=" + slotId + ", isTemplate=" + isTemplate + ", adSourceId=" + adSourceId + "}";
    }
}
