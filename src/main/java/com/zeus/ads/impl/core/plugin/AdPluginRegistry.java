/*
 * init builds one plugin per configured platform, in the order of AdSdkConfig, and keeps them in a
 * static list. getAdPlugins then serves callers from that list by platform and type. The list is
 * filled only by init, so getAdPlugins returns nothing before init runs. isBlockSplashAd reads a
 * separate setting and does not touch the list.
 */
package com.zeus.ads.impl.core.plugin;

import android.content.Context;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.core.manager.AdSdkConfig;
import com.zeus.ads.impl.core.plugin.config.AdPlatformParams;
import com.zeus.ads.topon.ToponAd;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.PersonalizedSwitchListener;
import com.zeus.core.impl.base.PrivatePolicyCallback;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the plugin of every configured ad platform (AdSdkConfig.getPlatforms).
 */
public class AdPluginRegistry {

    private static final String TAG = AdPluginRegistry.class.getName();
    private static final List<IAdPlugin> plugins = new ArrayList<>();

    /**
     * Run by the Application start: the plugins of an earlier start are dropped; each configured
     * platform's plugin is made, started with AdPlatformParams.getParams(platform) and registered
     * for privacy consent and the personalized switch.
     */
    public static void init(Context context) {
        // Clearing first means a repeated init replaces the plugins instead of adding a second
        // set.
        plugins.clear();
        for (AdPlatform platform : AdSdkConfig.getInstance().getPlatforms()) {
            IAdPlugin plugin = createPlugin(platform);
            // createPlugin returns null for a platform that has no case in its switch; that
            // platform is logged and skipped.
            if (plugin == null) {
                LogUtils.e(TAG, "[no ad plugin] " + platform);
                continue;
            }
            // The plugin is started before it is registered for callbacks and added, so nothing
            // reaches a plugin that has not been through init.
            plugin.init(context, AdPlatformParams.getParams(platform));
            if (plugin instanceof PrivatePolicyCallback) {
                ZeusSDK.getInstance().addPrivatePolicyCallback((PrivatePolicyCallback) plugin);
            }
            if (plugin instanceof PersonalizedSwitchListener) {
                ZeusSDK.getInstance().addPersonalizedSwitchListener((PersonalizedSwitchListener) plugin);
            }
            plugins.add(plugin);
        }
    }

    private static IAdPlugin createPlugin(AdPlatform platform) {
        switch (platform) {
            case TOPON_AD:
                return new ToponAd();
            default:
                return null;
        }
    }

    /**
     * The plugins of the given platforms that support the type, in the order of the platforms.
     */
    public static List<IAdPlugin> getAdPlugins(AdType type, List<AdPlatform> platforms) {
        List<IAdPlugin> result = new ArrayList<>();
        // The outer loop follows the caller's platform order, which sets the priority of the
        // result. A platform with no plugin adds nothing, and a platform listed twice adds its
        // plugin twice.
        for (AdPlatform platform : platforms) {
            for (IAdPlugin plugin : plugins) {
                if (plugin.getAdPlatform() == platform && plugin.isSupport(type)) {
                    result.add(plugin);
                }
            }
        }
        return result;
    }

    /**
     * The setting ZEUS_AD_BLOCK_SPLASH: true blocks every splash ad.
     */
    public static boolean isBlockSplashAd() {
        // Boolean.parseBoolean is true only for "true" in any letter case; null, "", "1" or "yes"
        // all give false.
        return Boolean.parseBoolean(ParamsUtils.getString("ZEUS_AD_BLOCK_SPLASH"));
    }
}
