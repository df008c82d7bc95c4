/*
 * Checks how the TopOn SDK is started from the app settings: nothing starts and no ad is handed
 * out until the privacy policy is agreed, then init gets the app id and key and the channel names,
 * and later consent changes are passed on. A malformed app id setting is logged and blocks init,
 * and the channel is only set when both names are present.
 */
package com.zeus.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.core.plugin.AdPluginRegistry;
import com.zeus.policy.api.ZeusPrivacyPolicy;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The plugin that the start makes from the settings, and ToponAd's own rules. */
public class ToponPluginTest extends AdsTestBase {

    @Test
    public void sdkWaitsForConsentThenStartsWithAppIdAndChannel() {
        // Before consent the plugin returns no ad and the SDK is not initialised.
        assertNull(plugin(AdType.VIDEO).getRewardVideoAd(activity, "rv1"));
        assertFalse(logs("ATSDK").contains("init appId"));

        ZeusPrivacyPolicy.getInstance().agreePolicy();
        // agreePolicy starts the SDK at once; its init log is present straight after the call.
        String sdk = logs("ATSDK");
        assertTrue(sdk.contains("init appId=a5f000000000001, appKey=k0000000000000000000000000000001"));
        assertTrue(sdk.contains("setChannel taptap\n"));
        assertTrue(sdk.contains("setSubChannel taptap_official\n"));
        assertNotNull(plugin(AdType.VIDEO).getRewardVideoAd(activity, "rv1"));

        ZeusPrivacyPolicy.getInstance().setPersonalizedSwitch(false);
        // Turning the personalized switch off is passed on as status 2.
        assertTrue(logs("ATSDK").contains("setPersonalizedAdStatus 2"));
    }

    @Test
    public void eachMalformedAppIdIsLoggedAndTheChannelNeedsBothNames() {
        ZeusPrivacyPolicy.getInstance().agreePolicy();
        // The log is cleared so the counts below see only these inits.
        ShadowLog.clear();
        set("ZEUS_CHANNEL_TAG", "");
        // Empty, id without key, key without id, and a trailing separator with an empty key: each
        // value is logged once as a params error.
        for (String appId : new String[]{"", "a5f1", "|k1", "a5f1|"}) {
            set("TOPON_AD_adAppId", appId);
            AdPluginRegistry.init(activity.getApplication());
        }
        assertEquals(4, count(logs("com.zeus.ads.topon.ToponAd"), "[topon params error]"));
        assertFalse(logs("ATSDK").contains("init appId"));

        set("TOPON_AD_adAppId", "a5f2|k2");
        AdPluginRegistry.init(activity.getApplication());
        assertTrue(logs("ATSDK").contains("init appId=a5f2, appKey=k2"));
        // A good id and key start the SDK, but with the channel tag empty setChannel is never
        // called.
        assertFalse(logs("ATSDK").contains("setChannel"));
    }
}
