/*
 * Checks, under Robolectric with the application as the context, which configuration
 * BiddingAdapterRegistry uses for a network name and how IntegerListSorter orders a list. The
 * first test puts one ITTAdapterConfiguration under two names in the shared
 * AdapterConfigurationRegistry. It then registers a custom configuration for one of those names on
 * a new BiddingAdapterRegistry. It expects the custom one to answer for that name, the TT one for
 * the other, and null for a name that has neither.
 */
package mediation.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.bytedance.msdk.adapter.config.ITTAdapterConfiguration;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;

import mediation.sdk.core.bidding.adapter.BiddingAdapterRegistry;
import mediation.sdk.core.bidding.util.IntegerListSorter;
import mediation.sdk.core.config.registry.AdapterConfigurationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BiddingHelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Map<String, Object> configs = new HashMap<>();

    /**
     * Makes a new configuration on each call. Its token echoes appId from the configs it is given,
     * so appId 42 gives "tt-token 42". Its map form ignores the configs and always holds the fixed
     * "tt-token".
     */
    private static ITTAdapterConfiguration ttConfiguration() {
        return new ITTAdapterConfiguration() {
            @Override
            public String getBiddingToken(Context context, Map<String, Object> mediationConfigs) {
                return "tt-token " + mediationConfigs.get("appId");
            }

            @Override
            public Map<String, Object> getBiddingTokenMap(Context context, Map<String, Object> mediationConfigs) {
                Map<String, Object> map = new HashMap<>();
                map.put("token", "tt-token");
                return map;
            }
        };
    }

    @Test
    public void customConfigurationWinsThenTtThenNull() {
        configs.put("appId", "42");
        // Both names get the TT configuration on the process-wide singleton. That gives
        // demo.CustomAdn a TT fallback, which the custom configuration below must take precedence
        // over.
        AdapterConfigurationRegistry.getInstance().registerConfiguration("demo.CustomAdn", ttConfiguration());
        AdapterConfigurationRegistry.getInstance().registerConfiguration("demo.TtAdn", ttConfiguration());
        BiddingAdapterRegistry registry = new BiddingAdapterRegistry();
        registry.registerConfiguration("demo.CustomAdn", new GMCustomAdapterConfiguration() {
            @Override
            public String getBiddingToken(Context context, Map<String, Object> mediationConfigs) {
                return "custom-token " + mediationConfigs.get("appId");
            }

            @Override
            public String getSdkInfo(Context context, Map<String, Object> mediationConfigs) {
                return "sdk " + mediationConfigs.get("appId");
            }
        });

        // The custom configuration wins: the result is "custom-token 42", not the "tt-token 42"
        // the singleton also holds for this name.
        assertEquals("custom-token 42", registry.getBiddingToken(context, configs, "demo.CustomAdn"));
        Map<String, Object> info = new HashMap<>();
        info.put("buyerId", "custom-token 42");
        info.put("sdkInfo", "sdk 42");
        // The custom path builds the info from two callbacks: buyerId from getBiddingToken and
        // sdkInfo from getSdkInfo, each echoing appId 42.
        assertEquals(info, registry.getBiddingInfo(context, configs, "demo.CustomAdn"));

        assertEquals("tt-token 42", registry.getBiddingToken(context, configs, "demo.TtAdn"));
        // With no custom configuration, the info carries the TT map's token, which is the fixed
        // "tt-token" without the appId.
        assertEquals("tt-token", registry.getBiddingInfo(context, configs, "demo.TtAdn").get("token"));

        // A name registered nowhere gives null for both the token and the info, not an exception.
        assertNull(registry.getBiddingToken(context, configs, "demo.UnknownAdn"));
        assertNull(registry.getBiddingInfo(context, configs, "demo.UnknownAdn"));
    }

    @Test
    public void nullContextIsRejected() {
        BiddingAdapterRegistry registry = new BiddingAdapterRegistry();
        assertThrows(NullPointerException.class, () -> registry.getBiddingToken(null, configs, "demo.TtAdn"));
        assertThrows(NullPointerException.class, () -> registry.getBiddingInfo(null, configs, "demo.TtAdn"));
    }

    @Test
    public void sortsIntegersInPlaceAndLeavesShortListsAlone() {
        // The list is a modifiable copy because the sort works on the list passed in. The
        // duplicate 3, the negative and the zero check ascending order with ties kept.
        List<Integer> numbers = new ArrayList<>(Arrays.asList(5, -1, 3, 3, 0));
        IntegerListSorter.sortIntegerList(numbers);
        assertEquals(Arrays.asList(-1, 0, 3, 3, 5), numbers);

        // A one-element fixed-size list and a null list must both pass without an exception, and
        // the single element stays unchanged.
        List<Integer> single = Arrays.asList(7);
        IntegerListSorter.sortIntegerList(single);
        IntegerListSorter.sortIntegerList(null);
        assertEquals(Arrays.asList(7), single);
    }
}
