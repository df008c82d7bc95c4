/*
 * Scans every meta-data key for the platform's prefix and reads each match through ParamsUtils, so
 * values come back as strings; missing meta-data gives an empty map.
 */
package com.zeus.ads.impl.core.plugin.config;

import android.os.Bundle;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.core.impl.internal.config.AppConfig;
import com.zeus.core.impl.utils.ParamsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of one ad platform: every setting named "<PLATFORM>_<key>" (for example
 * TOPON_AD_adAppId) gives the entry key -> value. A platform without settings gets an empty map.
 */
public class AdPlatformParams {

    public static Map<String, String> getParams(AdPlatform platform) {
        Map<String, String> params = new HashMap<>();
        Bundle metaData = AppConfig.getMetaData();
        if (metaData == null) {
            return params;
        }
        String prefix = platform.name() + "_";
        for (String key : metaData.keySet()) {
            if (key.startsWith(prefix)) {
                // With prefix "TOPON_AD_", the key "TOPON_AD_adAppId" becomes "adAppId"; a key of
                // exactly "TOPON_AD_" becomes the empty key "".
                params.put(key.substring(prefix.length()), ParamsUtils.getString(key));
            }
        }
        return params;
    }
}
