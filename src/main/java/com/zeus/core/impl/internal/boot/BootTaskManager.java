/*
 * Needs ZeusSDK.init to have run first, since it hands the SDK's stored context to
 * AdPluginRegistry.init.
 */
package com.zeus.core.impl.internal.boot;

import com.zeus.ads.impl.core.plugin.AdPluginRegistry;
import com.zeus.core.impl.ZeusSDK;

public class BootTaskManager {

    /**
     * The boot task: the ad plugins of the configured platforms start.
     */
    public static void start() {
        AdPluginRegistry.init(ZeusSDK.getInstance().getContext());
    }
}
