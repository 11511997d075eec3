// Stand-in for the account ID SDK's string check.
package com.platform.usercenter.tools.datastructure;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
