package com.oplus.nearx.track.internal.common.ntp

// The NTP client's classes are Apache commons-net's.
internal typealias DatagramSocketClient = org.apache.commons.net.DatagramSocketClient
internal typealias NtpV3Packet = org.apache.commons.net.ntp.NtpV3Packet
internal typealias NtpV3Impl = org.apache.commons.net.ntp.NtpV3Impl
internal typealias TimeStamp = org.apache.commons.net.ntp.TimeStamp
internal typealias TimeInfo = org.apache.commons.net.ntp.TimeInfo
