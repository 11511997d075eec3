/*
 * Connection stages of a remote desktop session, split into P2P, FORWARD/FWD and overall states,
 * plus UNKNOWN.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop

enum class RemoteConnectState {
    P2P_CONNECTING,
    FORWARD_CONNECTING,
    LOGGING_HOST,
    CONNECTED,
    DISCONNECTED,
    DESKTOP_CONNECTED,
    P2P_CONNECTED,
    P2P_SHAKE_HANDLE,
    FWD_CONNECTED,
    FWD_SHAKE_HANDLE,
    FWD_DISCONNECT,
    P2P_DISCONNECT,
    UNKNOWN
}
