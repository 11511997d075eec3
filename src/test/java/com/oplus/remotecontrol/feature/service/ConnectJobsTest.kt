/*
 * Drives the core service's connect processor over IPC against a fresh local DeviceServer for each
 * test, and checks results in two places: each reply's code and msg, and the desktop_connect_state
 * property the service writes to the local database. IpcTestSupport.request waits for its reply,
 * while send returns a handle that answer resolves later. Some tests hold the server's monitor so
 * that a connect stays in flight while a cancel or a second connect is sent.
 */
package com.oplus.remotecontrol.feature.service

import android.os.Bundle
import com.brivatia.sunlogin.engine.RemotePc
import com.oplus.remotecontrol.core.TestSupport
import com.oplus.remotecontrol.feature.baseapimodule.db.LocalDataSource
import com.oplus.remotecontrol.feature.service.IpcTestSupport.anonymous
import com.oplus.remotecontrol.feature.service.IpcTestSupport.answer
import com.oplus.remotecontrol.feature.service.IpcTestSupport.request
import com.oplus.remotecontrol.feature.service.IpcTestSupport.send
import com.oplus.remotecontrol.feature.service.ipc.IpcManager
import com.oplus.remotecontrol.remotecontrolsdk.callback.IResultCallback
import com.oplus.remotecontrol.server.DeviceServer
import com.oplus.remotecontrol.thirdapi.account.AccountManager
import com.oplus.remotecontrol.thirdapi.account.interfaces.ICallTokenResult
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Verify, connect (code and password, cloud password, same account) and disconnect through the core service. */
@RunWith(RobolectricTestRunner::class)
class ConnectJobsTest {
    /**
     * Started before each test and stopped after it; one test also stops it early to get the reply
     * for an unreachable server.
     */
    private lateinit var server: DeviceServer

