package com.zeus.ads.impl.analytics.api;

import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.payevent.AnalyticsManager;

/**
 * Where every ad reports its steps: each goes to every analytics service as an AdEvent.
 */
public class ZeusAdsAnalytics {

    /**
     * Copies only the event name, the platform as its enum name (for example "TOPON_AD", or null),
     * the placement id, the source platform and the extra placement id; no other AdsEventInfo
     * field is copied.
     */
    public static void adEvent(AdsEventInfo info) {
        AdEvent adEvent = new AdEvent();
        adEvent.setAdEvent(info.eventName);
        adEvent.setAdPlat(info.adPlat == null ? null : info.adPlat.toString());
        adEvent.setAdPosId(info.adPosId);
        adEvent.setAdSourcePlat(info.adSourcePlat);
        adEvent.setAdExtraPosId(info.adExtraPosId);
        AnalyticsManager.getInstance().adEvent(adEvent);
    }
}
