/*
 * The two online states that RealNameManager tracks for the player.
 */
package com.zeus.realname.impl.core;

public enum OnlineState {
    ONLINE,
    OFFLINE
}
