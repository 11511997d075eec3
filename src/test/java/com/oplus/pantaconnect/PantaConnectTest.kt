/*
 * Tests the connection SDK at two levels. The first test advertises and discovers a service named
 * "files" inside one process. It then opens both ends of the resulting connection and checks that
 * a payload, a rejection and a close each reach the other side's receiver. The second test checks
 * the converters between public enums and data classes and their wire forms. It builds protobuf
 * bytes by hand with CodedOutputStream, so each field number can be tied to the property it fills,
 * and it reads the enum numbers and presence bits of the advertising parameters.
 */
package com.oplus.pantaconnect

import com.oplus.pantaconnect.sdk.Agent
import com.oplus.pantaconnect.sdk.connection.ConnectionCallback
import com.oplus.pantaconnect.sdk.connection.ConnectionReceiver
import com.oplus.pantaconnect.sdk.connection.Payload
import com.oplus.pantaconnect.sdk.connection.PayloadTransferUpdate
import com.oplus.pantaconnect.sdk.connection.RemoteConnection
import com.oplus.pantaconnect.sdk.connectionservice.connection.DeviceState
import com.oplus.pantaconnect.sdk.connectionservice.connection.DeviceStateKt
import com.oplus.pantaconnect.sdk.discovery.AdvertisingOptions
import com.oplus.pantaconnect.sdk.discovery.DiscoveryCallback
import com.oplus.pantaconnect.sdk.discovery.DiscoveryOptions
import com.oplus.pantaconnect.sdk.discovery.DiscoveryStrategy
import com.oplus.pantaconnect.agents.StrategyType
import com.oplus.pantaconnect.sdk.DeviceType
import com.oplus.pantaconnect.sdk.PlatformInitialization
import com.oplus.pantaconnect.sdk.connectionservice.connection.AccountState
import com.oplus.pantaconnect.sdk.connectionservice.connection.AdvertiseMode
import com.oplus.pantaconnect.sdk.connectionservice.connection.AdvertiseType
import com.oplus.pantaconnect.sdk.connectionservice.connection.ConnectionServiceClientsImplKt
import com.oplus.pantaconnect.sdk.connectionservice.connection.DeviceAdvertisingOptions
import com.oplus.pantaconnect.sdk.connectionservice.connection.DisplayDevice
import com.oplus.pantaconnect.sdk.connectionservice.connection.DisplayDeviceExtension
import com.oplus.pantaconnect.sdk.connectionservice.connection.ReconnectType
import com.oplus.pantaconnect.sdk.connection.ConnectionType
import com.oplus.pantaconnect.sdk.connectionservice.connection.ChannelType
import com.oplus.pantaconnect.sdk.connectionservice.connection.DirectDecision
import com.oplus.pantaconnect.sdk.connectionservice.connection.GlobalDeviceConnectOptions
import com.oplus.pantaconnect.sdk.connectionservice.connection.GlobalDeviceConnectOptionsKt
import com.oplus.pantaconnect.sdk.connectionservice.connection.OptionExtensionArgs
import com.oplus.pantaconnect.sdk.connectionservice.connection.OptionExtensionArgsKt
import com.google.protobuf.CodedOutputStream
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import com.oplus.pantaconnect.sdk.impl.ConnectionClientsImplKt
import com.oplus.pantaconnect.sdk.impl.DiscoveryImpl
import com.oplus.pantaconnect.sdk.impl.RemoteConnectionImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import proto.BufferDeviceState
import java.util.concurrent.CompletableFuture
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PantaConnectTest {
    /**
     * Puts every callback into one queue in arrival order, with a close recorded as the string
     * "closed", so a test can await each in turn.
     */
    private class Inbox : ConnectionReceiver {
        val events = LinkedBlockingQueue<Any>()
        override fun onPayloadReceived(connection: RemoteConnection, payload: Payload) { events += payload }
        override fun onPayloadRequest(connection: RemoteConnection, request: Payload) { events += request }
        override fun onPayloadTransferUpdate(connection: RemoteConnection, update: PayloadTransferUpdate) { events += update }
        override fun onConnectionClosed(connection: RemoteConnection, code: Int) { events += "closed" }
        /**
         * Returns null when nothing arrives within 5 seconds, which then fails the equality check.
         */
        fun next() = events.poll(5, TimeUnit.SECONDS)
    }

    @Test
    fun seekerFindsTheAdvertiserAndPayloadsTravelBothWays() {
        val atProvider = CompletableFuture<RemoteConnection>()
        val found = CompletableFuture<Pair<Agent, Long>>()
        val provider = DiscoveryImpl()
        // Both start calls return futures that must complete with true within 5 seconds.
        assertTrue(provider.startAdvertising("files", AdvertisingOptions(), object : ConnectionCallback {
            override fun onConnected(connection: RemoteConnection) { atProvider.complete(connection) }
        }).get(5, TimeUnit.SECONDS))
        assertTrue(DiscoveryImpl().startDiscovery("files", DiscoveryOptions(), object : DiscoveryCallback {
            override fun onAgentFound(agent: Agent, connectionId: Long) { found.complete(agent to connectionId) }
        }).get(5, TimeUnit.SECONDS))

        val (agent, connectionId) = found.get(5, TimeUnit.SECONDS)
        // The found agent carries the advertised name and the advertiser's client id.
        assertEquals(Agent("files", provider.getClientId()), agent)
        // The seeker builds its end from the discovered agent and connection id, while the
        // provider's end comes from onConnected.
        val seekerSide = RemoteConnectionImpl(agent, false, false, connectionId)
        val providerSide = atProvider.get(5, TimeUnit.SECONDS)
        val seekerInbox = Inbox().also { seekerSide.registerConnectionReceiver(it) }
        val providerInbox = Inbox().also { providerSide.registerConnectionReceiver(it) }
        val end = System.currentTimeMillis() + 5000
        // Waits until both ends log a successful receiver registration, so the sends below go out
        // only after both inboxes are registered.
        while (ShadowLog.getLogsForTag("RemoteConnection").count { it.msg == "register payload receiver success." } < 2 && System.currentTimeMillis() < end) Thread.sleep(20)

        // send completes with the payload id, which is 5.
        assertEquals(5, seekerSide.send(Payload(Payload.Type.STREAM, payloadId = 5)).get(5, TimeUnit.SECONDS))
        assertEquals(Payload(Payload.Type.STREAM, payloadId = 5), providerInbox.next())
        // Rejecting payload 6 on the provider side reaches the seeker as a REJECTED transfer
        // update for id 6.
        assertTrue(providerSide.rejectPayload(6).get(5, TimeUnit.SECONDS))
        assertEquals(PayloadTransferUpdate(6, PayloadTransferUpdate.Status.REJECTED), seekerInbox.next())
        // Closing one end is reported on the other end as a close callback.
        seekerSide.close(null)
        assertEquals("closed", providerInbox.next())
        assertTrue(DiscoveryImpl().stopDiscovery().get(5, TimeUnit.SECONDS))
    }

    @Test
    fun convertersMapEveryValue() {
        // Sorted by ordinal, the mapped values must equal the full StrategyType list, so every
        // strategy maps to a distinct type and every type is reached.
        assertEquals(StrategyType.values().toList(), DiscoveryStrategy.values().map { ConnectionClientsImplKt.toStrategyType(it) }.sortedBy { it.ordinal })
        // Each state must survive the trip to the buffer enum and back.
        DeviceState.values().forEach { assertEquals(it, DeviceStateKt.toExternalType(DeviceStateKt.toBufferType(it))) }
        // An unknown wire value falls back to DISCOVERED.
        assertEquals(DeviceState.DISCOVERED, DeviceStateKt.toExternalType(BufferDeviceState.UNRECOGNIZED))

        // Writes fields through a CodedOutputStream, and flush pushes them into the byte array
        // before it is read.
        fun message(write: CodedOutputStream.() -> Unit) =
            ByteArrayOutputStream().also { CodedOutputStream.newInstance(it).apply(write).flush() }.toByteArray()
        val bytes = message {
            writeInt32(1, 1)
            writeInt32(2, 2)
            // Field 3 is nested, with bools in fields 1 and 3 and field 2 left out, which reads as
            // false.
            writeByteArray(3, message { writeBool(1, true); writeBool(3, true) })
            writeByteArray(4, message { writeBool(1, true) })
        }
        // Field 1 = 1 gives P2P, field 2 = 2 gives STREAM, field 3 gives the extension args and
        // field 4 gives the direct decision.
        assertEquals(
            GlobalDeviceConnectOptions(ConnectionType.P2P, ChannelType.STREAM, OptionExtensionArgs(true, false, true), DirectDecision(true)),
            GlobalDeviceConnectOptionsKt.toGlobalDeviceConnectOptions(bytes)
        )
        // The platform context is set before the conversions that follow.
        PlatformInitialization.context = RuntimeEnvironment.getApplication()
        val params = OptionExtensionArgsKt.toParams(OptionExtensionArgs(true, null, false))
        // A null addBlacklist becomes false in the parameters.
        assertEquals(listOf(true, false, false), listOf(params.force, params.addBlacklist, params.isCloseAll))

        val advertise = ConnectionServiceClientsImplKt.toParams(DeviceAdvertisingOptions(
            ConnectionType.WLAN, AdvertiseType.FAST_PAIR_ACCOUNT, AdvertiseMode.LOW_POWER, 3000, true, false, DeviceType.PAD,
            "m1", ReconnectType.SILENT_ALL, DiscoveryStrategy.LAN, true, listOf("d1", "d2")), "adv")
        // These are the wire numbers for WLAN, FAST_PAIR_ACCOUNT, LOW_POWER, PAD, SILENT_ALL and
        // LAN, in that order.
        assertEquals(listOf(4, 2, 2, 10, 3, 5), listOf(advertise.connectType, advertise.advertiseType, advertise.advertiseMode, advertise.deviceType, advertise.reconnectType, advertise.discoveryStrategy))
        // 0x3fff has its low 14 bits set, so all of those presence bits are on.
        assertEquals(0x3fff, advertise.bitField0)
        assertEquals(listOf("d1", "d2"), advertise.reconnectDeviceIdList)
        // major and toDeviceType must undo each other for every device type.
        DeviceType.values().forEach { assertEquals(it, ConnectionServiceClientsImplKt.toDeviceType(ConnectionServiceClientsImplKt.major(it))) }

        val device = DisplayDeviceExtension.toDisplayDevice(message {
            // Fields 4 and 10 are left out, and field 9 is written twice as a repeated value.
            writeString(1, "Office PC"); writeString(2, "pc-1"); writeInt32(3, 6); writeInt32(5, 1); writeInt32(6, 2)
            writeBool(7, true); writeInt32(8, 80); writeInt32(9, 1); writeInt32(9, 2); writeString(11, "m2"); writeInt32(12, 2)
        })
        // Missing field 4 reads as "" and missing field 10 as 0. 6 gives PC, 5 = 1 gives CONNECTED
        // and 6 = 2 gives SAME_ACCOUNT. The repeated 1 and 2 give P2P and WLAN, and 12 = 2 gives
        // BASED_CONNECT.
        assertEquals(DisplayDevice("Office PC", "pc-1", DeviceType.PC, "", DeviceState.CONNECTED, AccountState.SAME_ACCOUNT, true, 80,
            listOf(ConnectionType.P2P, ConnectionType.WLAN), 0, "m2", DiscoveryStrategy.BASED_CONNECT), device)
    }
}
