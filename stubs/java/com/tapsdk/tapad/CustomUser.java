package com.tapsdk.tapad;

/**
 * Stand-in for the TapTap ad SDK's app-provided user value (the app gives none).
 */
public class CustomUser {
}
