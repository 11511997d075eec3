/*
 * Checks three parts of the tracking SDK's configuration side under Robolectric. Cloud app-config
 * values are pulled into fixed ranges, and the global domain list is split by area. Exceptions
 * thrown from SDK code are recorded as crash events in the app's own event table. Small helpers
 * for gzip, hashing, number parsing, JSON reading and shared preferences behave as expected on
 * edge input. setUp must run first, because the SDK reads its Android context from
 * GlobalConfigHelper.
 */
package com.oplus.nearx

import com.heytap.nearx.cloudconfig.AreaHostEntity
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.autoevent.CrashExceptionRecorder
import com.oplus.nearx.track.internal.autoevent.SdkPackageExceptionProcess
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.JsonContainer
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.db.ExceptionEntity
import com.oplus.nearx.track.internal.ext.compress
import com.oplus.nearx.track.internal.ext.md5
import com.oplus.nearx.track.internal.ext.toIntSafely
import com.oplus.nearx.track.internal.remoteconfig.RemoteAppConfigManager
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.GlobalCloudConfig
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigEntity
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet
import com.oplus.nearx.track.internal.storage.sp.SharePreferenceImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.zip.GZIPInputStream

@RunWith(RobolectricTestRunner::class)
class NearxConfigTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Every SDK call below that touches preferences or the database goes through this context,
        // so it is set before each test.
        GlobalConfigHelper.context = app
    }

    @Test
    fun cloudConfigIsClampedAndDomainsSplit() {
        val config = GlobalCloudConfig().apply {
            // Each value sits outside its allowed range: a count of 5, an interval of 9,000,000 ms
            // and a hash start of 1 ms.
            appConfig = AppConfigEntity().apply { uploadIntervalCount = 5; uploadIntervalTime = 9_000_000; hashTimeFrom = 1 }
            globalDomainList = listOf(AreaHostEntity("BIZ", "https://biz"), AreaHostEntity("TECH", "https://tech"))
        }
        // Reading back gives the clamped values: 5 rises to 30, 9,000,000 falls to 300,000 and 1
        // rises to 15,000.
        assertEquals(listOf(30L, 300_000L, 15_000L), listOf(config.appConfig.uploadIntervalCount.toLong(), config.appConfig.uploadIntervalTime, config.appConfig.hashTimeFrom))
        // The area code picks the field, so the BIZ entry becomes bizGlobalDomain and the TECH
        // entry becomes techGlobalDomain.
        assertEquals(listOf("https://biz", "https://tech"), listOf(config.bizGlobalDomain, config.techGlobalDomain))

        // After init(false) the manager reports a count of 100, while its hash interval is only
        // checked to lie between 15 seconds and one hour.
        val manager = RemoteAppConfigManager(3001).apply { init(false) }
        assertEquals(100, manager.uploadIntervalCount)
        assertTrue(manager.hashUploadIntervalTime in 15_000L..3_600_000L)
    }

    @Test
    fun crashesOfTheSdkAreTrackedAsEvents() {
        // Parsing a string that is not JSON throws from inside the SDK, which gives an exception
        // whose stack trace has SDK frames.
        val crash = runCatching { JsonContainer.create("boom") }.exceptionOrNull()!!
        assertTrue(SdkPackageExceptionProcess().filter(null, crash))
        // With its stack trace emptied there is no SDK frame to match, so filter returns false.
        assertFalse(SdkPackageExceptionProcess().filter(null, Exception("elsewhere").apply { stackTrace = emptyArray() }))
        // Recording under app id 3002 writes into that app's track database, which the DAO below
        // reads.
        CrashExceptionRecorder().recordException(ExceptionEntity(3002, crash))
        val dao = TrackApi.getInstance(3002).trackDbManager.trackDataDao
        // Exactly one BIZ event at status 0 is expected, and single() fails if the crash was
        // stored twice or not at all.
        val event = dao.queryEvent(0, 10, DataType.BIZ.value(), 0, TrackEventAllNet::class.java)!!.single()
        // The stored JSON must carry both the crash event id and the exception message.
        assertTrue(event.data!!.contains("\"\$event_id\":\"\$app_crash\"") && event.data!!.contains("boom"))
    }

    @Test
    fun helpersParseHashCompressAndStore() {
        // compress returns gzip bytes, so a standard GZIPInputStream restores the text.
        assertEquals("payload", GZIPInputStream("payload".compress()!!.inputStream()).reader().readText())
        assertEquals(64, md5("a").length)
        // A string that is not a number falls back to the given default, which is 3 here.
        assertEquals(listOf(7, 3), listOf("7".toIntSafely(), "x".toIntSafely(3)))
        val json = JsonContainer.create("""{"n":2,"s":"v"}""")
        // getInt yields 0 for a key the JSON lacks, rather than throwing.
        assertEquals(listOf(2, 0), listOf(json.getInt("n"), json.getInt("missing")))
        val sp = SharePreferenceImpl(app, "nearx_test").apply { apply("k", 5L); apply("set", setOf("a")) }
        assertEquals(5L, sp.getLong("k", 0))
        sp.removeKey("k")
        // removeKey drops only that key: the long reads back as the default 0 while the string set
        // survives.
        assertEquals(listOf(0L, setOf("a")), listOf(sp.getLong("k", 0), sp.getStringSet("set", null)))
    }
}
