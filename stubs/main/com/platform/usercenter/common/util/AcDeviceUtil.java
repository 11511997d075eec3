// Stand-in for the account ID SDK's device check: an overseas device of the ODM brand uses the other account server.
package com.platform.usercenter.common.util;

import android.content.Context;
import android.os.Build;

import com.platform.usercenter.tools.os.UCRuntimeEnvironment;

public final class AcDeviceUtil {
    private AcDeviceUtil() {
    }

    public static boolean isOverseaOp(Context context) {
        return UCRuntimeEnvironment.sIsExp && "OnePlus".equalsIgnoreCase(Build.BRAND);
    }
}
