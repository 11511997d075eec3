// Stand-in for the account ID SDK's header-safe value encoding.
package com.platform.usercenter.tools.device;

import util.UrlConstants;

public final class UCDeviceInfoUtil {
    private UCDeviceInfoUtil() {
    }

    public static String getValueEncoded(String value) {
        return UrlConstants.encode(value);
    }
}
