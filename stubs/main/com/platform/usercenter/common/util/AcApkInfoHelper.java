// Stand-in for the account ID SDK's package version lookup.
package com.platform.usercenter.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AcApkInfoHelper {
    private AcApkInfoHelper() {
    }

    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
