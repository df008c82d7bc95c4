/*
 * Acts as the mediation host for the TapTap adapters: it gives each adapter its listeners, loads
 * it with server extras, shows it, and records what it reports in one events list. TapADN keeps
 * process-wide static state, namely an init flag and a map of ad natives, which newProcess()
 * resets by reflection before each test. load() idles the main looper after each load, so every
 * result is in events when it returns. The tests cover the one-time SDK init and its consent
 * answers, the error codes of each adapter, and the banner, reward and splash events.
 */
package com.zeus.ads.topon.custom.taptap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.unitgroup.api.BannerEventListener;
import com.anythink.core.api.BaseCustomAdapter;
import com.anythink.core.api.CustomLoadListener;
import com.anythink.rewardvideo.unitgroup.api.RewardVideoEventListener;
import com.anythink.splashad.unitgroup.api.SplashEventListener;
import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdSdk;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.policy.api.ZeusPrivacyPolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the mediation host: hands its listeners to the TapTap adapters, loads them with the
 * server extras, shows them and reads what they report.
 */
@RunWith(RobolectricTestRunner.class)
public class TapTapAdaptersTest {

    /**
     * Every listener in a test appends here, so one list shows the order across load and show.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void newProcess() throws Exception {
        // TapADN inits once per process; each test starts as a new process would.
        Field init = TapADN.class.getDeclaredField("sInit");
        init.setAccessible(true);
        // Without this, a test run after another would find the SDK already initialised and skip
        // the init checks.
        init.set(null, false);
        Field map = TapADN.class.getDeclaredField("sTapAdNativeMap");
        map.setAccessible(true);
        // Clearing the map means no ad native from an earlier test is reused.
        map.set(null, null);
    }

    private static Map<String, Object> extras(String spaceId) {
        Map<String, Object> extras = new HashMap<>();
        // A null space id leaves the placement out, for the test of a load with no space.
        if (spaceId != null) {
            extras.put("space_id", spaceId);
        }
        // The media id must be all digits; one test replaces it with "12ab" to cause an init
        // error.
        extras.put("tap_media_id", "1000123");
        extras.put("tap_media_name", "Zeus Demo");
        extras.put("tap_media_key", "media-key");
        extras.put("tap_media_version", "1");
        extras.put("tap_client_id", "client-id");
        return extras;
    }

    private void load(BaseCustomAdapter adapter, Context context, Map<String, Object> serverExtra) {
        adapter.setLoadListener(new CustomLoadListener() {
            @Override
            public void onAdCacheLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdLoadError(String errorCode, String errorMsg) {
                // Only the code is recorded, since the tests assert on codes.
                events.add("error " + errorCode);
            }
        });
        adapter.loadCustomNetworkAd(context, serverExtra, new HashMap<>());
        // Load results are posted to the main looper, so without this idle they would be missing
        // from events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BaseCustomAdapter[] adapters() {
        // The same three adapters in the same order each time, so each round of three errors lines
        // up with the expected list.
        return new BaseCustomAdapter[]{new TapTapBannerAdapter(), new TapTapRewardVideoAdapter(), new TapTapSplashAdAdapter()};
    }

    private static Activity startActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initsOnceWithTheFirstGoodConfigAndAnswersFromConsent() {
        Activity activity = startActivity();
        Map<String, Object> noKey = extras("1001");
        noKey.remove("tap_media_key");
        Map<String, Object> badId = extras("1001");
        badId.put("tap_media_id", "12ab");
        load(new TapTapBannerAdapter(), activity, noKey);
        // A missing key and a non-numeric media id each fail with -1, and neither inits the SDK.
        load(new TapTapBannerAdapter(), activity, badId);
        load(new TapTapBannerAdapter(), activity, extras("1001"));
        Map<String, Object> onlySpace = new HashMap<>();
        onlySpace.put("space_id", "1002");
        // The splash gets only a space id, yet it loads, because the SDK was already initialised
        // by the good config before it.
        load(new TapTapSplashAdAdapter(), activity, onlySpace);

        assertEquals(List.of("error -1", "error -1", "loaded", "loaded"), events);
        // A single TapAdSdk log line shows the SDK was initialised just once.
        assertEquals(1, ShadowLog.getLogsForTag("TapAdSdk").size());
        TapAdConfig config = TapAdSdk.getConfig();
        assertEquals(1000123L, config.mediaId);
        assertEquals("taptap_official", config.gameChannel);
        assertFalse(config.debug);
        assertEquals(ZeusSDK.getInstance().getOID(), config.customController.getDevOaid());
        assertEquals(ZeusSDK.getInstance().getIID(), config.customController.getDevImei());
        assertFalse(config.customController.isCanUseAndroidId());
        ZeusPrivacyPolicy.getInstance().agreePolicy();
        // The same config object gives a different answer after consent, so the Android id
        // permission is read when asked, not fixed at init.
        assertTrue(config.customController.isCanUseAndroidId());
        assertTrue(config.customController.isCanUseLocation());
        // Phone state stays off even with consent.
        assertFalse(config.customController.isCanUsePhoneState());
    }

    @Test
    public void eachAdapterReportsInitNoActivityAndSdkErrors() {
        Context app = RuntimeEnvironment.getApplication();
        for (BaseCustomAdapter adapter : adapters()) {
            // Three rounds over all adapters: no extras gives -1, good extras with an application
            // context gives -2, and an activity without a space id gives the SDK's 40001.
            load(adapter, app, null);
        }
        for (BaseCustomAdapter adapter : adapters()) {
            load(adapter, app, extras("1001"));
        }
        Activity activity = startActivity();
        for (BaseCustomAdapter adapter : adapters()) {
            load(adapter, activity, extras(null));
        }
        assertEquals(List.of("error -1", "error -1", "error -1", "error -2", "error -2", "error -2",
                "error 40001", "error 40001", "error 40001"), events);
    }

    @Test
    public void bannerReportsClicksDownloadClicksAndClose() {
        Activity activity = startActivity();
        TapTapBannerAdapter banner = new TapTapBannerAdapter();
        banner.setImpressionEventListener(new BannerEventListener() {
            @Override
            public void onBannerAdClose() {
                events.add("close");
            }

            @Override
            public void onBannerAdClicked() {
                events.add("click");
            }
        });
        load(banner, activity, extras("1001"));
        assertTrue(banner.isAdReady());
        assertEquals("1001", banner.getNetworkPlacementId());
        assertEquals("TapADN", banner.getNetworkName());

        ViewGroup view = (ViewGroup) banner.getBannerView();
        view.performClick();
        // A click on the banner and on its first child both count as clicks, and the second child
        // closes it.
        view.getChildAt(0).performClick();
        view.getChildAt(1).performClick();
        assertEquals(List.of("loaded", "click", "click", "close"), events);
    }

    @Test
    public void rewardVideoRewardsOnlyWhenVerifiedAndReportsPlayFailure() {
        Activity activity = startActivity();
        TapTapRewardVideoAdapter reward = new TapTapRewardVideoAdapter();
        reward.setImpressionListener(new RewardVideoEventListener() {
            @Override
            public void onRewardedVideoAdPlayStart() {
                events.add("start");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                events.add("closed");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(String errorCode, String errorMsg) {
                events.add("failed " + errorCode);
            }

            @Override
            public void onReward() {
                events.add("reward");
            }
        });
        // An application context: the adapter loads on the current activity.
        load(reward, RuntimeEnvironment.getApplication(), extras("2001"));
        reward.show(activity);
        // The same ad again: the SDK does not verify a second reward.
        reward.show(activity);
        reward.show(null);

        // The second show plays and closes without a reward, and a show with no activity fails
        // with -3 without starting.
        assertEquals(List.of("loaded", "start", "reward", "closed", "start", "closed", "failed -3"), events);
        // The first TapAdNative log is the load request, which carries the app user id from
        // ZeusSDK.
        assertTrue(ShadowLog.getLogsForTag("TapAdNative").get(0).msg.contains("userId=" + ZeusSDK.getInstance().getAppUserId()));
    }

    @Test
    public void splashShowsThenDismissesOnTimeOver() {
        Activity activity = startActivity();
        TapTapSplashAdAdapter splash = new TapTapSplashAdAdapter();
        splash.setImpressionListener(new SplashEventListener() {
            @Override
            public void onSplashAdShow() {
                events.add("show");
            }

            @Override
            public void onSplashAdDismiss() {
                events.add("dismiss");
            }
        });
        load(splash, activity, extras("3001"));
        splash.show(activity, new FrameLayout(activity));
        assertEquals(List.of("loaded", "show"), events);

        // The splash dismisses itself within five seconds of looper time with no further calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("loaded", "show", "dismiss"), events);
    }

    @Test
    public void adNativeIsSharedPerActivityAndDroppedByDestroy() {
        Activity activity = startActivity();
        TapTapBannerAdapter banner = new TapTapBannerAdapter();
        load(banner, activity, extras("1001"));
        load(new TapTapRewardVideoAdapter(), activity, extras("2001"));
        // Two adapters on one activity create only one ad manager log, so they share one ad
        // native.
        assertEquals(1, ShadowLog.getLogsForTag("TapAdManager").size());

        Object shared = TapADN.createAdNative(activity);
        banner.destory();
        assertFalse(banner.isAdReady());
        Object fresh = TapADN.createAdNative(activity);
        // destory() drops the shared ad native and clears the banner's ready state, so the next
        // call creates a new one.
        assertNotSame(shared, fresh);
        assertSame(fresh, TapADN.createAdNative(activity));
        TapADN.removeAdNative(activity);
        // Later calls for the same activity return that same instance until removeAdNative drops
        // it.
        assertNotSame(fresh, TapADN.createAdNative(activity));
    }
}
