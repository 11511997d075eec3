/*
 * Exercises the account network base against a local MockWebServer through a Retrofit interface
 * with one POST endpoint. network() points the server-URL system property at the mock server and
 * returns a subclass that reports the network as open and the non-oversea variant. The first test
 * sends the host-config lookup through a proxy setting to the same server and checks the final
 * request line and device header. The second makes a request fail with an error code and checks
 * that a trace dispatch task logs a chain holding that code and the trace ID.
 */
package com.platform.usercenter.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.platform.account.net.netrequest.uc.CoreResponseAndError;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.provider.AcAccountBaseSdkInitProvider;
import com.platform.usercenter.account.ams.trace.AcTraceDispatchTask;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import retrofit2.Call;
import retrofit2.http.POST;

@RunWith(RobolectricTestRunner.class)
public class AcNetworkBaseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    interface InfoApi {
        @POST("api/info")
        Call<CoreResponseAndError<String, Object>> info();
    }

    private AcNetworkBase network(MockWebServer web) {
        System.setProperty("account.server.url", web.url("/").toString());
        return new AcNetworkBase(app) {
            @Override
            public boolean isOpen() {
                return true;
            }

            @Override
            public boolean isOverseaOnePlus() {
                return false;
            }
        };
    }

    @Test
    public void requestGoesThroughTheHostConfigToTheAccountServer() throws Exception {
        MockWebServer web = new MockWebServer();
        // The host config is fetched from the scheme and host alone (default port): a proxy setting sends it here.
        System.setProperty("http.proxyHost", web.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(web.getPort()));
        System.setProperty("http.nonProxyHosts", "");
        // Another test may have left the host config in memory: the server answers by path.
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getRequestLine().contains("domain-config")
                        ? "{\"success\":true,\"data\":{\"countryDomainMapping\":"
                        + "\"{\\\"default\\\":\\\"http://127.0.0.1\\\"}\",\"refreshInterval\":10}}"
                        : "{\"code\":200,\"success\":true,\"data\":\"ann\"}");
            }
        });
        AcNetworkBase network = network(web);
        AcApiResponse<String> result = network.retrofitCallSync(network.getRetrofitApi(InfoApi.class).info(), "t1");
        System.clearProperty("http.proxyHost");
        // The body says code 200, yet a successful result reports code 0.
        assertEquals(0, result.getCode());
        assertEquals("ann", result.getData());
        RecordedRequest info = web.takeRequest();
        // The first recorded request is the host-config fetch unless an earlier test left the
        // config cached, so it is skipped only when present.
        if (info.getRequestLine().contains("domain-config")) {
            info = web.takeRequest();
        }
        // Through the proxy, the request line carries the absolute URL, whose host comes from the
        // config's mapping.
        assertEquals("POST http://127.0.0.1:" + web.getPort() + "/api/info HTTP/1.1", info.getRequestLine());
        assertNotNull(info.getHeader("X-Device-Info"));
    }

    @Test
    public void traceOfAFailedRequestReachesTheUploader() throws Exception {
        Robolectric.buildContentProvider(AcAccountBaseSdkInitProvider.class).create();
        MockWebServer web = new MockWebServer();
        // A success-false body carries error 1112, which the result must report as its code.
        web.enqueue(new MockResponse().setBody("{\"success\":false,\"error\":{\"code\":1112,\"message\":\"bad\"}}"));
        AcNetworkBase network = network(web);
        AcApiResponse<String> result = network.retrofitCallSync(network.getRetrofitApi(InfoApi.class).info(), "t2");
        assertEquals(1112, result.getCode());
        // Runs the dispatch task inline on the test thread; the first line logged under the
        // tracking tag holds the uploaded chain.
        new AcTraceDispatchTask(0, app, network).run();
        String chain = ShadowLog.getLogsForTag("OplusTrack").get(0).msg;
        // The chain must name app id 3012, the trace id passed to the call, the response step, and
        // the error code as a quoted string.
        assertTrue(chain, chain.contains("appId=3012") && chain.contains("\"traceId\":\"t2\"")
                && chain.contains("AcRequestHelper_networkResponse") && chain.contains("\"code\":\"1112\""));
    }
}
