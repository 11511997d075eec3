/*
 * Translates between the integer codes used by the sound plugin SDK and this app's QualityState
 * and RemoteConnectState enums, in both directions. It also holds the Bundle keys used to pass
 * connection parameters. Decoders accept null or unmatched codes and fall back to UNKNOWN.
 * Encoders turn UNKNOWN or null into UN_KNOW (100). Each pair is the inverse of the other for
 * every listed code, so a new state must be added to both when clauses.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol.helper

import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.QualityState
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteConnectState

object ThirdToRemote {
    /**
     * Keys read by RemoteSoundApiImpl.connectSound with getString, so a missing key leaves the
     * matching plugin field null.
     */
    const val REMOTE_CONNECT_APP_ID = "appID"

    const val REMOTE_CONNECT_APP_KEY = "appkey"

    const val REMOTE_CONNECT_ADDRESS = "address"

    const val REMOTE_CONNECT_SESSION = "session"

    /**
     * Read with getBoolean, so an absent key means KCP is not allowed.
     */
    const val REMOTE_IS_ALLOWED_KCP = "isAllowKcp"

    /**
     * Lies outside both code sets (10/13 and 0..11), so passing it back to a decoder gives
     * UNKNOWN.
     */
    const val UN_KNOW = 100

    /**
     * Maps the SDK quality code (10 = speed, 13 = HD) to a [QualityState].
     * @param integer
     */
    @JvmStatic
    fun getIntToQuality(integer: Int?) = when (integer) {
        // For example, null or 11 matches neither branch and yields QualityState.UNKNOWN.
        10 -> QualityState.MODE_SPEED
        13 -> QualityState.MODE_HD
        else -> QualityState.UNKNOWN
    }

    /**
     * MODE_SPEED gives 10 and MODE_HD gives 13; UNKNOWN or null gives 100.
     */
    @JvmStatic
    fun getQualityToInt(state: QualityState?): Int {
        return when (state) {
            QualityState.MODE_SPEED -> 10
            QualityState.MODE_HD -> 13
            else -> UN_KNOW
        }
    }

    /**
     * Maps the SDK connection status code (0..11) to a [RemoteConnectState].
     * @param integer
     */
    @JvmStatic
    fun getIntToRemoteConnect(integer: Int?) = when (integer) {
        // Codes 3 and 4 are also compared as raw numbers in RemoteSoundApiImpl to set its
        // connected flag, so renumbering them here must be mirrored there.
        0 -> RemoteConnectState.P2P_CONNECTING
        1 -> RemoteConnectState.FORWARD_CONNECTING
        2 -> RemoteConnectState.LOGGING_HOST
        3 -> RemoteConnectState.CONNECTED
        4-> RemoteConnectState.DISCONNECTED
        5 -> RemoteConnectState.DESKTOP_CONNECTED
        6 -> RemoteConnectState.P2P_CONNECTED
        7 -> RemoteConnectState.P2P_SHAKE_HANDLE
        8 -> RemoteConnectState.FWD_CONNECTED
        9 -> RemoteConnectState.FWD_SHAKE_HANDLE
        10 -> RemoteConnectState.FWD_DISCONNECT
        11 -> RemoteConnectState.P2P_DISCONNECT
        else -> RemoteConnectState.UNKNOWN
    }

    /**
     * Round trip example: CONNECTED gives 3, and getIntToRemoteConnect(3) gives CONNECTED again;
     * UNKNOWN or null gives 100.
     */
    @JvmStatic
    fun getRemoteConnectToInt(state: RemoteConnectState?) = when (state) {
        RemoteConnectState.P2P_CONNECTING -> 0
        RemoteConnectState.FORWARD_CONNECTING -> 1
        RemoteConnectState.LOGGING_HOST -> 2
        RemoteConnectState.CONNECTED -> 3
        RemoteConnectState.DISCONNECTED -> 4
        RemoteConnectState.DESKTOP_CONNECTED -> 5
        RemoteConnectState.P2P_CONNECTED -> 6
        RemoteConnectState.P2P_SHAKE_HANDLE -> 7
        RemoteConnectState.FWD_CONNECTED -> 8
        RemoteConnectState.FWD_SHAKE_HANDLE -> 9
        RemoteConnectState.FWD_DISCONNECT -> 10
        RemoteConnectState.P2P_DISCONNECT -> 11
        else -> UN_KNOW
    }

}
