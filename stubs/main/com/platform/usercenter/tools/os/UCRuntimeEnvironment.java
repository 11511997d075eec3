// Stand-in for the account ID SDK's runtime flags: sIsExp, a device sold outside China (region property set and not CN).
package com.platform.usercenter.tools.os;

import util.CloseableExtensionsKt;

public final class UCRuntimeEnvironment {
    public static boolean sIsExp = CloseableExtensionsKt.isExpVersion();

    private UCRuntimeEnvironment() {
    }
}
