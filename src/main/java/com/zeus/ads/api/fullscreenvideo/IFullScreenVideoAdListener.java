/*
 * Callbacks of a full-screen video ad: show, click, close and error, plus the start and finish of
 * video playback.
 */
package com.zeus.ads.api.fullscreenvideo;

import com.zeus.ads.api.plugin.AdPlatform;

public interface IFullScreenVideoAdListener {
    void onAdShow(AdPlatform platform, String scene);

    void onAdClick(AdPlatform platform, String scene);

    void onAdClose(AdPlatform platform, String scene);

    void onAdError(int code, String msg);

    void onVideoPlayStart();

    void onVideoPlayFinish();
}
