/*
 * Checks the TapTap channel as the Application start joins it: sign-in, real-name certification,
 * comment and update links, and payment through the MagicPay screen. Before each test, startGame()
 * adds a recording analytics service to AnalyticsManager's private service list, opens a game
 * activity and agrees to the privacy policy, which starts sign-in and compliance. Listener helpers
 * turn channel callbacks into strings in results, while the recording service puts login and pay
 * events into analytics. Pay events arrive on another thread, so tests wait for them with
 * awaitAnalytics() instead of reading the list at once.
 */
package com.zeus.taptap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prirara.pay.api.activity.MagicPayActivity;
import com.zeus.analytics.impl.ifc.AnalyticsChannel;
import com.zeus.analytics.impl.ifc.AnalyticsServiceAdapter;
import com.zeus.analytics.impl.ifc.IAnalyticsService;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.analytics.impl.payevent.AnalyticsManager;
import com.zeus.pay.impl.core.PayManager;
import com.zeus.pay.impl.ifc.OnChannelPayListener;
import com.zeus.pay.impl.ifc.entity.ChannelPayResult;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.pay.impl.ifc.entity.PayParams;
import com.zeus.policy.api.ZeusPrivacyPolicy;
import com.zeus.user.impl.ifc.OnChannelLoginListener;
import com.zeus.user.impl.ifc.OnChannelRealNameCertificationListener;
import com.zeus.user.impl.ifc.entity.ChannelUserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The TapTap channel as the Application start joins it (ZEUS_CHANNEL=taptap in the manifest).
 */
@RunWith(RobolectricTestRunner.class)
public class TapTapSDKTest {

    /** Login and pay events that reach the analytics services. */
    private final List<String> analytics = new CopyOnWriteArrayList<>();
    /**
     * Channel callback results in arrival order; tests compare the list whole or by index.
     */
    private final List<String> results = new ArrayList<>();
    private ActivityController<Activity> game;
    private Activity activity;

