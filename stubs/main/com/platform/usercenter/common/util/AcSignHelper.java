// Stand-in for the account ID SDK's sign text: the request's non-null fields without @AcNoSign, "name=value" sorted by name, joined by "&".
package com.platform.usercenter.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

public final class AcSignHelper {
    private AcSignHelper() {
    }

    public static String signWithAnnotation(Object request) {
        Map<String, Object> fields = new TreeMap<>();
        for (Class<?> c = request.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isAnnotationPresent(AcNoSign.class) || f.isSynthetic()) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object value = f.get(request);
                    if (value != null) {
                        fields.putIfAbsent(f.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        StringJoiner joiner = new StringJoiner("&");
        fields.forEach((k, v) -> joiner.add(k + "=" + v));
        return joiner.toString();
    }
}
