/*
 * Runs one encrypted, signed SDK call through the whole request chain against three mock servers.
 * An init server answers app-init with a region mapping. The region server first hands over an RSA
 * public key with code 222 and then receives the gzipped call. That body is the AES key and IV,
 * each RSA-OAEP encrypted and Base64-coded, followed by the hex AES-CTR ciphertext, all joined by
 * dots. A helper thread checks the headers and answers with an encrypted 301 that names a new
 * region, and the retried call on that server returns the data. Later calls test how HTTP errors
 * and connection failures map to SDK codes.
 */
package com.oplus.account.netrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.oplus.account.netrequest.annotation.AcNeedEncrypt;
import com.oplus.account.netrequest.mgr.AcHostConfigManager;
import com.oplus.account.netrequest.utils.AcMd5Utils;
import com.oplus.account.netrequest.utils.AcStringUtils;
import com.platform.usercenter.common.net.newnet.AcIdSdkNetManager;
import com.platform.usercenter.common.net.newnet.data.AcIdSdkNetResponse;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.GzipSource;
import okio.Okio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RunWith(RobolectricTestRunner.class)
public class AcNetRequestChainTest {
    interface ProfileApi {
        /**
         * This annotation marks the call for body encryption and signing.
         */
        @AcNeedEncrypt
        @POST("api/profile")
        Call<AcIdSdkNetResponse<Map<String, String>, Object>> profile(@Body Map<String, String> body);
    }

    private static String body(RecordedRequest request) throws Exception {
        // Request bodies are gzip-compressed, so they are decompressed before reading.
        return Okio.buffer(new GzipSource(request.getBody())).readUtf8();
    }

    /** The AES key and IV of an encrypted request, then its plain body. */
    private static Object[] open(RecordedRequest request, KeyPair rsa) throws Exception {
        // The three dot-separated parts are the wrapped AES key, the wrapped IV and the hex
        // ciphertext.
        String[] parts = body(request).split("\\.");
        Cipher oaep = Cipher.getInstance("RSA/ECB/OAEPPadding");
        oaep.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
        SecretKeySpec aes = new SecretKeySpec(oaep.doFinal(Base64.decode(parts[0], 0)), "AES");
        oaep.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
        byte[] iv = oaep.doFinal(Base64.decode(parts[1], 0));
        // The body is decrypted with AES in CTR mode with no padding, using the key and IV from
        // the first two parts.
        String plain = new String(cipher(Cipher.DECRYPT_MODE, "AES/CTR/NoPadding", aes, iv)
                .doFinal(AcStringUtils.hexdecimal2bytes(parts[2])), StandardCharsets.UTF_8);
        return new Object[] {aes, iv, plain};
    }

    private static MockResponse reply(Object[] keys, String json) throws Exception {
        // The reply is encrypted with the request's own key and IV and sent as hex.
        byte[] enc = cipher(Cipher.ENCRYPT_MODE, "AES/CTR/NoPadding", (SecretKeySpec) keys[0], (byte[]) keys[1]).doFinal(json.getBytes());
        return new MockResponse().setBody(AcStringUtils.bytes2Hexdecimal(enc));
    }

    /**
     * A null IV initialises the cipher without parameters.
     */
    private static Cipher cipher(int mode, String transformation, java.security.Key key, byte[] iv) throws Exception {
        Cipher c = Cipher.getInstance(transformation);
        if (iv == null) {
            c.init(mode, key);
        } else {
            c.init(mode, key, new IvParameterSpec(iv));
        }
        return c;
    }