    @Before
    @SuppressWarnings("unchecked")
    public void startGame() throws Exception {
        // The service list is private, so reflection adds the recorder; it reports REYUN as its
        // channel and records login events by name, and pay events as event, order id and detail.
        Field field = AnalyticsManager.class.getDeclaredField("analyticsServices");
        field.setAccessible(true);
        ((List<IAnalyticsService>) field.get(AnalyticsManager.getInstance())).add(new AnalyticsServiceAdapter() {
            @Override
            public AnalyticsChannel getAnalyticsChannel() {
                return AnalyticsChannel.REYUN;
            }

            @Override
            public void loginEvent(LoginEvent loginEvent) {
                analytics.add(loginEvent.getEvent());
            }

            @Override
            public void payEvent(PayEvent payEvent) {
                analytics.add(payEvent.getPayEvent() + " " + payEvent.getZeusOrderId() + " " + payEvent.getDetail());
            }
        });
        // The activity exists before consent, so the sign-in that agreePolicy() starts has an
        // activity on screen.
        game = Robolectric.buildActivity(Activity.class).setup();
        activity = game.get();
        // TapTap sign-in and compliance start once the player agrees to the privacy policy.
        ZeusPrivacyPolicy.getInstance().agreePolicy();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The extra info goes last because the test splits on the first three spaces only, which keeps
     * it in one piece.
     */
    private OnChannelLoginListener loginListener() {
        return new OnChannelLoginListener() {
            @Override
            public void onLoginSuccess(ChannelUserInfo userInfo) {
                results.add(userInfo.getChannelName() + " " + userInfo.getChannelUserId() + " "
                        + userInfo.getChannelUserName() + " " + userInfo.getChannelExtraInfo());
            }
        };
    }

    /**
     * Every order is the same 600 product; only the Zeus order id differs, and that id is what the
     * analytics events carry.
     */
    private static PayInfo order(String zeusOrderId) {
        PayParams params = new PayParams();
        params.setOrderId("game-order-1");
        params.setProductId("gems_60");
        params.setProductName("60 gems");
        params.setProductDesc("A bag of gems");
        params.setPrice(600);
        params.setDeveloperPayload("payload");
        PayInfo payInfo = new PayInfo();
        payInfo.setZeusOrderId(zeusOrderId);
        payInfo.setPayParams(params);
        return payInfo;
    }

    private OnChannelPayListener payListener() {
        return new OnChannelPayListener() {
            @Override
            public void onPaySuccess(ChannelPayResult payResult) {
                results.add("success " + payResult.getOrderId());
            }

            @Override
            public void onPayCancel() {
                results.add("cancel");
            }

            @Override
            public void onPayFailed(int code, String msg) {
                results.add("failed " + code + " " + msg);
            }
        };
    }

    /** Pay events are handed to the services on a background thread. */
    private void awaitAnalytics(String prefix) throws InterruptedException {
        // Polls up to 100 times at 20 ms, about two seconds, for an event with the prefix; on
        // time-out the error lists what did arrive.
        for (int i = 0; i < 100; i++) {
            for (String event : analytics) {
                if (event.startsWith(prefix)) {
                    return;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no analytics event " + prefix + " in " + analytics);
    }

    @Test
    public void loginSignsInThenAnswersFromTheCache() throws Exception {
        // With no activity on screen no sign-in starts, and a later login() starts it.
        game.pause().stop().destroy();
        TapTapSDK.getInstance().login(loginListener());
        idle(0);
        assertTrue(results.isEmpty());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only this login, made with an activity on screen, is answered, so results holds one
        // entry.
        TapTapSDK.getInstance().login(loginListener());
        idle(0);
        assertEquals(1, results.size());
        // Limit 4 keeps everything after the third space, the token JSON, in one piece.
        String[] info = results.get(0).split(" ", 4);
        assertEquals("taptap", info[0]);
        assertEquals("openid-tap_demo_client_id", info[1]);
        assertEquals("player-tap_demo_client_id", info[2]);
        JSONObject token = new JSONObject(info[3]);
        assertEquals("kid-tap_demo_client_id", token.getString("kid"));
        assertEquals("token-tap_demo_client_id-public_profile", token.getString("access_token"));
        assertEquals("mac", token.getString("token_type"));
        assertEquals("key-tap_demo_client_id", token.getString("mac_key"));
        assertEquals("hmac-sha-1", token.getString("mac_algorithm"));
        // Exactly one login start and success pair reaches analytics, from the answered login.
        assertEquals(List.of("channel_login_start", "channel_login_return_success"), analytics);

        // The second login is answered at once, without the main looper running.
        TapTapSDK.getInstance().login(loginListener());
        // The cached answer repeats the first result exactly and sends no further analytics
        // events.
        assertEquals(2, results.size());
        assertEquals(results.get(0), results.get(1));
        assertEquals(2, analytics.size());
    }

    @Test
    public void certificationReportsTheAdultAge() {
        final List<Integer> ages = new ArrayList<>();
        TapTapSDK.getInstance().realNameCertification(new OnChannelRealNameCertificationListener() {
            @Override
            public void onCertificationSuccess(int age) {
                ages.add(age);
            }

            @Override
            public void onCertificationFailed() {
                ages.add(-1);
            }
        });
        // The certification result is posted, so it arrives only when the looper runs; an adult is
        // reported as 18.
        idle(0);
        assertEquals(List.of(18), ages);
    }

    @Test
    public void commentAndUpdateOpenTapTapForTheAppId() {
        // gameComment() and gameUpdate() each start a VIEW intent whose host is review or update
        // and whose app_id query parameter is the configured app id.
        TapTapSDK.getInstance().gameComment();
        Intent comment = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, comment.getAction());
        assertEquals("tap_demo_app_id", comment.getData().getQueryParameter("app_id"));
        assertEquals("review", comment.getData().getHost());

        TapTapSDK.getInstance().gameUpdate();
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals("tap_demo_app_id", update.getData().getQueryParameter("app_id"));
        assertEquals("update", update.getData().getHost());
    }

    @Test
    public void payOpensThePayScreenAndItsCancelReachesTheListener() throws Exception {
        TapTapSDK.getInstance().pay(order("zeus-1"), payListener());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MagicPayActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getParcelableExtra("extra_pay_params"));
        // The pay screen is offered three platforms, in this order.
        assertEquals(List.of("WECHAT", "ALIPAY", "WECHAT_NATIVE"), intent.getStringArrayListExtra("extra_pay_platform"));

        // The player leaves the pay screen: back, then exit in the dialog.
        MagicPayActivity payActivity = Robolectric.buildActivity(MagicPayActivity.class, intent).setup().get();
        payActivity.findViewById(payActivity.getResources().getIdentifier("magic_pay_back", "id", payActivity.getPackageName())).performClick();
        // clickButton() finds the dialog's exit button by its text; after idle(0) the cancel
        // reaches the listener, the pay screen finishes, and analytics gets channel_pay_cancel
        // with a null detail.
        assertTrue(clickButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出"));
        idle(0);
        assertEquals(List.of("cancel"), results);
        assertTrue(payActivity.isFinishing());
        awaitAnalytics("channel_pay_cancel zeus-1 null");
    }

    @Test
    public void payBeforeMagicPayIsReadyFailsWith12003() throws Exception {
        // After PayManager is destroyed, no pay screen starts and the listener fails at once with
        // 12003 and a JSON message whose code is -1; that same JSON text is the analytics detail.
        PayManager.getInstance().destroy();
        TapTapSDK.getInstance().pay(order("zeus-2"), payListener());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("failed 12003 "));
        JSONObject error = new JSONObject(results.get(0).substring("failed 12003 ".length()));
        assertEquals(-1, error.getInt("code"));
        awaitAnalytics("channel_pay_failed zeus-2 " + error);
    }

    /**
     * Searches depth-first from the given view for a Button whose text equals the given text,
     * returns the result of the first match's performClick(), and returns false if nothing
     * matches.
     */
    private static boolean clickButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickButton(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
