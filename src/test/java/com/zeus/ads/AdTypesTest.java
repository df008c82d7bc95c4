/*
 * Drives each ad type of the first registered plugin through load, show, click and close, and
 * checks the exact order of callbacks that the shared Rec collects. Each test gets its ad from
 * plugin(), gives rec the roles of ad listener and load listener, and advances the paused main
 * looper with idle() so that posted callbacks and timed plays run. fullScreenAd() and view() find
 * the views an ad put on screen so a click can be simulated on them. JUnit runs the base class's
 * @Before first, so the activity exists before agree() builds the container and agrees to the
 * privacy policy, which the plugin needs before it hands out ads.
 */
package com.zeus.ads;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.topon.ToponBannerAd;
import com.zeus.ads.topon.ToponNativeInterstitialAdDialog;
import com.zeus.ads.topon.ToponRewardVideoAutoAd;
import com.zeus.policy.api.ZeusPrivacyPolicy;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Every ad type through the plugin of the start: load, show, click, close, reward, preload and errors. */
public class AdTypesTest extends AdsTestBase {
    /**
     * Idling the looper for this long lets a shown full-screen ad finish its play, which is what
     * makes the close callback fire in these tests.
     */
    static final long PLAY = ATInterstitial.PLAY_MILLIS;
    FrameLayout container;

