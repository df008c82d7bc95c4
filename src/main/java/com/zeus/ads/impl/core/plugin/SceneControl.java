/*
 * Both checks read the settings on every call; isSceneAllowed does not check isSceneControlEnabled
 * itself, so a caller must check both.
 */
package com.zeus.ads.impl.core.plugin;

import android.text.TextUtils;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.core.impl.utils.ParamsUtils;

import java.util.Arrays;

/**
 * Scene rules of the ads. When the setting ZEUS_AD_SCENE_CONTROL is true, an ad type may show only
 * in the scenes listed, comma-separated, by the setting "ZEUS_AD_SCENES_<TYPE>" (for example
 * ZEUS_AD_SCENES_SPLASH).
 */
public class SceneControl {

    public static boolean isSceneControlEnabled() {
        return Boolean.parseBoolean(ParamsUtils.getString("ZEUS_AD_SCENE_CONTROL"));
    }

    public static boolean isSceneAllowed(AdType type, String scene) {
        String scenes = ParamsUtils.getString("ZEUS_AD_SCENES_" + type.name());
        // The setting is trimmed and split on commas with the spaces around them, so " home , shop
        // " allows "shop" but not "Shop". A null or empty scene is never allowed, and an empty
        // setting allows no scene.
        return !TextUtils.isEmpty(scene) && Arrays.asList(scenes.trim().split("\\s*,\\s*")).contains(scene);
    }
}
