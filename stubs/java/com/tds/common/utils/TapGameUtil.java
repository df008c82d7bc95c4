// Stand-in for the TapTap common SDK's TapGameUtil: opens the game's review or update page as a
// view intent on the given activity.
package com.tds.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class TapGameUtil {
    private static final String TAG = "TapGameUtil";

    public static boolean openReviewInTapTap(Activity activity, String appId) {
        Log.d(TAG, "openReviewInTapTap " + appId);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("taptap://review?app_id=" + appId)));
        return true;
    }

    public static boolean updateGameAndFailToWebInTapTap(Activity activity, String appId) {
        Log.d(TAG, "updateGameAndFailToWebInTapTap " + appId);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("taptap://update?app_id=" + appId)));
        return true;
    }
}
