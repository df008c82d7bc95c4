/*
 * Reads one manifest meta-data value as text, asking the package manager for the app's own info
 * each time it is called. It never returns null: an absent key, missing meta-data or a failed
 * lookup all give "".
 */
package com.prirara.pay.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Settings from the app's manifest meta-data, read each time they are needed.
 */
public class PaySettings {

    /**
     * Base URL of the pay server, e.g. http://localhost:18090/magicpay
     */
    public static final String SERVER_URL = "MAGIC_PAY_SERVER_URL";
    /**
     * Comma separated platforms of the pay screen, e.g. WECHAT,ALIPAY,WECHAT_NATIVE
     */
    public static final String PLATFORMS = "MAGIC_PAY_PLATFORMS";

    /**
     * The value as text, "" when absent.
     */
    public static String getString(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Meta-data values can be numbers or booleans; String.valueOf turns them into text, so
            // an integer 5 gives "5".
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            PayLogger.log("PaySettings", "[getString] " + e);
        }
        return "";
    }
}
