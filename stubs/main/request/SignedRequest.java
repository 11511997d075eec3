// Stand-in for the CloudNet SDK's signed request body: bizk, timestamp and the MD5 sign over them.
package request;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignedRequest {
    public static String bizk = "";
    public static String bizkSecret = "";
    private String bizkValue;
    private long timestamp;
    private String sign;

    public void sign(Object request) {
        bizkValue = bizk;
        timestamp = System.currentTimeMillis();
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(
                    ("bizk=" + bizkValue + "&timestamp=" + timestamp + "&key=" + bizkSecret).getBytes(StandardCharsets.UTF_8));
            sign = String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getBizk() {
        return bizkValue;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
