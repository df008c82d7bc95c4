/*
 * Checks text for digits only. For example, "123" is true, while "-1", "1.5" and null are false.
 */
package com.zeus.core.impl.utils;

import android.text.TextUtils;

public class NumberUtils {

    /**
     * True for a non-empty run of decimal digits.
     */
    public static boolean isNumber(String str) {
        return !TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str);
    }
}
