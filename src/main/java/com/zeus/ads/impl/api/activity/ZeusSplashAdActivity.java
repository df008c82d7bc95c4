/*
 * The activity fills itself with one FrameLayout container and hands it, with the scene from the
 * intent, to SplashAdManager. Before showing, it installs a listener proxy that finishes the
 * activity on close or error and gives the caller's listener back to the manager. A missing extra
 * gives a null scene.
 */
package com.zeus.ads.impl.api.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zeus.ads.impl.splash.SplashAdListenerProxy;
import com.zeus.ads.impl.splash.SplashAdManager;

/**
 * Full-screen screen of a splash ad, opened by SplashAdManager.startSplashActivity with the scene
 * in the extra EXTRA_SPLASH_SCENE. It shows the splash through SplashAdManager.show and finishes
 * when the ad closes or fails; the caller's listener still gets every event.
 */
public class ZeusSplashAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout container = new FrameLayout(this);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SplashAdManager manager = SplashAdManager.getInstance();
        // The proxy captures the manager's listener at this moment, and it must be set before show
        // so that this show's close or error ends the activity.
        manager.setAdListener(new SplashAdListenerProxy(manager, this::finish));
        manager.show(this, container, 0, getIntent().getStringExtra("EXTRA_SPLASH_SCENE"));
    }
}
