/*
 * Tests feedback helpers and FeedbackWorker tasks against an HTTPS MockWebServer whose base URL
 * replaces the REST URL before each test. waitFor polls a condition up to 500 times, idling the
 * main looper between 10 ms sleeps, so results posted there can arrive. The tests cover helper
 * init and the log folder, request headers, the FAQ check reported to a main-looper handler,
 * today's log upload, and an open id read from a bound id service into the headers. Static state
 * such as the helper instance, the log folder and vaid persists across tests, so some tests reset
 * it first.
 */
package feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import eventlog.NetHeaderUtils;
import feedbackconfig.UrlConstants;
import feedbacklog.LogPathHolder;
import feedbacklog.LogUploader;
import identity.IdHelper;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FeedbackWorkerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private MockWebServer web;

    @Before
    public void setUp() throws Exception {
        web = HttpsServers.start();
        // The trailing slash is stripped so that paths appended to restUrl supply their own, as
        // the asserted request paths show.
        UrlConstants.restUrl = web.url("/").toString().replaceAll("/$", "");
    }

    @After
    public void tearDown() throws Exception {
        web.shutdown();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void initSetsProductCodeAndLogFolder() throws Exception {
        // Clearing the singleton and the log folder makes getInstance run its init again.
        FeedbackHelper.instance = null;
        LogPathHolder.instance.logDir = null;
        FeedbackHelper helper = FeedbackHelper.getInstance(app);
        helper.setRetryCount(5);
        assertEquals("002", helper.logPath);
        assertEquals(5, helper.retryCount);
        // The log folder is filled in later than getInstance returns, so the test waits for it.
        waitFor(() -> LogPathHolder.instance.logDir != null);
        // Expected: the files dir's Documents folder, then a fixed path ending in the product code
        // 002 and a slash.
        assertEquals(new File(app.getFilesDir(), "Documents") + "/Oplus/Feedback/FbLog/002/", LogPathHolder.instance.logDir);
    }

    @Test
    public void headerMapHasNamedEntries() {
        FeedbackHelper.vaid = "vaid-1";
        Map<String, String> headers = NetHeaderUtils.buildHeaderMap(app);
        assertFalse(headers.containsKey(""));
        assertEquals("002", headers.get("FB-PRODUCTCODE"));
        assertEquals("16010000", headers.get("FB-SDKVERSIONCODE"));
        assertEquals("vaid-1", headers.get("FB-VAID"));
        assertEquals(UrlConstants.restUrl, headers.get("FB-RESTURL"));

        // A device with both region properties sends the OEM one; mobile data without extra
        // information is sent as "mobile".
        ShadowSystemProperties.override("persist.sys.oem.region", "IN");
        ShadowSystemProperties.override("persist.sys.oplus.region", "EU");
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(mobile);
        headers = NetHeaderUtils.buildHeaderMap(app);
        assertEquals("IN", headers.get("FB-REGION"));
        assertEquals("mobile", headers.get("FB-NETTYPE"));
    }

    private Message faqCheck() throws InterruptedException {
        List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied with obtain because the looper recycles the original message once
                // handleMessage returns.
                got.add(Message.obtain(msg));
            }
        };
        // Task 1 with a handler runs the FAQ check on the test thread and reports its result
        // through that handler.
        new FeedbackWorker(1, handler, app).run();
        waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void faqCheckSendsHeadersAndReportsData() throws Exception {
        web.enqueue(new MockResponse().setBody("{\"data\": true}"));
        Message msg = faqCheck();
        // The result arrives as message 1011, with the response's data value as obj.
        assertEquals(1011, msg.what);
        assertEquals(Boolean.TRUE, msg.obj);
        RecordedRequest request = web.takeRequest();
        assertEquals("/feedback-app/faqcateType/checkFaqCateAndHotFaq", request.getPath());
        assertEquals("002", request.getHeader("FB-PRODUCTCODE"));
    }

    @Test
    public void faqCheckFailuresReportFalse() throws Exception {
        // A non-JSON body and an HTTP 500 each come back as FALSE rather than as an exception.
        web.enqueue(new MockResponse().setBody("<html>busy</html>"));
        assertEquals(Boolean.FALSE, faqCheck().obj);
        web.enqueue(new MockResponse().setResponseCode(500));
        assertEquals(Boolean.FALSE, faqCheck().obj);
    }

    @Test
    public void logUploadSendsTodaysLogAndDeletesIt() throws Exception {
        File dir = new File(app.getFilesDir(), "fblog");
        dir.mkdirs();
        LogPathHolder.instance.logDir = dir.getPath() + "/";
        // Named fb_ plus today's date as yyyyMMdd, the log that the upload is expected to find.
        File log = new File(dir, "fb_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log");
        Files.write(log.toPath(), "line 1\n".getBytes());
        web.enqueue(new MockResponse().setBody("{\"ok\":1}"));
        // Task 2 takes an uploader and an id: the id becomes the id query parameter, the file's
        // text becomes the body, and the file is then deleted.
        new FeedbackWorker(2, new LogUploader(), "42").run();
        RecordedRequest request = web.takeRequest();
        assertEquals("/feedback-app/log/upload?id=42", request.getPath());
        assertEquals("line 1\n", request.getBody().readUtf8());
        assertFalse(log.exists());
    }

    @Test
    public void openIdComesFromTheIdServiceIntoTheHeaders() throws Exception {
        Binder idService = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Answers any transaction with "id-of-" plus the first string sent, so
                // "id-of-OUID" below shows the request asked for OUID.
                reply.writeString("id-of-" + data.readString());
                return true;
            }
        };
        ComponentName cn = new ComponentName("ids", "ids.IdService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(cn);
        shadowOf(app.getPackageManager()).addIntentFilterForService(cn, new IntentFilter(IdHelper.ACTION_ID_SERVICE));
        // Makes the service resolvable by its action and makes a bind to that intent return the
        // fake binder.
        shadowOf((Application) app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(IdHelper.ACTION_ID_SERVICE).setComponent(cn), cn, idService);
        IdHelper ids = new IdHelper();
        // The task runs on its own thread while waitFor keeps idling the main looper, where
        // Robolectric delivers the bind connection.
        Thread worker = new Thread(new FeedbackWorker(7, ids, app));
        worker.start();
        waitFor(() -> !worker.isAlive());
        assertEquals("id-of-OUID", FeedbackHelper.vaid);
        // The OUID entry is not left in the cache after the read, yet the id reaches both the
        // helper's vaid and the FB-VAID header.
        assertNull(ids.idCache.get("OUID"));
        assertEquals("id-of-OUID", NetHeaderUtils.buildHeaderMap(app).get("FB-VAID"));
        assertTrue(ids.ready);
    }
}
