package com.anythink.network.mintegral;

import android.util.Log;

import com.anythink.core.api.ATMediationRequestInfo;

/**
 * Stand-in for the TopOn SDK's request info of network 6 (app id, app key, placement id, unit id).
 */
public class MintegralATRequestInfo extends ATMediationRequestInfo {
    private final String appId;
    private final String appKey;
    private final String placementId;
    private final String unitId;

    public MintegralATRequestInfo(String appId, String appKey, String placementId, String unitId) {
        Log.d("MintegralATRequestInfo", "new appId=" + appId + ", appKey=" + appKey + ", placementId=" + placementId + ", unitId=" + unitId);
        this.appId = appId;
        this.appKey = appKey;
        this.placementId = placementId;
        this.unitId = unitId;
        networkFirmId = 6;
    }

    @Override
    public String toString() {
        return "MintegralATRequestInfo{appId=" + appId + ", appKey=" + appKey + ", placementId=" + placementId + ", unitId=" + unitId + ", adSourceId=" + adSourceId + "}";
    }
}
