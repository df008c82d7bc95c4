package com.tapsdk.tapad;

/**
 * Stand-in for the TapTap ad SDK's custom controller: the app answers what device data the SDK
 * may use.
 */
public abstract class TapAdCustomController {
    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUseWriteExternal();

    public abstract boolean isCanUseLocation();

    public abstract TapAdLocation getTapAdLocation();

    public abstract String getDevOaid();

    public abstract boolean isCanUseAndroidId();

    public abstract boolean alist();

    public abstract String getDevImei();

    public abstract CustomUser provideCustomUser();
}
