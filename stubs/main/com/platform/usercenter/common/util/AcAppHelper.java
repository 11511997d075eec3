// Stand-in for the account ID SDK's application holder (the stand-ins take their context from
// their callers, so nothing is kept).
package com.platform.usercenter.common.util;

import android.content.Context;

public final class AcAppHelper {
    private AcAppHelper() {
    }

    public static void init(Context context) {
    }
}
