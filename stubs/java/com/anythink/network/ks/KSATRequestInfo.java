package com.anythink.network.ks;

import android.util.Log;

import com.anythink.core.api.ATMediationRequestInfo;

/**
 * Stand-in for the TopOn SDK's request info of network 28 (an app id and a position id).
 */
public class KSATRequestInfo extends ATMediationRequestInfo {
    private final String appId;
    private final String positionId;

    public KSATRequestInfo(String appId, String positionId) {
        Log.d("KSATRequestInfo", "new appId=" + appId + ", positionId=" + positionId);
        this.appId = appId;
        this.positionId = positionId;
        networkFirmId = 28;
    }

    @Override
    public String toString() {
        return "KSATRequestInfo{appId=" + appId + ", positionId=" + positionId + ", adSourceId=" + adSourceId + "}";
    }
}
