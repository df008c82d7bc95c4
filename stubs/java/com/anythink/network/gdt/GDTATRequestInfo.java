package com.anythink.network.gdt;

import android.util.Log;

import com.anythink.core.api.ATMediationRequestInfo;

/**
 * Stand-in for the TopOn SDK's request info of network 8 (an app id and a unit id).
 */
public class GDTATRequestInfo extends ATMediationRequestInfo {
    private final String appId;
    private final String unitId;

    public GDTATRequestInfo(String appId, String unitId) {
        Log.d("GDTATRequestInfo", "new appId=" + appId + ", unitId=" + unitId);
        this.appId = appId;
        this.unitId = unitId;
        networkFirmId = 8;
    }

    @Override
    public String toString() {
        return "GDTATRequestInfo{appId=" + appId + ", unitId=" + unitId + ", adSourceId=" + adSourceId + "}";
    }
}
