package com.anythink.core.api;

/**
 * Stand-in for the TopOn SDK's ATNetworkConfirmInfo: a download confirmation of a network (only
 * passed to the reward video listener; the stand-ins never ask for one).
 */
public class ATNetworkConfirmInfo {
}