    @Before
    fun setUp() {
        server = IpcTestSupport.startServer()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Reads the stored desktop_connect_state value, blocking on the database query; it is null
     * while the device or that property is missing, so polls on it just keep waiting.
     */
    private fun desktopState(deviceId: String) = runBlocking {
        LocalDataSource.getInstance().queryDeviceWithProperty(deviceId)?.properties
            ?.firstOrNull { it.propertyId == "desktop_connect_state" }?.value
    }

    @Test
    fun codeAndPasswordVerifyThenConnectDesktopAndReconnectWithCloudPassword() {
        // Verification needs only the PC's code and password, wrapped by anonymous; the reply's
        // data map carries the name the PC reports.
        val verify = request(CONNECT, "connect_device_verify", bundle = anonymous("C20481632", "office-pc"))!!
        assertEquals(0, verify.code)
        assertEquals("Office PC", (verify.data as Map<*, *>)["deviceName"])

        assertEquals(0, request(CONNECT, "connect_with_user_pswconnect_desktop", "oaf-office", anonymous("C20481632", "office-pc"))!!.code)
        // A reply code of 0 alone does not show the channel opened, so the stored state is polled
        // until it reaches 2.
        assertTrue(TestSupport.waitFor { desktopState("oaf-office") == "2" })

        assertEquals(0, request(CONNECT, "disconnect_sunloginconnect_desktop", "oaf-office")!!.code)
        assertTrue(TestSupport.waitFor { desktopState("oaf-office") == "0" })

        // the stored device reconnects with the password kept with it
        assertEquals(0, request(CONNECT, "cnnect_with_cloud_pswconnect_desktop", "oaf-office")!!.code)
        assertTrue(TestSupport.waitFor { desktopState("oaf-office") == "2" })
        // the PC ends the session from its side
        RemotePc.hangUp()
        assertTrue(RemotePc.runUntil { desktopState("oaf-office") == "0" })
    }

    @Test
    fun serverRejectionsReachTheCaller() {
        // Each rejection from the server reaches the caller in msg: a wrong password, an unknown
        // code and a third PC each give their own value.
        assertEquals("5202", request(CONNECT, "connect_device_verify", bundle = anonymous("C20481632", "wrong"))!!.msg)
        assertEquals("5203", request(CONNECT, "connect_device_verify", bundle = anonymous("C99999999", "x"))!!.msg)
        assertEquals("5204", request(CONNECT, "connect_device_verify", bundle = anonymous("C51273910", "laptop-pw"))!!.msg)
        // A refused connect also carries code 1, the failure code used throughout these tests.
        val refused = request(CONNECT, "connect_with_user_pswconnect_desktop", "oaf-office", anonymous("C20481632", "wrong"))!!
        assertEquals(1, refused.code)
        assertEquals("5202", refused.msg)
        // With the server stopped no rejection comes back, and the service answers 10003 instead.
        server.stop()
        assertEquals("10003", request(CONNECT, "connect_device_verify", bundle = anonymous("C20481632", "office-pc"))!!.msg)
    }

    @Test
    fun aBusyPcIsRetriedForTheDesktopOnly() {
        server.setBusy("C20481632", 1)
        // the desktop connect is tried again 2 s later
        assertEquals(0, request(CONNECT, "connect_with_user_pswconnect_desktop", "oaf-office", anonymous("C20481632", "office-pc"))!!.code)
        // Ends the desktop session so the file connect below starts with no channel open.
        request(CONNECT, "disconnect_sunloginconnect_desktop", "oaf-office")
        // For the file channel the busy answer is returned in msg and is not retried.
        server.setBusy("C20481632", 1)
        assertEquals("5301", request(CONNECT, "connect_with_user_pswconnect_file", "oaf-office", anonymous("C20481632", "office-pc"))!!.msg)
    }

    @Test
    fun aCancelEndsTheConnectWhileTheServerAnswersOrARetryWaits() {
        // While the test holds the server's monitor the server cannot answer; the wait ends once
        // HTTP-Dispatcher is blocked, so the cancel is sent while the connect is still in flight.
        val answering = synchronized(server) {
            val sent = send(CONNECT, "connect_with_user_pswconnect_desktop", "oaf-office", anonymous("C20481632", "office-pc"))
            assertTrue(TestSupport.waitFor { Thread.getAllStackTraces().keys.any { it.name == "HTTP-Dispatcher" && it.state == Thread.State.BLOCKED } })
            assertEquals(0, request(CONNECT, "cancel_connect", "oaf-office")!!.code)
            sent
        }
        // Once the block releases the monitor the server answers, but the cancelled connect is
        // reported with 30001.
        assertEquals("30001", answer(answering)!!.msg)
        // the server's answer opens no channel
        assertFalse(TestSupport.waitFor(2000) { desktopState("oaf-office") == "2" })

        server.setBusy("C20481632", 1)
        val retrying = send(CONNECT, "connect_with_user_pswconnect_desktop", "oaf-office", anonymous("C20481632", "office-pc"))
        // the PC answers busy at once; the retry waits 2 s
        TestSupport.waitFor(1000) { false }
        assertEquals(0, request(CONNECT, "cancel_connect", "oaf-office")!!.code)
        val cancelled = answer(retrying)!!
        assertEquals(1, cancelled.code)
        assertEquals("30001", cancelled.msg)
        // Three seconds outlasts the 2 s retry, so a retry that still ran would have opened the
        // channel by now.
        assertFalse(TestSupport.waitFor(3000) { desktopState("oaf-office") == "2" })
    }

    @Test
    fun aFileConnectWhileAConnectIsUnderWayIsOnlyAnsweredBusy() {
        // Records the arg of each callback to the file connect, so any second answer would show up
        // as a second entry.
        val answers = CopyOnWriteArrayList<String>()
        val fileConnect = Bundle().apply {
            putString("device_psw", "office-pc")
            putBinder("callback_binder", object : IResultCallback.Stub() {
                override fun result(method: String, arg: String, bundle: Bundle) {
                    answers.add(arg)
                }
            })
        }
        val desktop = synchronized(server) {
            val sent = send(CONNECT, "connect_with_user_pswconnect_desktop", "oaf-office", anonymous("C20481632", "office-pc"))
            assertTrue(TestSupport.waitFor { Thread.getAllStackTraces().keys.any { it.name == "HTTP-Dispatcher" && it.state == Thread.State.BLOCKED } })
            // Sent from a worker while the desktop connect is held at the server, so it arrives
            // while a connect is under way.
            IpcTestSupport.onWorker { IpcManager.getInstance().remoteRequestAsync(CONNECT, "connect_device_pswconnect_file", "oaf-office", fileConnect) }
            assertTrue(TestSupport.waitFor { answers.isNotEmpty() })
            sent
        }
        // the connect under way goes on and is answered; the busy one starts nothing
        assertTrue(RemotePc.runUntil { desktop.isDone })
        assertEquals(0, answer(desktop)!!.code)
        // No further answer within 3 s shows that the busy reply started no connect of its own.
        assertFalse(TestSupport.waitFor(3000) { answers.size > 1 })
        assertEquals(listOf("10000"), answers)
        request(CONNECT, "disconnect_sunloginconnect_desktop", "oaf-office")
    }

    @Test
    fun sameAccountDevicesNeedTheSignedInAccount() {
        // Before any sign-in, the same-account list is refused with code 1.
        assertEquals(1, request(QUERY, "query_same_account_device_list")!!.code)
        runBlocking {
            AccountManager.getInstance().authFirstLogin(TestSupport.app(), false, object : ICallTokenResult {
                override fun onNewToken(token: String) = assertTrue(token.isNotEmpty())
            })
        }
        val devices = request(QUERY, "query_same_account_device_list")!!.data as List<*>
        assertEquals(listOf("rd-home"), devices.map { (it as Map<*, *>)["remoteDeviceId"] })
        // Same-account connects are addressed by remoteDeviceId, but the state they produce is
        // stored under the local deviceId oaf-home.
        assertEquals(0, request(CONNECT, "connect_with_same_accountconnect_desktop", "rd-home")!!.code)
        assertTrue(TestSupport.waitFor { desktopState("oaf-home") == "2" })
        // a device of another account is not reached
        assertEquals("5203", request(CONNECT, "connect_with_same_accountconnect_desktop", "rd-studio")!!.msg)
        // cancel_connect also ends a connect that has already opened, which brings the stored
        // state back to 0.
        assertEquals(0, request(CONNECT, "cancel_connect", "oaf-home")!!.code)
        assertTrue(TestSupport.waitFor { desktopState("oaf-home") == "0" })
    }

    /**
     * Processor tags passed first in every request to pick the connect or query handlers.
     */
    private companion object {
        const val CONNECT = "PROCESSOR_TAG_CONNECT"
        const val QUERY = "PROCESSOR_TAG_QUERY_NEW"
    }
}
