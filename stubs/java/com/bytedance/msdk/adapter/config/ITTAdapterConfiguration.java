package com.bytedance.msdk.adapter.config;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the GroMore SDK's configuration of a built-in network adapter: gives its bidding
 * token and its bidding token map.
 */
public interface ITTAdapterConfiguration {
    String getBiddingToken(Context context, Map<String, Object> mediationConfigs);

    Map<String, Object> getBiddingTokenMap(Context context, Map<String, Object> mediationConfigs);
}
