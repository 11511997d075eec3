// Stand-in for the COUI UI library's COUIContextUtil (no registry serves it): theme attribute colours.
package com.coui.appcompat.contextutil;

import android.content.Context;
import android.util.TypedValue;

public final class COUIContextUtil {
    private COUIContextUtil() {
    }

    /** The colour the context's theme gives the attribute; 0 when the theme leaves it unset. */
    public static int getAttrColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context == null || !context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }
}
