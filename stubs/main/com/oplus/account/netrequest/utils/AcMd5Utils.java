// Stand-in for the account net-request library's MD5 helper (lower-case hex).
package com.oplus.account.netrequest.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class AcMd5Utils {
    private AcMd5Utils() {
    }

    public static String calcMd5(byte[] data) {
        try {
            return AcStringUtils.bytes2Hexdecimal(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
