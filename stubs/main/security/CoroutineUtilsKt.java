// Stand-in for the CloudNet SDK's AES helper: AES-GCM of the text under the key, the nonce as IV, Base64 out.
package security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CoroutineUtilsKt {
    private CoroutineUtilsKt() {
    }

    public static String encryptAes(String text, String nonceBase64, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
                new GCMParameterSpec(128, Base64.decode(nonceBase64, Base64.NO_WRAP | Base64.URL_SAFE)));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
