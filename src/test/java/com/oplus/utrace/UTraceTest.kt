/*
 * Runs the tracing SDK against a fake trace service and checks the JSON records that service
 * receives. setUp makes the service component resolvable and bindable through Robolectric shadows,
 * enables the SDK and empties the shared record list. Each test then starts traces and polls
 * waitForRecords until enough records arrive. One test checks a single finished trace: record
 * types, the shared trace ID, tags, a parent link and span names. The other checks batch heads,
 * their children and the trace suffix that ULog appends to a log line.
 */
package com.oplus.utrace

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Looper
import com.oplus.utrace.lib.IUTraceInterface
import com.oplus.utrace.lib.SpanType
import com.oplus.utrace.lib.UTraceRecord
import com.oplus.utrace.sdk.ULog
import com.oplus.utrace.sdk.UTrace
import com.oplus.utrace.sdk.UTraceApp
import com.oplus.utrace.sdk.UTraceBatch
import com.oplus.utrace.sdk.UTraceContextV2
import com.oplus.utrace.test.UTraceTestUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class UTraceTest {
    companion object {
        /** The trace service of the core app: keeps what it is sent (the SDK stays bound across tests). */
        private val received = Collections.synchronizedList(ArrayList<JSONObject>())
        private val service = object : IUTraceInterface.Stub() {
            // Adds each record of the batch and returns their count; addTrace stores nothing, so
            // records sent through it never reach received.
            override fun addTraces(records: List<String>) = records.onEach { received += JSONObject(it) }.size
            override fun addTrace2(record: String) = 1.also { received += JSONObject(record) }
            override fun addTrace(record: UTraceRecord) = Unit
        }
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        val component = ComponentName("com.oplus.utrace", "com.oplus.utrace.core.UTraceService")
        val info = ResolveInfo().apply {
            serviceInfo = ServiceInfo().apply { packageName = component.packageName; name = component.className }
        }
        // This resolve entry lets a lookup of the explicit intent find the service; the next line
        // makes a bind to that component return the fake binder.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent().setComponent(component), info)
        shadowOf(app).setComponentNameAndServiceForBindService(component, service)
        UTraceApp.context = app
        UTraceApp.mEnabled = true
        // Cleared in each test because the list lives in the companion and outlives a single test.
        received.clear()
    }

    private fun waitForRecords(count: Int): List<JSONObject> {
        val end = System.currentTimeMillis() + 5000
        // Polls for up to five seconds, advancing the main looper 100 ms per turn so posted and
        // delayed SDK work runs; if fewer than count records arrive it returns them anyway, and
        // the asserts show the shortfall.
        while (received.size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return received.toList()
    }

    @Test
    fun traceRecordsReachTheBoundService() {
        val head = UTraceTestUtils.startNewTrace(extras = mapOf("scene" to "connect"))
        UTraceTestUtils.finishTrace(head, true)

        val records = waitForRecords(5)
        assertEquals(listOf(0, 2, 1, 0, 1), records.map { it.getInt("type") })
        assertTrue(records.all { it.getString("traceID") == head.traceID })
        assertEquals("connect", records[1].getJSONObject("tags").getString("scene"))
        assertEquals(head.current.getSpanID(true), records[3].getString("parentSpanID"))
        val pkg = RuntimeEnvironment.getApplication().packageName
        // The three records after the first two are spans named after the app package, with a
        // numeric suffix in parentheses.
        assertEquals(listOf("$pkg(1)", "$pkg(2)", "$pkg(2)"), records.drop(2).map { it.getString("spanName") })
    }

    @Test
    fun batchHeadsAndLogSuffix() {
        val (code, intent) = UTraceBatch.startHead("code", "intent")
        assertEquals(SpanType.IntentTrace.value, (intent as UTraceContextV2).spanType)
        val children = UTraceBatch.start(listOf(code, intent), "codeChild", "intentChild")
        assertEquals(intent.traceID, children[1].traceID)
        UTrace.setContext(children[0])
        ULog.i("UTraceTest", "step")
        val line = ShadowLog.getLogsForTag("UTraceTest").last().msg
        assertEquals("step [${code.traceID}|${code.current.getSpanID(true)}|${children[0].current.getSpanID(true)}|${UTraceApp.pkgName}]", line)
        val names = waitForRecords(4).map { it.getString("spanName").substringAfter('(') }
        assertEquals(listOf("code)", "intent)", "codeChild)", "intentChild)"), names)
    }
}
