package com.reyun.tracking.sdk;

/**
 * Stand-in for the Reyun Tracking SDK's InitParameters: the values the host hands to
 * Tracking.initWithKeyAndChannelId.
 */
public class InitParameters {
    public String appKey;
    public String channelId;
    public String oaid;
}
