/*
 * The splash ad a plugin returns: it shows inside a container with an int type and a scene;
 * ZeusSplashAdActivity passes type 0.
 */
package com.zeus.ads.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

public interface ISplashAd {
    void setAdListener(ISplashAdListener listener);

    void show(Activity activity, ViewGroup container, int type, String scene);

    void destroy();
}
