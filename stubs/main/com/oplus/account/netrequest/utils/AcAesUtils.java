// Stand-in for the account net-request library's AES helper: one random key and IV a process, hex cipher text.
package com.oplus.account.netrequest.utils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AcAesUtils {
    public static final byte[] NET_REQ_AES_SECRET_KEY = random(16);
    public static final byte[] NET_REQ_AES_IV = random(16);

    private AcAesUtils() {
    }

    private static byte[] random(int n) {
        byte[] b = new byte[n];
        new SecureRandom().nextBytes(b);
        return b;
    }

    public static String encrypt(String transformation, String text, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return AcStringUtils.bytes2Hexdecimal(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The plain text, or "" when the hex cannot be decrypted. */
    public static String decrypt(String transformation, String hex, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return new String(cipher.doFinal(AcStringUtils.hexdecimal2bytes(hex.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            AcNetRequestLogUtil.e("AcAesUtils", "decrypt failed: " + e);
            return "";
        }
    }
}
