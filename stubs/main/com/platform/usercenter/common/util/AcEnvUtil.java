// Stand-in for the account ID SDK's package facts of the calling app.
package com.platform.usercenter.common.util;

import android.content.Context;

public final class AcEnvUtil {
    private AcEnvUtil() {
    }

    public static String getPkgName(Context context) {
        return context.getPackageName();
    }

    public static String getPkgVersion(Context context) {
        return AcApkInfoHelper.getVersionName(context, context.getPackageName());
    }
}
