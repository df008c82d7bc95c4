/*
 * A string map for one service's settings; putString on an existing key replaces its value, and
 * getString gives null for an unknown key.
 */
package com.zeus.analytics.impl.ifc.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of one analytics service (e.g. its appKey), by name.
 */
public class AnalyticsParams {
    private final Map<String, String> params = new HashMap<>();

    public void putString(String key, String value) {
        params.put(key, value);
    }

    public String getString(String key) {
        return params.get(key);
    }
}
