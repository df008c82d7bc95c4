/*
 * ZeusSDK.setPersonalizedSwitch calls every registered listener with the new state.
 */
package com.zeus.core.impl.base;

/**
 * Told when the user turns personalized content on or off.
 */
public interface PersonalizedSwitchListener {
    void personalizedSwitch(boolean open);
}
