/*
 * Covers the splash path: SplashAdManager.show fills a layout and reports load, show, click and
 * close; each failed check of show is reported in a fixed order; a JSON position id is turned into
 * SDK request settings; and startSplashActivity launches ZeusSplashAdActivity, which finishes once
 * the ad closes or is refused. The manager is a singleton, so each test sets rec on it again, and
 * settings are changed between calls with set() so that each call fails at the next check.
 */
package com.zeus.ads;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.splashad.api.ATSplashAd;
import com.zeus.ads.impl.api.activity.ZeusSplashAdActivity;
import com.zeus.ads.impl.splash.SplashAdManager;
import com.zeus.policy.api.ZeusPrivacyPolicy;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The splash: SplashAdManager.show, its checks, the JSON position id, and ZeusSplashAdActivity. */
public class SplashAdTest extends AdsTestBase {
    final SplashAdManager manager = SplashAdManager.getInstance();
    FrameLayout container;

    @Before
    public void listen() {
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // The manager is shared between tests, so the listener is replaced before each one.
        manager.setAdListener(rec);
    }

    @Test
    public void splashFillsItsLayoutAndReportsEachEventInOrder() {
        Drawable icon = new ColorDrawable(Color.RED);
        shadowOf(activity.getPackageManager()).setApplicationIcon(activity.getPackageName(), icon);
        manager.show(activity, container, 0, "launch");
        assertEquals("Zeus Dem", ((TextView) view(container, "zeus_ads_topon_splash_title")).getText().toString());
        assertEquals("A demo game m", ((TextView) view(container, "zeus_ads_topon_splash_desc")).getText().toString());
        // assertSame shows that the splash logo uses the very drawable set as the app icon.
        assertSame(icon, ((ImageView) view(container, "zeus_ads_topon_splash_logo")).getDrawable());
        idle(0);
        ((ViewGroup) view(container, "zeus_ads_topon_splash_container")).getChildAt(0).performClick();
        idle(ATSplashAd.PLAY_MILLIS);
        assertEquals(asList("loaded", "show launch", "click launch", "close launch"), rec.events);
        String debug = logs("ZeusAdsDebugLog");
        assertTrue(debug.contains("[call show] type=splash, scene=launch"));
        // The debug log records both the call to show and the request that follows it for the same
        // scene.
        assertTrue(debug.contains("[request] type=splash, scene=launch"));
    }

    @Test
    public void eachFailedCheckOfShowComesInOrder() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null activity is rejected with 1201 before any other check.
        manager.show(null, container, 0, "launch");
        shadowOf(cm).setActiveNetworkInfo(null);
        set("ZEUS_AD_BLOCK_SPLASH", "true");
        set("ZEUS_AD_SCENE_CONTROL", "true");
        set("ZEUS_AD_SCENES_SPLASH", "boot, launch");
        set("ZEUS_AD_PLATFORMS", "");
        set("TOPON_AD_splashPosId", "");
        // Everything is wrong here, yet only the network error is reported, so the network check
        // comes before the settings checks.
        manager.show(activity, container, 0, "launch");
        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, the block flag is the first setting to refuse.
        manager.show(activity, container, 0, "launch");
        set("ZEUS_AD_BLOCK_SPLASH", "false");
        manager.show(activity, container, 0, "pause");
        // launch is accepted though it follows a space in the scene list, and the next check
        // refuses because the platform list is empty.
        manager.show(activity, container, 0, "launch");
        set("ZEUS_AD_PLATFORMS", "TOPON_AD");
        // The platform is listed but its splash position id is empty, so the failure is that no
        // plugin is found.
        manager.show(activity, container, 0, "launch");
        assertEquals(asList("error 1201 activity or container is null.", "error 2004 无网络连接",
                "error 1202 isBlockSplashAd=true.", "error 1202 [开屏广告不能展示此场景] pause",
                "error 1202 [开屏广告无法展示] 未找到可用的广告平台", "error 1202 [开屏广告无法展示] 未找到可用的广告插件"), rec.events);
        // Each of the six refusals also writes one [failed] line to the debug log.
        assertEquals(6, count(logs("ZeusAdsDebugLog"), "[failed]"));
    }

    @Test
    public void jsonPositionIdAsksItsNetworkWhoseNameReachesAnalytics() {
        ZeusPrivacyPolicy.getInstance().agreePolicy();
        String json = "{\"topon_splashId\":\"b5f9\",\"defaultConfig\":\"%s\",\"topon_networkId\":15,\"topon_adSourceId\":\"src9\","
                + "\"network_params\":{\"csj_appId\":\"5001\",\"csj_slotId\":\"887\",\"csj_isTemplate\":true}}";
        set("TOPON_AD_splashPosId", String.format(json, "cfg1"));
        manager.show(activity, container, 0, "launch");
        // A non-empty defaultConfig sends no request info to the SDK and passes the config through
        // as the default ad source.
        assertTrue(logs("ATSplashAd").contains("new b5f9 requestInfo=null\ndefaultAdSourceConfig cfg1"));

        set("TOPON_AD_splashPosId", String.format(json, ""));
        manager.show(activity, container, 0, "launch");
        // With defaultConfig empty, the network_params and topon_adSourceId are built into a
        // request info for the SDK instead.
        assertTrue(logs("ATSplashAd").contains("new b5f9 requestInfo=TTATRequestInfo{appId=5001, slotId=887, isTemplate=true, adSourceId=src9}"));
        idle(0);
        // With topon_networkId 15, the show is tracked under the platform name csj and the ad id
        // from topon_adSourceId.
        assertTrue(logs("Tracking").contains("setAdShow adPlatform=csj, adId=src9, fill=1"));
    }

    @Test
    public void splashActivityShowsTheAdAndFinishesWhenItClosesOrFails() {
        manager.startSplashActivity(activity, "");
        // An empty scene is refused with an error and no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        manager.startSplashActivity(activity, "launch");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("launch", intent.getStringExtra("EXTRA_SPLASH_SCENE"));
        ZeusSplashAdActivity splash = Robolectric.buildActivity(ZeusSplashAdActivity.class, intent).setup().get();
        // The splash activity shows the ad itself and finishes once the play ends and the ad
        // closes.
        idle(ATSplashAd.PLAY_MILLIS);
        assertTrue(splash.isFinishing());
        assertEquals(asList("error 1202 scene is null.", "loaded", "show launch", "close launch"), rec.events);

        set("ZEUS_AD_SCENE_CONTROL", "true");
        intent.putExtra("EXTRA_SPLASH_SCENE", "pause");
        splash = Robolectric.buildActivity(ZeusSplashAdActivity.class, intent).setup().get();
        // With scene control on, a scene that is not allowed makes the activity finish at once,
        // with no ad shown.
        assertTrue(splash.isFinishing());
        assertEquals("error 1202 [开屏广告不能展示此场景] pause", rec.last());
    }
}
