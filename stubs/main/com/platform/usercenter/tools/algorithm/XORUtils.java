// Stand-in for the account ID SDK's XOR string tool, used here only to log an action: it masks
// the text (its length) and decodes nothing.
package com.platform.usercenter.tools.algorithm;

public final class XORUtils {
    private XORUtils() {
    }

    public static String encrypt(String text, int key) {
        return text == null ? null : "<" + text.length() + " chars>";
    }
}
