package mediation.sdk.core.bidding.adapter;

import android.content.Context;
import android.text.TextUtils;

import mediation.sdk.core.config.registry.AdapterConfigurationRegistry;

import com.bytedance.msdk.adapter.config.ITTAdapterConfiguration;
import com.bytedance.msdk.adapter.util.Preconditions;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves bidding data by ADN SDK class name, checking configurations registered here before the
 * shared AdapterConfigurationRegistry.
 */
public class BiddingAdapterRegistry {

    private final Map<String, GMCustomAdapterConfiguration> configurations;

    public BiddingAdapterRegistry() {
        configurations = new ConcurrentHashMap<>();
    }

    /**
     * 根据 adapter 类名获取已注册的 ttSDK 配置类实例
     *
     * @param adapterClassName adapter 类名
     * @return ttSDK 配置类的实例
     */
    public ITTAdapterConfiguration findTtConfiguration(String adapterClassName) {
        return AdapterConfigurationRegistry.getInstance().getConfiguration(adapterClassName);
    }

    /**
     * 根据 adapter 类名获取 buyer id
     *
     * @param context          上下文
     * @param mediationConfigs 配置数据
     * @param adnSdkClassName  parent sdk 类名
     * @return buyer id
     */
    public String getBiddingToken(Context context, Map<String, Object> mediationConfigs, String adnSdkClassName) {
        Preconditions.checkNotNull(context);

        // 通过自定义 adapter 配置（GMCustomAdapterConfiguration）获取 Buyer ID
        GMCustomAdapterConfiguration customConfiguration = getGmConfiguration(adnSdkClassName);
        // A registered custom configuration takes precedence, so the shared registry is never
        // consulted for that name.
        if (customConfiguration != null) {
            return customConfiguration.getBiddingToken(context, mediationConfigs);
        }

        // 通过 ITTAdapterConfiguration 获取 Buyer ID
        ITTAdapterConfiguration ttConfiguration = findTtConfiguration(adnSdkClassName);
        if (ttConfiguration != null) {
            return ttConfiguration.getBiddingToken(context, mediationConfigs);
        }

        // Null when neither source has an entry for the name.
        return null;
    }

    public void registerConfiguration(String adnSdkClassName, GMCustomAdapterConfiguration config) {
        // A later registration under the same name replaces the earlier one. ConcurrentHashMap
        // rejects null keys and values, so both arguments must be non-null.
        configurations.put(adnSdkClassName, config);
    }

    public GMCustomAdapterConfiguration getGmConfiguration(String adapterClassName) {
        // A null or empty name returns null here, which also keeps a null key away from
        // ConcurrentHashMap.get, which would throw.
        if (TextUtils.isEmpty(adapterClassName)) {
            return null;
        }
        return configurations.get(adapterClassName);
    }

    /**
     * 根据 adapter 获取自己的 Bidding 信息
     *
     * @param context                  上下文
     * @param mediationConfigs         各 adapter 的配置
     * @param adnSdkClassName adapter 对应的 ADN SDK 类名
     * @return 各adapter 自己的 bidding信息
     */
    public Map<String, Object> getBiddingInfo(Context context, Map<String, Object> mediationConfigs, String adnSdkClassName) {
        Preconditions.checkNotNull(context);
        // 自定义 adapter 配置：返回 buyerId 与 sdkInfo
        GMCustomAdapterConfiguration customConfiguration = getGmConfiguration(adnSdkClassName);
        if (customConfiguration != null) {
            // Custom configurations yield a new map with exactly the keys "buyerId" and "sdkInfo".
            Map<String, Object> biddingMap = new HashMap<>();
            biddingMap.put("buyerId", customConfiguration.getBiddingToken(context, mediationConfigs));
            biddingMap.put("sdkInfo",customConfiguration.getSdkInfo(context,mediationConfigs));
            return biddingMap;
        }

        // ITTAdapterConfiguration：返回其 bidding token map
        ITTAdapterConfiguration ttConfiguration = findTtConfiguration(adnSdkClassName);
        if (ttConfiguration != null) {
            return ttConfiguration.getBiddingTokenMap(context, mediationConfigs);
        }

        // Returns null, not an empty map, when no configuration matches.
        return null;
    }

}
