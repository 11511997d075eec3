// Stand-in for the account ID SDK's stored-data helper: on logout the signed-in account (the
// sign-in stand-in's preferences) is cleared.
package com.platform.usercenter.common.util;

import android.content.Context;

public final class AcRequestHelper {
    private AcRequestHelper() {
    }

    public static void clearData(Context context) {
        context.getApplicationContext().getSharedPreferences("account_standin", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
