/*
 * Keeps the player's online state in a static field. It is null until init sets ONLINE, and after
 * that it holds whatever setOnlineState last passed.
 */
package com.zeus.realname.impl.core;

public class RealNameManager {
    private static OnlineState sOnlineState;

    /**
     * The player counts as online from the start until the game exits.
     */
    public static void init() {
        sOnlineState = OnlineState.ONLINE;
    }

    public static void setOnlineState(OnlineState state) {
        sOnlineState = state;
    }
}
