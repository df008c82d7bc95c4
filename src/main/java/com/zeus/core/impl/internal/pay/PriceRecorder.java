/*
 * On every call, reads the stored running total from ZeusCache as text, adds the new price, and
 * writes the sum back.
 */
package com.zeus.core.impl.internal.pay;

import android.text.TextUtils;

import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.log.api.LogUtils;

/**
 * Keeps the sum of the install's successful payments, in cents, in the cache
 * ("zeus_pay_price_total").
 */
public class PriceRecorder {
    private static final String TAG = PriceRecorder.class.getName();
    private static final String PAY_PRICE_TOTAL = "zeus_pay_price_total";

    public static void record(int price) {
        String total = ZeusCache.getInstance().getString(PAY_PRICE_TOTAL);
        // A missing or empty total counts as 0. For example, a stored "1990" plus 600 saves
        // "2590". Text that is not a number makes parseInt throw.
        int sum = (TextUtils.isEmpty(total) ? 0 : Integer.parseInt(total)) + price;
        ZeusCache.getInstance().saveString(PAY_PRICE_TOTAL, String.valueOf(sum));
        LogUtils.d(TAG, "[record pay price] " + price + ", total=" + sum);
    }
}
