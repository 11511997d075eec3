// Stand-in for the account ID SDK's application holder (the stand-ins take their context from
// their callers, so nothing is kept), its version and trace ids.
package com.platform.usercenter.common.util;

import android.content.Context;

import com.platform.usercenter.account.ams.AcIDAccountManager;

import java.util.UUID;

public final class AcAppHelper {
    private AcAppHelper() {
    }

    public static void init(Context context) {
    }

    public static String getSdkVersionName() {
        return AcIDAccountManager.getInstance().getVersionName();
    }

    public static String getUuid() {
        return UUID.randomUUID().toString();
    }
}
