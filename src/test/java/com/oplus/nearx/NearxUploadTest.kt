/*
 * Runs the SDK's network paths against a JDK HttpServer on a free loopback port, and a UDP socket
 * acting as an NTP server. The HTTP handler puts each request into a blocking queue, with its
 * decoded query, a header lookup and its raw body. It answers with whatever body and
 * config-version header the test has set, and tests pull requests in arrival order with next().
 * opened() reverses the SDK's body encoding, so payloads can be compared as text. idleUntil drives
 * the Robolectric main looper while background workers run. setUp points the backup business
 * domain at the local server, so uploads the SDK schedules on its own land there too.
 */
package com.oplus.nearx

import android.os.Looper
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.common.ntp.NtpHelper
import com.oplus.nearx.track.internal.ext.makeSecretKey
import com.oplus.nearx.track.internal.log.DefaultHttpDelegate
import com.oplus.nearx.track.internal.remoteconfig.RemoteGlobalConfigManager
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.CloudCtrlUpdateInterceptor
import com.oplus.nearx.track.internal.storage.sp.SharePreferenceHelper
import com.oplus.nearx.track.internal.upload.request.BalanceUploadRequest
import com.oplus.nearx.track.internal.upload.request.TrackUploadRequest
import com.sun.net.httpserver.HttpServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.apache.commons.net.ntp.NtpV3Impl
import org.apache.commons.net.ntp.TimeStamp
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Duration
import java.util.Base64
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Uploads, the cloud-config interceptor, the log delegate and NTP, against servers on this machine. */
@RunWith(RobolectricTestRunner::class)
class NearxUploadTest {
    /**
     * Holds one received request, where header is a lookup into that exchange's headers.
     */
    class Req(val path: String, val query: Map<String, String>, val header: (String) -> String?, val body: ByteArray)

    private val requests = LinkedBlockingQueue<Req>()
    /**
     * These are volatile because the server thread reads them while test code changes them between
     * calls.
     */
    @Volatile private var answer = """{"code":200}"""
    @Volatile private var answerHeader: String? = null
    private lateinit var server: HttpServer
    private lateinit var host: String

