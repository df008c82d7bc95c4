// Stand-in for the TapTap compliance SDK's AntiAddictionKit: the current player's age limit
// (-1 before any player is started, then the adult limit 18 that AntiAddictionUIKit.startup sets).
package com.tapsdk.antiaddiction;

import android.util.Log;

public class AntiAddictionKit {
    private static int sAgeLimit = -1;

    public static int currentUserAgeLimit() {
        Log.d("AntiAddictionKit", "currentUserAgeLimit " + sAgeLimit);
        return sAgeLimit;
    }

    /** Set by the compliance UI stand-in when a player is started. */
    public static void setCurrentUserAgeLimit(int ageLimit) {
        sAgeLimit = ageLimit;
    }
}
