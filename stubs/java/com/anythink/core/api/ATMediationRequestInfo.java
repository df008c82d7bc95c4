package com.anythink.core.api;

import android.util.Log;

/**
 * Stand-in for the TopOn SDK's ATMediationRequestInfo: asks an ad of one network directly (each
 * subclass names its network's firm id). An ad so asked reports that network and ad source.
 */
public abstract class ATMediationRequestInfo {
    protected int networkFirmId;
    protected String adSourceId = "";

    public void setAdSourceId(String adSourceId) {
        Log.d(getClass().getSimpleName(), "setAdSourceId " + adSourceId);
        this.adSourceId = adSourceId;
    }
}
