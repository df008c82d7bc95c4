/*
 * A single-method callback with no arguments and no result.
 */
package com.zeus.core.api.base;

/**
 * Told when the game exits through the SDK.
 */
public interface OnGameExitListener {
    void onGameExit();
}
