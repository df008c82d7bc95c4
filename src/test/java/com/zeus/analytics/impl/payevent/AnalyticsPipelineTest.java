/*
 * Drives the analytics pipeline through the public login, pay, ad and custom-event entry points,
 * and checks what arrives as log lines under the "Tracking" tag, read back through Robolectric's
 * ShadowLog. Each test either agrees to the privacy policy or withholds it on purpose, then calls
 * small helpers that build the event objects and hand them to the channel entry points. pay() also
 * waits on the AnalyticsManager executor, so pay events have been forwarded before any assertion
 * runs. idle() advances the main looper wherever the pipeline posts delayed work, such as the init
 * event after consent or the teardown after exitApp().
 */
package com.zeus.analytics.impl.payevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Looper;
import android.widget.FrameLayout;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.impl.core.manager.AdSdkConfig;
import com.zeus.ads.impl.core.plugin.AdPluginRegistry;
import com.zeus.ads.topon.ToponBannerAd;
import com.zeus.analytics.api.ZeusAnalytics;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.application.ZeusApplicationDelegate;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.internal.config.AppConfig;
import com.zeus.pay.impl.ifc.ChannelPayAnalytics;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.pay.impl.ifc.entity.PayParams;
import com.zeus.policy.api.ZeusPrivacyPolicy;
import com.zeus.user.impl.ifc.ChannelLoginAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The analytics pipeline behind the Application start: what reaches the Tracking stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsPipelineTest {

    /**
     * Collects every message logged under "Tracking" in logging order; tests index into this list,
     * so any extra earlier line shifts positions such as calls.get(1).
     */
    private static List<String> tracking() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracking")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /**
     * Advances the main looper's clock and runs the posted and delayed tasks that fall due within
     * the given time; idle(0) runs only what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the pay tasks; a successful payment queues a second task. */
    private static void drainPayTasks() throws Exception {
        // get() blocks the test thread until the empty task has run behind the pay work queued
        // before it; the second round covers the task that a successful payment queues during the
        // first wait.
        AnalyticsManager.getInstance().executor.submit(() -> { }).get();
        AnalyticsManager.getInstance().executor.submit(() -> { }).get();
    }

    private static void login(String userId) {
        LoginEvent event = new LoginEvent();
        event.setEvent("login_success");
        event.setUserId(userId);
        ChannelLoginAnalytics.loginAnalytics(event);
    }

    private static void pay(String event, String orderId, int price) throws Exception {
        PayParams params = new PayParams();
        params.setPrice(price);
        PayInfo info = new PayInfo();
        info.setZeusOrderId(orderId);
        info.setPayParams(params);
        // The channel argument "taptap" is what later appears as paymentType in the tracked
        // payment calls.
        ChannelPayAnalytics.payAnalytics("taptap", event, info, null);
        drainPayTasks();
    }

    private static void ad(String event, AdPlatform plat, String sourcePlat, String extraPosId, String posId) {
        AdsEventInfo info = new AdsEventInfo();
        info.eventName = event;
        info.adPlat = plat;
        info.adSourcePlat = sourcePlat;
        info.adExtraPosId = extraPosId;
        info.adPosId = posId;
        ZeusAdsAnalytics.adEvent(info);
    }

    /**
     * Counts exact matches only, so a call logged with different arguments counts as 0, just like
     * a call that never happened.
     */
    private static int count(String call) {
        int n = 0;
        for (String c : tracking()) {
            if (c.equals(call)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void consentStartsTrackingAndReplaysTheLoginKeptBeforeIt() throws Exception {
        // Without consent, login, pay, ad and custom events all stay silent, even after 6 seconds
        // of looper time.
        login("u1");
        pay("channel_call_pay", "o0", 1999);
        ad("show_ad", AdPlatform.TOPON_AD, "pangle", "e1", "p1");
        ZeusAnalytics.getInstance().customEvent("level_up");
        idle(6000);
        assertEquals(new ArrayList<String>(), tracking());

        // Consent starts tracking synchronously: index 1 is the init with the app key, channel and
        // the device's OID, and then the login kept from u1 is replayed as a register followed by
        // a login.
        ZeusPrivacyPolicy.getInstance().agreePolicy();
        List<String> calls = tracking();
        assertEquals("initWithKeyAndChannelId appKey=reyun_demo_app_key, channelId=taptap_official, oaid="
                + ZeusSDK.getInstance().getOID(), calls.get(1));
        assertEquals("setRegisterWithAccountID accountId=u1", calls.get(2));
        assertEquals("setLoginSuccessBusiness accountId=u1", calls.get(3));

        // The reyun_init event and the device-id lookup appear only after more looper time; the id
        // is also stored in ZeusCache under zeus_reyun_deviceId and must not be empty.
        idle(5000);
        assertTrue(tracking().contains("setEvent eventName=reyun_init"));
        String deviceId = ZeusCache.getInstance().getString("zeus_reyun_deviceId");
        assertNotEquals("", deviceId);
        assertTrue(tracking().contains("getDeviceId " + deviceId));

        // A login after consent is tracked at once, but register calls for u1 and u2 add up to 1,
        // so register is logged for one account only.
        login("u2");
        assertTrue(tracking().contains("setLoginSuccessBusiness accountId=u2"));
        assertEquals(1, count("setRegisterWithAccountID accountId=u1") + count("setRegisterWithAccountID accountId=u2"));
    }

    @Test
    public void delayedInitWaitsForItsAction() {
        // With ZEUS_ANALYTICS_DELAY_INIT set to "true" in the meta-data, neither consent nor a
        // level_up event starts tracking.
        AppConfig.getMetaData().putString("ZEUS_ANALYTICS_DELAY_INIT", "true");
        ZeusPrivacyPolicy.getInstance().agreePolicy();
        ZeusAnalytics.getInstance().customEvent("level_up");
        assertEquals(new ArrayList<String>(), tracking());

        // enter_game is the event that triggers the delayed init; it is then tracked itself as the
        // last call, and zeus_reyun_init is stored as true.
        ZeusAnalytics.getInstance().customEvent("enter_game");
        List<String> calls = tracking();
        assertTrue(calls.get(1).startsWith("initWithKeyAndChannelId appKey=reyun_demo_app_key"));
        assertEquals("setEvent eventName=enter_game", calls.get(calls.size() - 1));
        assertTrue(ZeusCache.getInstance().getBoolean("zeus_reyun_init"));
    }

    @Test
    public void paymentsReachTrackingInYuanAndSuccessRecordsThePrice() throws Exception {
        ZeusPrivacyPolicy.getInstance().agreePolicy();
        // Prices are in hundredths of the unit: 1999 is tracked as 19.99 CNY.
        pay("channel_call_pay", "o1", 1999);
        assertTrue(tracking().contains("setPaymentStart transactionId=o1, paymentType=taptap, currencyType=CNY, currencyAmount=19.99"));

        // Only successes add to the total: 1999 + 1 = 2000, held in payPrice and persisted as
        // "2000" under zeus_pay_price_total; 1 is tracked as 0.01.
        pay("channel_pay_success", "o1", 1999);
        pay("channel_pay_success", "o2", 1);
        assertTrue(tracking().contains("setPayment transactionId=o1, paymentType=taptap, currencyType=CNY, currencyAmount=19.99"));
        assertTrue(tracking().contains("setPayment transactionId=o2, paymentType=taptap, currencyType=CNY, currencyAmount=0.01"));
        assertEquals(2000, AnalyticsManager.getInstance().payPrice);
        assertEquals("2000", ZeusCache.getInstance().getString("zeus_pay_price_total"));
    }

    @Test
    public void theDemoGamePackageDropsPaymentsOf600OrLess() throws Exception {
        ZeusPrivacyPolicy.getInstance().agreePolicy();
        // Re-initialising with a context that reports com.example.demo.game turns on the price
        // rule: order o3 at 600 leaves no trace at start or success, while o4 at 601 is tracked as
        // 6.01.
        ZeusSDK.getInstance().init(new ContextWrapper(ZeusSDK.getInstance().getContext()) {
            @Override
            public String getPackageName() {
                return "com.example.demo.game";
            }
        });
        pay("channel_call_pay", "o3", 600);
        pay("channel_pay_success", "o3", 600);
        pay("channel_call_pay", "o4", 601);
        assertFalse(tracking().toString().contains("o3"));
        assertTrue(tracking().contains("setPaymentStart transactionId=o4, paymentType=taptap, currencyType=CNY, currencyAmount=6.01"));
    }

    @Test
    public void aRealBannerShowAndClickReachTrackingWithTheirFallBacks() {
        ZeusPrivacyPolicy.getInstance().agreePolicy();
        // The first registered banner plugin loads a banner and shows it into the container; the
        // looper runs the posted work, and the view added as the container's first child is then
        // clicked.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        IBannerAd banner = AdPluginRegistry.getAdPlugins(AdType.BANNER, AdSdkConfig.getInstance().getPlatforms())
                .get(0).getBannerAd(activity, "banner1");
        ((ToponBannerAd) banner).loadAd();
        banner.show(activity, container, "home");
        idle(0);
        container.getChildAt(0).performClick();
        // The stand-in's ad has no ad source id: the position id stands in.
        assertTrue(tracking().contains("setAdShow adPlatform=unknow-networkType-0, adId=banner1, fill=1"));
        assertTrue(tracking().contains("setAdClick adPlatform=unknow-networkType-0, adId=banner1"));

        // Events built by hand check the fall-backs: an empty source platform falls back to the
        // platform and the extra position id e1, and all-null fields are tracked as unknown.
        ad("click_ad", AdPlatform.TOPON_AD, "", "e1", "p1");
        ad("show_ad", null, null, null, null);
        assertTrue(tracking().contains("setAdClick adPlatform=" + AdPlatform.TOPON_AD + ", adId=e1"));
        assertTrue(tracking().contains("setAdShow adPlatform=unknown, adId=unknown, fill=1"));
    }

    @Test
    public void pageDurationThenExitStopsTracking() throws Exception {
        ZeusPrivacyPolicy.getInstance().agreePolicy();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // The service times the page with the wall clock.
        Thread.sleep(20);
        // Pausing and stopping the activity ends its page; the last tracking call is a duration
        // for the activity's class name of at least the 20 ms slept.
        controller.pause().stop();
        String duration = tracking().get(tracking().size() - 1);
        assertTrue(duration, duration.startsWith("setPageDuration pageName=android.app.Activity, duration="));
        assertTrue(Long.parseLong(duration.substring(duration.lastIndexOf('=') + 1)) >= 20);

        // exitApp() posts its teardown; after 500 ms of looper time exitSdk has been tracked, and
        // a later login is no longer forwarded.
        ZeusApplicationDelegate.exitApp();
        idle(500);
        assertTrue(tracking().contains("exitSdk"));
        login("u5");
        assertFalse(tracking().toString().contains("u5"));
    }
}
