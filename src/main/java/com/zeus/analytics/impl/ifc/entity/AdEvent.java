/*
 * A mutable holder for one ad event with five unchecked string fields and plain accessors; no
 * value is defaulted, so any field may be null.
 */
package com.zeus.analytics.impl.ifc.entity;

/**
 * An ad step (show_ad, click_ad, ...) as the analytics services get it.
 */
public class AdEvent {
    private String adEvent;
    private String adPlat;
    private String adPosId;
    private String adSourcePlat;
    private String adExtraPosId;

    public String getAdEvent() {
        return adEvent;
    }

    public void setAdEvent(String adEvent) {
        this.adEvent = adEvent;
    }

    public String getAdPlat() {
        return adPlat;
    }

    public void setAdPlat(String adPlat) {
        this.adPlat = adPlat;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public String getAdSourcePlat() {
        return adSourcePlat;
    }

    public void setAdSourcePlat(String adSourcePlat) {
        this.adSourcePlat = adSourcePlat;
    }

    public String getAdExtraPosId() {
        return adExtraPosId;
    }

    public void setAdExtraPosId(String adExtraPosId) {
        this.adExtraPosId = adExtraPosId;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the word null, so an entry with only adEvent
        // set still prints all five names.
        return "AdEvent{adEvent=" + adEvent + ", adPlat=" + adPlat + ", adPosId=" + adPosId + ", adSourcePlat=" + adSourcePlat + ", adExtraPosId=" + adExtraPosId + "}";
    }
}
