/*
 * Shared Robolectric fixture for the ads tests. Before each test it builds and sets up a plain
 * Activity, and each test instance holds its own Rec that records every callback as a short
 * string. The helpers pick the first plugin for an ad type, advance the paused main looper by a
 * given time, write app metadata settings, and read Robolectric's captured log by tag, so tests
 * can assert on calls that the SDK classes log.
 */
package com.zeus.ads;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.ads.api.splash.ISplashAdListener;
import com.zeus.ads.impl.core.manager.AdSdkConfig;
import com.zeus.ads.impl.core.plugin.AdPluginRegistry;
import com.zeus.core.impl.internal.config.AppConfig;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The game's side of the ad tests: an activity, and one listener that records every callback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdsTestBase {
    Activity activity;
    /**
     * JUnit creates a new instance for each test, so the event list always starts empty.
     */
    final Rec rec = new Rec();

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static IAdPlugin plugin(AdType type) {
        // Takes the first plugin for the type among the configured platforms; with none it fails
        // with an index error rather than returning null.
        return AdPluginRegistry.getAdPlugins(type, AdSdkConfig.getInstance().getPlatforms()).get(0);
    }

    static void idle(long millis) {
        // idleFor moves the looper clock forward and runs every task due in that time; idle(0)
        // runs only tasks already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void set(String key, String value) {
        AppConfig.getMetaData().putString(key, value);
    }

    static String logs(String tag) {
        // Each message is followed by a newline, so tests can match whole lines, as in "setChannel
        // taptap\n".
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    static int count(String text, String part) {
        // With limit -1, trailing empty pieces are kept: count("a x b x", "x") splits into 3
        // pieces and returns 2. quote makes the part literal, so "[failed]" is not read as a
        // character class.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    View view(View root, String idName) {
        // Resolves the id by name in the app's own package, so the tests can use the ad layouts'
        // id names without R classes.
        return root.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    /** The full-screen ad view the last show put over the activity. */
    View fullScreenAd() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Full-screen ads are added on top of the content, so the last child is the one the latest
        // show added.
        return content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * One listener for every ad type; the platform argument is ignored and only the scene is
     * recorded.
     */
    static class Rec implements OnAdLoadListener, IBannerAdListener, ISplashAdListener, IRewardVideoAdListener,
            IFullScreenVideoAdListener, IInterstitialAdListener, INativeAdListener {
        final List<String> events = new ArrayList<>();

        public void onAdLoaded() { events.add("loaded"); }
        public void onAdError(int code, String msg) { events.add("error " + code + " " + msg); }
        public void onAdShow(AdPlatform platform, String scene) { events.add("show " + scene); }
        public void onAdClick(AdPlatform platform, String scene) { events.add("click " + scene); }
        public void onAdClose(AdPlatform platform, String scene) { events.add("close " + scene); }
        public void onAdReward() { events.add("reward"); }
        public void onAdRewardFailed() { events.add("rewardFailed"); }
        public void onVideoPlayStart() { events.add("playStart"); }
        public void onVideoPlayFinish() { events.add("playFinish"); }

        String last() {
            // Fails with an index error when nothing has been recorded yet.
            return events.get(events.size() - 1);
        }
    }
}
