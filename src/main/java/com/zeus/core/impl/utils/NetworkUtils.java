/*
 * Checks connectivity through the ConnectivityManager's active network; cancelNetCheckTimer has no
 * body.
 */
package com.zeus.core.impl.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both end in false, not in an
        // exception.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The SDK runs no network check timer of its own, so there is nothing to cancel.
     */
    public static void cancelNetCheckTimer() {
    }
}
