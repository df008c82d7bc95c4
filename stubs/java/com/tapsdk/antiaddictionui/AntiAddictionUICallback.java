// Stand-in for the TapTap compliance SDK's AntiAddictionUICallback: the compliance result codes.
package com.tapsdk.antiaddictionui;

import java.util.Map;

public interface AntiAddictionUICallback {
    void onCallback(int code, Map<String, Object> params);
}
