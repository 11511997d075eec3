package com.oplus.content;

/**
 * Stand-in for the vendor feature registry. A feature counts as present when the host's system
 * property of the same name is "true" or "1" (a stock device has none of them).
 */
public final class OplusFeatureConfigManager {
    private static final OplusFeatureConfigManager INSTANCE = new OplusFeatureConfigManager();

    private OplusFeatureConfigManager() {
    }

    public static OplusFeatureConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean hasFeature(String name) {
        String value = com.oplus.wrapper.os.SystemProperties.get(name);
        return "true".equals(value) || "1".equals(value);
    }
}
