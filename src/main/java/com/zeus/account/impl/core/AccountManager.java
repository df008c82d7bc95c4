/*
 * init sets the static flag sRunning to true; init holds no other logic.
 */
package com.zeus.account.impl.core;

public class AccountManager {
    private static boolean sRunning;

    public static void init() {
        sRunning = true;
    }
}
