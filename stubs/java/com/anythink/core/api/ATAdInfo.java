package com.anythink.core.api;

/**
 * Stand-in for the TopOn SDK's ATAdInfo: what the SDK tells of an ad it shows. The stand-ins make it
 * from the placement, and from the network of a request info when the ad was asked of one network
 * (no network: firm id 0). No price is known: ecpm and revenue 0, currency "".
 */
public class ATAdInfo {
    private final String placementId;
    private final int networkFirmId;
    private final String adsourceId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
        this.networkFirmId = 0;
        this.adsourceId = "";
    }

    public ATAdInfo(String placementId, ATMediationRequestInfo requestInfo) {
        this.placementId = placementId;
        this.networkFirmId = requestInfo.networkFirmId;
        this.adsourceId = requestInfo.adSourceId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    /**
     * Returns the TopOn placement id that was passed in. In the TopOn SDK, this is the ad's
     * placement id on the network that served it.
     */
    public String getNetworkPlacementId() {
        return placementId;
    }

    public String getAdsourceId() {
        return adsourceId;
    }

    public double getEcpm() {
        return 0;
    }

    public Double getPublisherRevenue() {
        return 0.0;
    }

    public String getCurrency() {
        return "";
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + ", networkFirmId=" + networkFirmId + ", adsourceId=" + adsourceId + "}";
    }
}
