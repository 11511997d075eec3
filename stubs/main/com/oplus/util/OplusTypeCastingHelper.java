// Replaces the vendor platform's type-casting helper (no registry serves it): the object as the
// vendor type when it is one, else null (a stock WindowManager.LayoutParams is not).
package com.oplus.util;

public final class OplusTypeCastingHelper {
    private OplusTypeCastingHelper() {
    }

    public static <T> T typeCasting(Class<T> type, Object object) {
        return type.isInstance(object) ? type.cast(object) : null;
    }
}
