/*
 * Creates a per-instance random 16-byte AES key and a 16-byte nonce, and RSA-encrypts the Base64
 * form of the nonce with an X.509 public key into encryptedKey. The static encrypt method then
 * AES-encrypts text with that nonce and key through CoroutineUtilsKt.encryptAes. Both steps log
 * failures and yield null instead of throwing.
 */
package app.network;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import logging.AppLogger;
import security.CoroutineUtilsKt;

public final class RsaKeyEncryptor {
    /**
     * deviceToken, sessionId and userToken start as empty strings and are not set anywhere in this
     * class.
     */
    public String deviceToken = "";
    public final String encryptedKey;
    public final String nonceBase64;
    public final byte[] randomKey;
    public final String randomKeyBase64;
    public String sessionId = "";
    public String userToken = "";

    public RsaKeyEncryptor() {
        byte[] keyBytes = new byte[16];
        new SecureRandom().nextBytes(keyBytes);
        this.randomKey = keyBytes;
        this.randomKeyBase64 = Base64.encodeToString(keyBytes, 10);
        byte[] nonceBytes = new byte[16];
        new SecureRandom().nextBytes(nonceBytes);
        String encodeToString = Base64.encodeToString(nonceBytes, 10);
        this.nonceBase64 = encodeToString;
        String encrypted = null;
        try {
            Cipher instance = Cipher.getInstance("RSA/NONE/PKCS1Padding");
            byte[] decode = Base64.decode("", 2);
            X509EncodedKeySpec spec = new X509EncodedKeySpec(decode);
            // Mode 1 is Cipher.ENCRYPT_MODE, so the cipher encrypts with the public key.
            instance.init(1, KeyFactory.getInstance("RSA").generatePublic(spec));
            byte[] bytes = encodeToString.getBytes(StandardCharsets.UTF_8);
            int blockSize = instance.getBlockSize();
            int outputSize = instance.getOutputSize(blockSize);
            int length = bytes.length;
            // Output holds one outputSize slot per input block, rounding up: 250 input bytes with
            // a block size of 100 need 3 slots.
            byte[] output = new byte[((length % blockSize == 0 ? length / blockSize : (length / blockSize) + 1) * outputSize)];
            int block = 0;
            // encrypt block by block, each into its own slot of the output
            while (length >= blockSize) {
                instance.doFinal(bytes, blockSize * block, blockSize, output, outputSize * block);
                length -= blockSize;
                block++;
            }
            // A final partial block is encrypted on its own into the next slot.
            if (length > 0) {
                instance.doFinal(bytes, blockSize * block, length, output, outputSize * block);
            }
            encrypted = Base64.encodeToString(output, 2);
        } catch (Exception e) {
            AppLogger.log("RsaCoder", e.toString());
        }
        // Stays null when any step in the try block threw.
        this.encryptedKey = encrypted;
    }

    public static String encrypt(RsaKeyEncryptor rsaKeyEncryptor, String plaintext) {
        try {
            return CoroutineUtilsKt.encryptAes(plaintext, rsaKeyEncryptor.nonceBase64, rsaKeyEncryptor.randomKey);
        } catch (Exception e) {
            AppLogger.log("SecurityKey", "encrypt" + e);
            return null;
        }
    }
}
