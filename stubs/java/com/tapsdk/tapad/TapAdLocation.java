package com.tapsdk.tapad;

/**
 * Stand-in for the TapTap ad SDK's location value (the app gives none).
 */
public class TapAdLocation {
}
