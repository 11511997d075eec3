package com.oplus.nearx.track.internal.common.ntp

import org.apache.commons.net.DatagramSocketClient
import org.apache.commons.net.ntp.NtpV3Impl
import org.apache.commons.net.ntp.NtpV3Packet
import org.apache.commons.net.ntp.TimeInfo
import org.apache.commons.net.ntp.TimeStamp
import java.io.IOException
import java.net.InetAddress

/**
 * NTP Client for UDP transport mechanism. NTP protocol is used to get time from
 * NTP servers. Network Time Protocol(RFC 1305) is a protocol commonly used in
 * Internet to synchronize time of client with the servers.
 */
internal class NTPUDPClient : DatagramSocketClient() {

    /**
     * The NTP version to use for packets.
     */
    var version = 3

    /**
     * Returns time information from an NTP server.
     *
     * @param host The address of the NTP server being used.
     * @param port The port of the service requested
     * @return A TimeInfo object holding the received message.
     * @exception java.io.IOException if an error occurs while retrieving the time.
     */
    @Throws(IOException::class)
    fun getTime(host: InetAddress?, port: Int): TimeInfo {

        if (!isOpen) {
            open()
        }

        val message: NtpV3Packet = NtpV3Impl()
        // Mode 3 is the NTP client mode, so the server answers with a mode 4 reply.
        message.mode = 3
        message.version = version

        val sendPacket = message.datagramPacket
        sendPacket?.address = host
        sendPacket?.port = port

        val recMessage: NtpV3Packet = NtpV3Impl()
        val receivePacket = recMessage.datagramPacket
        // The transmit time is taken just before sending, so it is as close as possible to the
        // real send moment.
        message.setTransmitTime(TimeStamp.getCurrentTime())
        _socket_!!.send(sendPacket)
        // This blocks until a reply arrives or the socket times out. A timeout surfaces as an
        // IOException.
        _socket_!!.receive(receivePacket)

        // The arrival time is read right after the receive returns, so it stays close to when the
        // reply came in.
        val returnTime = System.currentTimeMillis()

        return TimeInfo(recMessage, returnTime, false)
    }

    /**
     * Returns time information from an NTP server on the default NTP port.
     *
     * @param host The address of the NTP server being used.
     * @return A TimeInfo object holding the received message.
     * @exception java.io.IOException if an error occurs while retrieving the time.
     */
    @Throws(IOException::class)
    fun getTime(host: InetAddress?): TimeInfo {

        // 123 is the default NTP port
        return getTime(host, 123)
    }
}
