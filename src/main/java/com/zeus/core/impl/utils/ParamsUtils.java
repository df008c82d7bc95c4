/*
 * Reads settings from the manifest meta-data that AppConfig provides.
 */
package com.zeus.core.impl.utils;

import android.os.Bundle;

import com.zeus.core.impl.internal.config.AppConfig;

public class ParamsUtils {

    /**
     * A setting of the manifest meta-data as text, or "" when it is not set.
     */
    public static String getString(String key) {
        Bundle metaData = AppConfig.getMetaData();
        Object value = metaData == null ? null : metaData.get(key);
        // A value that is not a string is turned into text; for example, an integer 5 becomes "5".
        return value == null ? "" : String.valueOf(value);
    }
}
