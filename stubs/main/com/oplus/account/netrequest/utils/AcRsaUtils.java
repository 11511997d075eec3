// Stand-in for the account net-request library's RSA helper and the stored server public key (X.509, hex).
package com.oplus.account.netrequest.utils;

import android.content.Context;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public final class AcRsaUtils {
    private static final String KEY = "rsa_public_key";

    private AcRsaUtils() {
    }

    /** Android names "RSA/NONE/..." what a desktop JVM calls "RSA/ECB/...": the same cipher. */
    public static byte[] encryptByPublicKey(String transformation, byte[] data, byte[] publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
        Cipher cipher;
        try {
            cipher = Cipher.getInstance(transformation);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            cipher = Cipher.getInstance(transformation.replace("/NONE/", "/ECB/"));
        }
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public static String getNetRequestRsaPublicKey(Context context) {
        return AcNetRequestSpManager.getInstance(context).prefs.getString(KEY, "");
    }

    public static void setNetRequestRsaPublicKey(Context context, String hexKey) {
        AcNetRequestSpManager.getInstance(context).prefs.edit().putString(KEY, hexKey).apply();
    }
}
