/*
 * A single instance reads the platform list anew on each call. For example, " TOPON_AD, ,FOO"
 * gives [TOPON_AD]: names are trimmed, empty ones skipped, and FOO is logged. Matching is
 * case-sensitive, and a name given twice appears twice in the list.
 */
package com.zeus.ads.impl.core.manager;

import android.text.TextUtils;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad settings of the app. getPlatforms reads the setting ZEUS_AD_PLATFORMS, a comma-separated
 * list of AdPlatform names in the order of priority; an unknown name is logged and skipped.
 */
public class AdSdkConfig {

    private static final String TAG = AdSdkConfig.class.getName();
    private static final AdSdkConfig INSTANCE = new AdSdkConfig();

    private AdSdkConfig() {
    }

    public static AdSdkConfig getInstance() {
        return INSTANCE;
    }

    public List<AdPlatform> getPlatforms() {
        List<AdPlatform> platforms = new ArrayList<>();
        for (String name : ParamsUtils.getString("ZEUS_AD_PLATFORMS").split(",")) {
            name = name.trim();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            try {
                platforms.add(AdPlatform.valueOf(name));
            } catch (IllegalArgumentException e) {
                LogUtils.e(TAG, "[unknown ad platform] " + name);
            }
        }
        return platforms;
    }
}