    @Before
    fun setUp() {
        GlobalConfigHelper.context = RuntimeEnvironment.getApplication()
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Splits the raw query on '&' and URL-decodes each value, so keys can be read
            // directly, as in query["iv"].
            createContext("/") { ex ->
                val query = ex.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }
                    .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
                requests += Req(ex.requestURI.path, query, { ex.requestHeaders.getFirst(it) }, ex.requestBody.readBytes())
                // The header is added only when a test sets it, to feed the cloud-config
                // interceptor a newer version.
                answerHeader?.let { ex.responseHeaders.add("TAP-APP-CONF-VER", it) }
                val out = answer.toByteArray()
                ex.sendResponseHeaders(200, out.size.toLong())
                ex.responseBody.use { it.write(out) }
            }
            start()
        }
        // Port 0 in create() lets the system choose a port, and the real one is read back here.
        host = "http://127.0.0.1:${server.address.port}"
        RemoteGlobalConfigManager.bizBackupDomain = host
    }

    @After
    fun tearDown() = server.stop(0)

    /**
     * Waits up to 10 seconds for the next request, and fails with a NullPointerException if none
     * came.
     */
    private fun next() = requests.poll(10, TimeUnit.SECONDS)!!

    /**
     * Each round advances the main looper by 30 virtual seconds so delayed posts fire, then sleeps
     * 20 ms to let worker threads progress. It stops once done() is true or 10 real seconds have
     * passed, and leaves the final check to the caller.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
            Thread.sleep(20)
        }
    }

    private fun opened(req: Req, secret: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // The derived key is cut or zero-padded to 16 bytes, which gives AES-128.
        val key = SecretKeySpec(secret.makeSecretKey().toByteArray().copyOf(16), "AES")
        // The IV travels Base64-encoded in the iv query parameter.
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(Base64.getDecoder().decode(req.query["iv"])))
        // The body is decrypted first and then gunzipped, the reverse of how it was built.
        return GZIPInputStream(cipher.doFinal(req.body).inputStream()).reader().readText()
    }

    @Test
    fun requestsAreSignedGzippedAndEncrypted() {
        TrackApi.getInstance(2001).apply { appKey = "key"; appSecret = "secret" }
        // The request is sent synchronously, so it has reached the server before next() looks.
        assertTrue(TrackUploadRequest(2001).sendRequest(host, """[{"a":1}]""").isSuccess)
        val track = next()
        assertEquals("/v3_1/nearx/2001", track.path)
        assertEquals(listOf("key", "30422"), listOf(track.query["app_key"], track.query["sdk_version"]))
        // The 64-character signature is sent both as a query parameter and as a header.
        assertEquals(64, track.query["sign"]!!.length)
        assertEquals(track.query["sign"], track.header("sign"))
        // Track bodies are encrypted with the app secret.
        assertEquals("""[{"a":1}]""", opened(track, "secret"))

        BalanceUploadRequest(2001).sendRequest(host, "{}")
        val balance = next()
        assertEquals("/v3/balance/2001", balance.path)
        assertEquals("2001", balance.query["module_id"])
        // Balance requests instead carry a 40-character sign header.
        assertEquals(40, balance.header("sign")!!.length)
        // Balance bodies are encrypted with the app key, not the secret.
        assertEquals("{}", opened(balance, "key"))
    }

    @Test
    fun trackedEventsAreFlushedByTheWorkerThenCountedAndBalanced() {
        val api = TrackApi.getInstance(2002).apply { appSecret = "s2" }
        api.track("click", "connect", JSONObject("""{"pc":"office"}"""))
        // Nothing is sent synchronously here; the worker flushes on its own schedule, which is
        // reached by advancing the looper.
        idleUntil { requests.isNotEmpty() }
        val events = next()
        assertEquals("/v3_1/nearx/2002", events.path)
        // The body is a one-element JSON array, so stripping the brackets leaves the event object.
        val sent = JSONObject(opened(events, "s2").removePrefix("[").removeSuffix("]"))
        assertEquals(listOf("office", "connect"), listOf(sent.getString("pc"), sent.getString("\$event_id")))

        // The balance upload follows the event upload and reports one uploaded event.
        val balance = next()
        assertEquals("/v3/balance/2002", balance.path)
        // Decrypted with the app key, which this test never set for app 2002.
        assertTrue(opened(balance, "").contains("\"uploadNum\":1"))
        // The timestamp is saved once the balance upload finishes, and only then is the balance
        // table checked to be cleared.
        idleUntil { SharePreferenceHelper.getTrackSp(2002).getLong("balance_last_upload_time", 0) > 0 }
        assertTrue(api.trackDbManager.balanceDataDao.queryBalanceCompleteness().isNullOrEmpty())
    }

    @Test
    fun cloudConfigVersionsTravelInHeadersAndUpdatesArriveLater() {
        TrackApi.getInstance(2003)
        val app = TrackApi.getInstanceForApp()!!.remoteConfigManager.apply { init(false) }
        val client = OkHttpClient.Builder().addInterceptor(CloudCtrlUpdateInterceptor()).build()
        answerHeader = "nearx_track_config:3"
        // The outgoing request passes through the interceptor, and the reply carries version 3 in
        // its header.
        client.newCall(Request.Builder().url(host).build()).execute().close()
        // The interceptor stamped the request with the current config version, which is 0.
        assertTrue(next().header("TAP-APP-CONF-VER")!!.contains("nearx_track_config:0"))
        // The update to version 3 arrives asynchronously after the response, so the test waits for
        // it.
        idleUntil { app.appProductVersion?.second == 3 }
        assertEquals(3, app.appProductVersion!!.second)
    }

    @Test
    fun logDelegateChecksAndUploadsFiles() {
        answer = """{"traceId":7,"tracePkg":"com.oplus.remotecontrol","force":1}"""
        // The JSON answer is mapped onto the returned object, giving traceId 7 and force 1.
        val dto = DefaultHttpDelegate().checkUpload("$host/check")
        assertEquals(7L, dto.traceId)
        assertEquals(1, dto.force)
        val file = File.createTempFile("hlog", ".zip").apply { writeText("log lines") }
        val reply = DefaultHttpDelegate().uploadFile("$host/upload", file)!!
        assertEquals(200, reply.code)
        // Discards the /check request, which is still first in the queue.
        next()
        // The file is sent as the raw request body.
        assertEquals("log lines", String(next().body))
    }

    @Test
    fun ntpTimeComesFromTheConfiguredServer() {
        // The target is one hour ahead of the local clock, so a reply from this server can be told
        // apart from system time.
        val target = System.currentTimeMillis() + 3_600_000L
        val socket = DatagramSocket(123, InetAddress.getByName("127.0.0.1"))
        Thread {
            val packet = DatagramPacket(ByteArray(48), 48)
            socket.receive(packet)
            // Mode 4 is a server reply, and the transmit time carries the target instant.
            val reply = NtpV3Impl().apply { mode = 4; version = 3; setTransmitTime(TimeStamp.getNtpTime(target)) }.datagramPacket
            // The reply goes back to the sender's address and port, taken from the received
            // packet.
            socket.send(reply.apply { address = packet.address; port = packet.port })
        }.start()
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3))
            NtpHelper.initNetTimeAsync("127.0.0.1")
            var got = 0L to 0
            // Type 1 marks a time taken from the network, and polling stops once it is reported.
            idleUntil { NtpHelper.getTimeSync { t, type -> got = t to type }; got.second == 1 }
            assertEquals(1, got.second)
            // Allows a minute of slack between the reported time and the target.
            assertTrue(Math.abs(got.first - target) < 60_000)
        } finally {
            // Closing the socket frees port 123 even if the reply thread is still blocked in
            // receive.
            socket.close()
        }
    }
}