    @Test
    public void signedEncryptedCallThroughHostConfigKeyRenewalAndRegionMove() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MockWebServer init = new MockWebServer();
        MockWebServer region = new MockWebServer();
        MockWebServer moved = new MockWebServer();
        // The app's server (localhost) is named by another host than the regions' (127.0.0.1), so a region move is
        // kept under the app's host.
        System.setProperty("account.server.url", init.url("/").toString());
        // The app-init reply maps CN to the region server; the client's first region call goes
        // there.
        init.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"country\":\"CN\",\"refreshInterval\":60000,"
                + "\"countryDomainMapping\":{\"CN\":\"http://127.0.0.1:" + region.getPort() + "\"}}}"));
        KeyPair rsa = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // Code 222 with a Base64 public key answers the client's first region request, which the
        // helper thread consumes without checking.
        region.enqueue(new MockResponse().setResponseCode(222)
                .setBody(Base64.encodeToString(rsa.getPublic().getEncoded(), Base64.NO_WRAP)));
        ProfileApi api = AcIdSdkNetManager.getInstance(app).getAcNetRequestService(ProfileApi.class);
        Call<AcIdSdkNetResponse<Map<String, String>, Object>> call = api.profile(Collections.singletonMap("name", "n"));
        // The region server answers the encrypted call once it has the key with a 301 move; the moved region gives the data.
        Thread answer = new Thread(() -> {
            try {
                assertEquals("/api/config/app-init", init.takeRequest().getPath());
                region.takeRequest();
                // The second region request is the encrypted profile call.
                RecordedRequest sent = region.takeRequest();
                Object[] keys = open(sent, rsa);
                String plain = (String) keys[2];
                // Only the wrapping HMAC key and the "HMAC1_SK" suffix come from the SDK.
                assertEquals("{\"name\":\"n\"}", plain);
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec("idsdk-app-secret".getBytes(), "HmacSHA1"));
                // The signed text is the MD5 of the plain body, the X-RequestTime header and the
                // algorithm name, joined as shown and followed by the app id.
                String signed = "requestBody=" + AcMd5Utils.calcMd5(plain.getBytes()) + "&requestTime="
                        + sent.getHeader("X-RequestTime") + "&signAlgorithm=HMAC1_SK" + "idsdk-app";
                assertEquals(Base64.encodeToString(mac.doFinal(signed.getBytes()), Base64.NO_WRAP), sent.getHeader("X-Sign"));
                assertEquals("1.4.5", sent.getHeader("X-SDK-VERSION"));
                assertEquals(app.getPackageName(), sent.getHeader("X-Biz-Package"));
                // The 301 carries the new region SG and its server in its errorData.
                region.enqueue(reply(keys, "{\"code\":301,\"error\":{\"errorData\":{\"countryCode\":\"SG\","
                        + "\"countryDomainMapping\":{\"SG\":\"http://127.0.0.1:" + moved.getPort() + "\"}}}}"));
                // The moved call is opened with the same RSA key, and no new key is requested from
                // the moved server.
                moved.enqueue(reply(open(moved.takeRequest(10, TimeUnit.SECONDS), rsa), "{\"code\":200,\"data\":{\"name\":\"Ann\"}}"));
            } catch (Throwable t) {
                // On any failure, both servers get a 599 with the error text, so the blocked call
                // ends instead of hanging.
                region.enqueue(new MockResponse().setResponseCode(599).setBody(String.valueOf(t)));
                moved.enqueue(new MockResponse().setResponseCode(599).setBody(String.valueOf(t)));
            }
        });
        answer.start();
        AcIdSdkNetResponse<Map<String, String>, Object> result = AcIdSdkNetManager.getInstance(app).retrofitCallSync(call);
        answer.join();
        assertEquals(200, result.getCode());
        assertEquals("Ann", result.getData().get("name"));
        // Exactly two region requests, the key fetch and the call, show that the retry went to the
        // moved server.
        assertEquals(2, region.getRequestCount());
        assertEquals("SG", AcHostConfigManager.getInstance().getRegion());
        // The next call goes to the region the 301 named; its failure maps to the SDK's codes.
        moved.enqueue(new MockResponse().setResponseCode(500));
        // An HTTP 500 maps to the SDK code -417003.
        assertEquals(-417003, AcIdSdkNetManager.getInstance(app).retrofitCallSync(api.profile(Collections.emptyMap())).getCode());
        moved.shutdown();
        // With the server shut down, the connection failure maps to -417001.
        assertEquals(-417001, AcIdSdkNetManager.getInstance(app).retrofitCallSync(api.profile(Collections.emptyMap())).getCode());
        assertTrue(moved.getRequestCount() >= 2);
    }
}
