package com.bytedance.msdk.api.v2.ad.custom.init;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the GroMore SDK's configuration of a custom network adapter: gives its bidding
 * token and its SDK info.
 */
public abstract class GMCustomAdapterConfiguration {
    public abstract String getBiddingToken(Context context, Map<String, Object> mediationConfigs);

    public abstract String getSdkInfo(Context context, Map<String, Object> mediationConfigs);
}
