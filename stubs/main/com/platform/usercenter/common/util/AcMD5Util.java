// Stand-in for the account ID SDK's MD5 helper (lower-case hex of the UTF-8 text).
package com.platform.usercenter.common.util;

import com.oplus.account.netrequest.utils.AcMd5Utils;

import java.nio.charset.StandardCharsets;

public final class AcMD5Util {
    private AcMD5Util() {
    }

    public static String md5Hex(String text) {
        return AcMd5Utils.calcMd5(text.getBytes(StandardCharsets.UTF_8));
    }
}
