/*
 * Runs a scripted game session in the SDK's host under Robolectric and prints each step and
 * callback instead of asserting. The game opens its activity and agrees to the privacy policy,
 * then starts a local MagicPayServer on the port of the configured server URL. It pays 600 through
 * MagicSDK and backs out of the pay screen through its exit dialog. After stopping the server, it
 * shows a splash ad into a fresh container and lets the main looper run ten seconds so the splash
 * callbacks can fire.
 */
package com.zeus.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.prirara.pay.api.MagicPayCallback;
import com.prirara.pay.api.MagicSDK;
import com.prirara.pay.api.activity.MagicPayActivity;
import com.prirara.pay.api.model.PayInfo;
import com.prirara.pay.server.MagicPayServer;
import com.prirara.pay.util.PaySettings;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.splash.ISplashAdListener;
import com.zeus.ads.impl.splash.SplashAdManager;
import com.zeus.policy.api.ZeusPrivacyPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The game's part, started in the SDK's host: mvn test -Dtest=ExampleGame
 * The Application start has run before play(); the game opens its screen, agrees to the privacy
 * policy there, pays through MagicSDK and shows a splash ad, printing what the callbacks report.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws Exception {
        System.out.println("[game] the Application start has run");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The game asks for consent from its own screen.
        ZeusPrivacyPolicy.getInstance().agreePolicy();

        // The port is taken from the configured server URL, so the local server listens where that
        // setting points.
        MagicPayServer server = MagicPayServer.start(Uri.parse(PaySettings.getString(game, PaySettings.SERVER_URL)).getPort());
        MagicSDK.init(game, "example_app_key");
        PayInfo payInfo = new PayInfo();
        payInfo.orderId = "example-order-1";
        payInfo.productId = "gems_60";
        payInfo.productName = "60 gems";
        payInfo.price = 600;
        MagicSDK.pay(game, payInfo, new MagicPayCallback() {
            @Override
            public void onSuccess(PayInfo info) {
                System.out.println("[pay] success " + info.orderId);
            }

            @Override
            public void onCancel(PayInfo info) {
                System.out.println("[pay] cancel " + info.orderId);
            }

            @Override
            public void onFailed(PayInfo info, int code, String msg) {
                System.out.println("[pay] failed " + code + " " + msg);
            }
        });
        // MagicSDK.pay starts an activity instead of paying inline; the recorded intent names the
        // pay screen and carries the offered platforms under extra_pay_platform.
        Intent payScreen = shadowOf(game).getNextStartedActivity();
        System.out.println("[pay] screen " + payScreen.getComponent().getShortClassName()
                + " platforms " + payScreen.getStringArrayListExtra("extra_pay_platform"));
        // Robolectric does not launch started activities, so the pay screen is built from that
        // intent by hand.
        MagicPayActivity screen = Robolectric.buildActivity(MagicPayActivity.class, payScreen).setup().get();
        // The back view is looked up by its resource name at runtime and clicked, which opens the
        // exit dialog searched below.
        screen.findViewById(screen.getResources().getIdentifier("magic_pay_back", "id", screen.getPackageName())).performClick();
        ArrayList<View> exit = new ArrayList<View>();
        // Collects the views in the latest dialog whose text matches; if none match, exit.get(0)
        // below throws.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(exit, "退出", View.FIND_VIEWS_WITH_TEXT);
        System.out.println("[game] leaves the pay screen");
        exit.get(0).performClick();
        server.stop();

        SplashAdManager splash = SplashAdManager.getInstance();
        splash.setAdListener(new ISplashAdListener() {
            @Override
            public void onAdLoaded() {
                System.out.println("[splash] loaded");
            }

            @Override
            public void onAdError(int code, String msg) {
                System.out.println("[splash] error " + code + " " + msg);
            }

            @Override
            public void onAdShow(AdPlatform platform, String scene) {
                System.out.println("[splash] show " + platform + " " + scene);
            }

            @Override
            public void onAdClick(AdPlatform platform, String scene) {
                System.out.println("[splash] click " + platform + " " + scene);
            }

            @Override
            public void onAdClose(AdPlatform platform, String scene) {
                System.out.println("[splash] close " + platform + " " + scene);
            }
        });
        // The host knows no icon for the game until one is installed with it.
        shadowOf(game.getPackageManager()).setApplicationIcon(game.getPackageName(), new ColorDrawable(Color.BLUE));
        FrameLayout container = new FrameLayout(game);
        game.setContentView(container);
        // Shows with 0 as the third argument and the scene game_start; ten seconds of looper time
        // lets the splash callbacks that fall due run.
        splash.show(game, container, 0, "game_start");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }
}
