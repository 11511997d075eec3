package com.brivatia.sunlogin.utils;

import java.security.SecureRandom;

/** Random strings (the nonce of the OPENID session suffix). */
public final class StringUtil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private StringUtil() {
    }

    /** A string of len letters and digits. */
    public static String randStr(int len) {
        StringBuilder sb = new StringBuilder(Math.max(len, 0));
        for (int i = 0; i < len; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