    @Before
    public void agree() {
        ZeusPrivacyPolicy.getInstance().agreePolicy();
        // A fresh container for each test; banner and native ads are shown into it, and its first
        // child is the ad view that the tests click.
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @Test
    public void bannerShowsInItsContainerAndClosesOnHide() {
        IBannerAd ad = plugin(AdType.BANNER).getBannerAd(activity, "banner1");
        ad.setAdListener(rec);
        ((ToponBannerAd) ad).loadAd();
        ad.show(activity, container, "home");
        // The load and show callbacks are posted, so they only reach rec once the looper runs.
        idle(0);
        ((ATBannerView) container.getChildAt(0)).performClick();
        ad.hide();
        // The list begins with an error -1 that comes before loaded, and hide() reports close with
        // the scene of the last show.
        assertEquals(asList("error -1 topon banner ad is null.", "loaded", "show home", "click home", "close home"), rec.events);
    }

    @Test
    public void interstitialRewardsAClickedShowAfterCloseAndLoadsAgain() {
        IInterstitialAd ad = plugin(AdType.INTERSTITIAL).getInterstitialAd(activity, "inter1");
        ad.setAdListener(rec);
        ad.load(rec);
        ad.show(activity, "s", true);
        // Neither show finds the ad ready, so the unready attempts report codes -1 and then -2
        // with the same message; the load only completes, and the ad only shows, once idle(0) runs
        // the looper.
        idle(0);
        ad.load(rec);
        ad.show(activity, "s", true);
        idle(0);
        fullScreenAd().performClick();
        idle(PLAY);
        // The reward arrives 500 ms after the close: after PLAY plus 499 ms it is still missing,
        // and the next millisecond delivers it.
        idle(499);
        assertEquals(asList("error -1 topon interstitial ad no ready", "error -2 topon interstitial ad no ready",
                "loaded", "show s", "click s", "close s"), rec.events);
        idle(1);
        assertEquals("reward", rec.last());
        // Ready again without a new load() call, so the ad reloads itself after it closes.
        assertTrue(ad.isReady());

        // A click on a show without reward earns nothing for the next rewarded show.
        ad.show(activity, "n", false);
        idle(0);
        fullScreenAd().performClick();
        idle(PLAY);
        // The extra 500 ms lets any delayed reward step of the unrewarded show pass before the
        // rewarded show starts.
        idle(500);
        ad.show(activity, "s", true);
        idle(PLAY);
        idle(500);
        // The rewarded show gets no click of its own, so it ends in rewardFailed.
        assertEquals("rewardFailed", rec.last());
    }

    @Test
    public void fullscreenVideoPlaysAndLoadsAgainAfterClose() {
        IFullScreenVideoAd ad = plugin(AdType.FULLSCREEN_VIDEO).getFullScreenVideoAd(activity, "fsv1");
        ad.setAdListener(rec);
        // A show before any load is refused, and so is a second load while the first is still
        // loading.
        ad.show(activity, "s");
        ad.load(rec);
        ad.load(rec);
        idle(0);
        ad.show(activity, "s");
        idle(0);
        fullScreenAd().performClick();
        // A load during a show is refused as well, with the error landing between click and
        // playFinish.
        ad.load(rec);
        idle(PLAY);
        assertEquals(asList("error -1 topon interstitial video ad is not ready,please load first.",
                "error -1 topon interstitial video ad is loading", "loaded", "show s", "playStart", "click s",
                "error -1 topon interstitial video ad is showing", "playFinish", "close s"), rec.events);
        // The loads refused above never reach the SDK, so its two load logs are the first load and
        // the reload after close.
        assertEquals(2, count(logs("ATInterstitial"), "load fsv1"));
        assertTrue(ad.isReady());
    }

    @Test
    public void rewardVideoShowsInTheSceneOfTheAssetsAndRewardsAfterClose() {
        IRewardVideoAd ad = plugin(AdType.VIDEO).getRewardVideoAd(activity, "rv_scene");
        ad.setAdListener(rec);
        ad.show(activity, "level_end");
        ad.load(rec);
        ad.load(rec);
        idle(0);
        ad.show(activity, "level_end");
        // The SDK's show log for this placement carries a scene value other than the level_end
        // passed to show; the expected text pins it.
        assertTrue(logs("ATRewardVideoAd").contains("show rv_scene f5e1"));
        idle(0);
        fullScreenAd().performClick();
        idle(PLAY);
        idle(499);
        assertEquals(asList("error -1 topon reward video ad is not ready,please load first.",
                "error -1 topon reward video ad is loading", "loaded", "show level_end", "playStart", "click level_end",
                "playFinish", "close level_end"), rec.events);
        idle(1);
        // As with the interstitial, the reward comes exactly 500 ms after the close.
        assertEquals("reward", rec.last());
        // Two SDK loads: the first accepted load and the one made after the close.
        assertEquals(2, count(logs("ATRewardVideoAd"), "load rv_scene"));
    }

    @Test
    public void autoLoadRewardVideoIsReadyAfterItsOwnLoad() {
        // Built directly rather than through the plugin, yet it follows the same -1 then -2
        // pattern for shows made before its load completes.
        ToponRewardVideoAutoAd ad = new ToponRewardVideoAutoAd(activity, "rv_auto");
        ad.setAdListener(rec);
        ad.load(rec);
        ad.show(activity, "s");
        idle(0);
        ad.load(rec);
        ad.show(activity, "s");
        idle(0);
        fullScreenAd().performClick();
        idle(PLAY);
        idle(499);
        assertEquals(asList("error -1 topon reward video ad no ready", "error -2 topon reward video ad no ready",
                "loaded", "show s", "playStart", "click s", "playFinish", "close s"), rec.events);
        idle(1);
        assertEquals("reward", rec.last());
        assertTrue(ad.isReady());
    }

    @Test
    public void rewardVideoPlayFailuresReachTheListener() throws Exception {
        IRewardVideoAd ad = plugin(AdType.VIDEO).getRewardVideoAd(activity, "rv1");
        ToponRewardVideoAutoAd autoAd = new ToponRewardVideoAutoAd(activity, "rv_auto");
        ad.setAdListener(rec);
        autoAd.setAdListener(rec);
        // What the ad SDK calls when a shown ad cannot play.
        AdError error = new AdError("2001", "play failed");
        ((ATRewardVideoExListener) sdkListener(ad, "mATRewardVideoListener")).onRewardedVideoAdPlayFailed(error, new ATAdInfo("rv1"));
        ((ATRewardVideoAutoEventListener) sdkListener(autoAd, "mATRewardVideoAutoEventListener"))
                .onRewardedVideoAdPlayFailed(error, new ATAdInfo("rv_auto"));
        // The SDK error is passed on with its string code parsed to the int 2001 and its message
        // formatted as code[...], desc[...], the same for both listener kinds.
        assertEquals(asList("error 2001 code[2001], desc[play failed]", "error 2001 code[2001], desc[play failed]"), rec.events);
    }

    private static Object sdkListener(Object ad, String field) throws Exception {
        // getDeclaredField searches only the ad's own class, so the field must be declared there
        // rather than in a superclass; otherwise NoSuchFieldException fails the test.
        Field f = ad.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(ad);
    }

    @Test
    public void nativeSelfRenderFillsTheLayoutAndClosesByItsButton() {
        INativeAd ad = plugin(AdType.NATIVE).getNativeAd(activity, "native1");
        ad.setAdListener(rec);
        ad.load(rec);
        // The second load comes while the first is still loading and is refused.
        ad.load(rec);
        idle(0);
        ad.show(activity, container, "feed");
        idle(0);
        // In this self-rendered layout the title view shows the placement id.
        assertEquals("native1", ((TextView) view(container, "zeus_ads_topon_native_ad_title")).getText().toString());
        ad.load(rec);
        // A click on the bottom area counts as an ad click, and the close button reports close.
        view(container, "zeus_ads_topon_native_bottom").performClick();
        view(container, "zeus_ads_topon_native_ad_close").performClick();
        ad.destroy();
        // After destroy() any further load is refused with a destroy error.
        ad.load(rec);
        assertEquals(asList("error -1 topon native ad is loading", "loaded", "show feed", "error -1 topon native ad is showing",
                "click feed", "close feed", "error -1 topon native ad is destroy"), rec.events);
    }

    @Test
    public void nativeExpressRendersItselfAndClosesOnHide() {
        INativeAd ad = plugin(AdType.NATIVE).getNativeAd(activity, "express1");
        ad.setAdListener(rec);
        ad.load(rec);
        idle(0);
        ad.show(activity, container, "feed");
        idle(0);
        ((ATNativeAdView) container.getChildAt(0)).getChildAt(0).performClick();
        ad.hide();
        assertEquals(asList("loaded", "show feed", "click feed", "close feed"), rec.events);
    }

    @Test
    public void nativeInterstitialShowsInADialogAndRewardsAClickAfterClose() {
        IInterstitialAd ad = plugin(AdType.NATIVE_INTERSTITIAL).getNativeInterstitialAd(activity, "ni1");
        ad.setAdListener(rec);
        ad.load(rec);
        ad.load(rec);
        idle(0);
        ad.show(activity, "s", true);
        idle(0);
        // The native interstitial is shown as a dialog rather than over the content view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ToponNativeInterstitialAdDialog && dialog.isShowing());
        ad.show(activity, "s", true);
        // A second show and a load while the dialog is up each fail, with slightly different
        // messages that the expected list pins.
        ad.load(rec);
        view(dialog.getWindow().getDecorView(), "zeus_ads_topon_native_bottom").performClick();
        view(dialog.getWindow().getDecorView(), "zeus_ads_topon_native_ad_close").performClick();
        assertFalse(dialog.isShowing());
        // Here the reward comes 800 ms after the close: nothing at 799 ms, reward at 800.
        idle(799);
        assertEquals(asList("error -1 topon native interstitial ad is loading", "loaded", "show s",
                "error -1 topon native interstitial is showing", "error -1 topon native interstitial ad is showing",
                "click s", "close s"), rec.events);
        idle(1);
        assertEquals("reward", rec.last());
        // The refused loads make no request, so the second request is the one the ad makes itself
        // after it closes.
        assertEquals(2, count(logs("ATNative"), "makeAdRequest ni1"));
        ad.destroy();
        ad.load(rec);
        assertEquals("error -1 topon native interstitial ad is destroy", rec.last());
    }

    @Test
    public void nativeInterstitialDestroyedOnScreenStillReportsItsReward() {
        IInterstitialAd ad = plugin(AdType.NATIVE_INTERSTITIAL).getNativeInterstitialAd(activity, "ni2");
        ad.setAdListener(rec);
        ad.load(rec);
        idle(0);
        ad.show(activity, "s", true);
        idle(0);
        view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "zeus_ads_topon_native_bottom").performClick();
        // Destroying while the dialog is still up still reports close and, 800 ms later, the
        // reward for the earlier click.
        ad.destroy();
        idle(800);
        assertEquals(asList("loaded", "show s", "click s", "close s", "reward"), rec.events);
    }
}
