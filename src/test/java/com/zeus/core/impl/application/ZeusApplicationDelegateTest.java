/*
 * Exercises ZeusApplicationDelegate as the Application start uses it. Proxies named in the
 * manifest meta-data receive every lifecycle callback, and exitApp() notifies the game at once,
 * then tears down in timed stages on the main looper. Consent reaches the registered callbacks,
 * and a disabled policy counts as consent. RecordingProxy writes each callback into the shared
 * events list. restartWithProxies() clears that list and the proxy counter before re-running
 * attachBaseContext and onAppCreate, so proxy names start from proxy0 in every test.
 */
package com.zeus.core.impl.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.api.base.IZeusApplication;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.policy.api.ZeusPrivacyPolicy;
import com.zeus.taptap.TapTapSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ZeusApplicationDelegateTest {

    /**
     * Static and shared by every proxy, because the delegate creates the proxies from their class
     * names; one list keeps the order across all of them visible.
     */
    static final List<String> events = new ArrayList<String>();
    static int proxies;

    public static class RecordingProxy implements IZeusApplication {
        /**
         * Each new instance takes the next number, so the first proxy created is proxy0 and the
         * second is proxy1.
         */
        private final String name = "proxy" + proxies++;

        @Override
        public void onProxyAttachBaseContext(Application application, Context context) {
            events.add(name + ":attach");
        }

        @Override
        public void onProxyCreate(Application application) {
            events.add(name + ":create");
        }

        @Override
        public void onProxyConfigurationChanged(Configuration configuration) {
            events.add(name + ":configuration");
        }

        @Override
        public void onProxyLowMemory() {
            events.add(name + ":lowMemory");
        }

        @Override
        public void onProxyTrimMemory(int level) {
            events.add(name + ":trim" + level);
        }

        @Override
        public void onProxyTerminate() {
            events.add(name + ":terminate");
        }
    }

    private static Bundle metaData(Application app) {
        // Returns the installed package's mutable meta-data, so values put here are seen when the
        // delegate later reads the application's meta-data.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /** Starts the application again with the proxies of the given meta-data. */
    private Application restartWithProxies(String proxyNames, String gameProxy) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = metaData(app);
        metaData.putString("ZEUS_APPLICATION_PROXY_NAME", proxyNames);
        metaData.putString("ZEUS_GAME_APPLICATION", gameProxy);
        events.clear();
        proxies = 0;
        // Runs the delegate's two start steps directly, in the platform's order: attach, then
        // create.
        ZeusApplicationDelegate.attachBaseContext(app, app.getBaseContext());
        ZeusApplicationDelegate.onAppCreate(app);
        return app;
    }

    @Test
    public void proxiesFromMetaDataGetEveryCallbackInOrder() throws Exception {
        String proxy = RecordingProxy.class.getName();
        // The list names RecordingProxy, an empty entry and a class that does not exist; only two
        // proxies record events, so the empty and missing names are skipped without failing the
        // start.
        Application app = restartWithProxies(proxy + ",,com.example.Missing", proxy);

        app.onTrimMemory(20);
        app.onLowMemory();
        app.onConfigurationChanged(new Configuration());
        app.onTerminate();

        // Each callback reaches every proxy before the next callback starts, proxy0 before proxy1,
        // and trim level 20 is passed through unchanged.
        assertEquals(List.of("proxy0:attach", "proxy1:attach", "proxy0:create", "proxy1:create",
                "proxy0:trim20", "proxy1:trim20", "proxy0:lowMemory", "proxy1:lowMemory",
                "proxy0:configuration", "proxy1:configuration", "proxy0:terminate", "proxy1:terminate"), events);
    }

    @Test
    public void exitTellsTheGameAtOnceThenTearsDownAndEndsTheProcess() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        assertEquals(activity, ZeusPlatform.getInstance().getActivity());
        final boolean[] exited = new boolean[1];
        ZeusApplicationDelegate.setExitListener(() -> exited[0] = true);

        // The exit listener runs at once, before any [exit sdk] log. After 500 ms the SDK exit is
        // logged but the activity still runs; after another 500 ms the activity is finishing and
        // the process is marked killed.
        ZeusApplicationDelegate.exitApp();
        assertTrue(exited[0]);
        assertTrue(ShadowLog.getLogsForTag(ZeusApplicationDelegate.LOG_TAG).stream().noneMatch(l -> l.msg.startsWith("[exit sdk]")));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(ShadowLog.getLogsForTag(ZeusApplicationDelegate.LOG_TAG).stream().anyMatch(l -> l.msg.startsWith("[exit sdk]")));
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Clears Robolectric's record of killed processes so this kill is not seen by later
        // checks.
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void consentIsKeptAndReachesEveryRegisteredCallback() {
        List<String> heard = new ArrayList<String>();
        // Both listeners are registered before consent; agreePolicy() and
        // setPersonalizedSwitch(false) then reach them in call order.
        ZeusSDK.getInstance().addPrivatePolicyCallback(() -> heard.add("agree"));
        ZeusSDK.getInstance().addPersonalizedSwitchListener(open -> heard.add("personalized " + open));
        assertFalse(ZeusSDK.getInstance().isAgreePrivacyPolicy());

        ZeusPrivacyPolicy.getInstance().agreePolicy();
        ZeusPrivacyPolicy.getInstance().setPersonalizedSwitch(false);

        assertTrue(ZeusPrivacyPolicy.getInstance().isAgreePolicy());
        assertEquals(List.of("agree", "personalized false"), heard);
    }

    private static List<String> initLogs(String tag) {
        // Keeps only the messages from the given tag that start with "init ".
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).filter(m -> m.startsWith("init ")).collect(Collectors.toList());
    }

    @Test
    public void withoutAnEnabledPolicyConsentCountsAsGivenAndTapTapStartsOnceWithTheFirstActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        metaData(app).putBoolean("ZEUS_POLICY_ENABLED", false);
        // Clears the TapTapSDK singleton by reflection, so the restart below works with an
        // instance that has not started yet.
        Field tapTap = TapTapSDK.class.getDeclaredField("sInstance");
        tapTap.setAccessible(true);
        tapTap.set(null, null);
        restartWithProxies("", "");

        assertTrue(ZeusSDK.getInstance().isAgreePrivacyPolicy());
        assertEquals(List.of(), initLogs("TapLoginHelper"));
        // TapTap init waits for the first activity and runs once: the second activity adds no init
        // line, and both components record the first activity.
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(List.of("init tap_demo_client_id " + first), initLogs("TapLoginHelper"));
        assertEquals(List.of("init tap_demo_client_id " + first), initLogs("AntiAddictionUIKit"));
    }

    @Test
    public void missingAssetReadsAsEmptyText() {
        // A missing asset yields an empty string rather than an exception.
        assertEquals("", ZeusSDK.getInstance().parseAssetsFile("no_such_file.json"));
    }
}
