/*
 * A thread-safe map from adapter class name to adapter configuration. It is shared through one
 * eagerly created instance, so registrations are visible to every caller in the process.
 */
package mediation.sdk.core.config.registry;

import com.bytedance.msdk.adapter.config.ITTAdapterConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the ttSDK adapter configurations by adapter class name, for the whole process.
 */
public class AdapterConfigurationRegistry {

    private static final AdapterConfigurationRegistry INSTANCE = new AdapterConfigurationRegistry();

    /**
     * A plain HashMap. Both methods synchronize on the instance, so every access goes through
     * them. A null name is accepted as a key, and a null configuration can be stored.
     */
    private final Map<String, ITTAdapterConfiguration> configurations = new HashMap<>();

    public static AdapterConfigurationRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * A later registration under the same name replaces the earlier one.
     */
    public synchronized void registerConfiguration(String adapterClassName, ITTAdapterConfiguration configuration) {
        configurations.put(adapterClassName, configuration);
    }

    /**
     * Null when nothing is registered under the name.
     */
    public synchronized ITTAdapterConfiguration getConfiguration(String adapterClassName) {
        return configurations.get(adapterClassName);
    }
}
