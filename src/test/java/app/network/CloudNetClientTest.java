/*
 * Tests the network client's request chain against MockWebServer. The first test shows that
 * building a client from a base URL triggers a signed host-config fetch, stores the result in
 * shared preferences and sends the real call to the configured host. The second test checks the
 * header interceptor on a profile call and the MD5 signatures that two request beans compute when
 * they are constructed.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.heytap.usercenter.accountsdk.http.AccountBasicParam;
import com.heytap.usercenter.accountsdk.http.UCServiceApi;
import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.platform.account.net.NetRequestManager;
import com.platform.account.net.app.AppConfig;
import com.platform.account.net.netrequest.uc.CoreResponseAndError;
import com.platform.usercenter.common.util.AcMD5Util;
import com.platform.usercenter.movehome.ams.api.bean.AcGetTicketBean;
import com.platform.usercenter.network.interceptor.HeaderInterceptor;

import defaults.DefaultHeaderManager;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class CloudNetClientTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * A single GET endpoint, used to see which host the client actually calls after the config
     * swap.
     */
    interface PingApi {
        @GET("api/ping")
        Call<ResponseBody> ping();
    }

    @Test
    public void dynamicHostConfigIsFetchedStoredAndSwapsTheHost() throws Exception {
        MockWebServer web = new MockWebServer();
        // The host config is fetched from the scheme and host alone (default port): a proxy setting sends it here.
        System.setProperty("http.proxyHost", web.getHostName());
        // An empty nonProxyHosts stops localhost from bypassing the proxy, so the config request
        // reaches the mock server.
        System.setProperty("http.proxyPort", String.valueOf(web.getPort()));
        System.setProperty("http.nonProxyHosts", "");
        // The request manager is initialised with default settings before the client factory is
        // built.
        NetRequestManager.getInstance().init(app, new AppConfig.Builder().build());
        web.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"countryDomainMapping\":"
                + "\"{\\\"default\\\":\\\"http://127.0.0.1\\\"}\",\"refreshInterval\":10}}"));
        web.enqueue(new MockResponse().setBody("pong"));
        PingApi api = new ApiClientFactory(new RequestSpec(web.url("/").toString())).getRetrofit().create(PingApi.class);
        assertEquals("pong", api.ping().execute().body().string());
        RecordedRequest config = web.takeRequest();
        // The request line holds an absolute URL because the config request went through the
        // proxy; it uses localhost with no port.
        assertEquals("POST http://localhost/api/config/domain-config HTTP/1.1", config.getRequestLine());
        assertTrue(config.getBody().readUtf8().contains("\"sign\""));
        RecordedRequest ping = web.takeRequest();
        assertEquals("GET http://127.0.0.1:" + web.getPort() + "/api/ping HTTP/1.1", ping.getRequestLine());
        assertNotNull(ping.getHeader("X-Device-Info"));
        assertNotNull(ping.getHeader("X-Context"));
        // The config is cached under "key_host_config_" followed by the scheme and host of the
        // base URL.
        assertTrue(app.getSharedPreferences("net_request", 0).contains("key_host_config_http://localhost/"));
        // Without proxyHost, later connections in the process use no proxy.
        System.clearProperty("http.proxyHost");
    }

    @Test
    public void ucHeadersAndSignedBasicInfoRequest() throws Exception {
        MockWebServer web = new MockWebServer();
        web.enqueue(new MockResponse().setBody("{\"code\":200,\"success\":true,\"data\":{\"accountName\":\"ann\"}}"));
        // The client adds only the header interceptor, so any X- headers seen come from it.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HeaderInterceptor(app, new DefaultHeaderManager())).build();
        UCServiceApi api = new Retrofit.Builder().baseUrl(web.url("/")).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(UCServiceApi.class);
        // The constructor fills in timestamp and sign, which the assertions below read back.
        AccountBasicParam param = new AccountBasicParam("tok");
        CoreResponseAndError<BasicUserInfo, Object> info = api.reqSignInAccount(param).execute().body();
        assertEquals("ann", info.getData().accountName);
        RecordedRequest request = web.takeRequest();
        assertEquals("/api/profile/v8.0/sdk/basic-info", request.getPath());
        assertEquals(app.getPackageName(), request.getHeader("X-Client-Package"));
        assertNotNull(request.getHeader("X-Context"));
        // The signed text lists the fields by name with "&", appends the key last and is hashed as
        // MD5 hex.
        assertEquals(AcMD5Util.md5Hex("timestamp=" + param.timestamp + "&userToken=tok&key=YOUR_BIZK_SECRET"), param.sign);
        AcGetTicketBean.Request ticket = new AcGetTicketBean.Request("bt", "g", null, "k", "d");
        // The null constructor argument leaves no trace in the signed text; the fields appear in
        // name order: bizToken, bizk, duid, guid, timestamp.
        assertEquals(AcMD5Util.md5Hex("bizToken=bt&bizk=k&duid=d&guid=g&timestamp=" + ticket.timestamp + "&key=YOUR_BIZK_SECRET"), ticket.sign);
    }
}
