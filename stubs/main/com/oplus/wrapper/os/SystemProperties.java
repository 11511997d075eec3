package com.oplus.wrapper.os;

import java.lang.reflect.Method;

/**
 * Stand-in for the vendor wrapper of the hidden android.os.SystemProperties: answers from the
 * host's real system properties (through the framework class), "" when a key is unset.
 */
public final class SystemProperties {
    private SystemProperties() {
    }

    public static String get(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : (String) value;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }

    /** The value of key, or def when it is unset. */
    public static String get(String key, String def) {
        String value = get(key);
        return value.isEmpty() ? def : value;
    }
}
