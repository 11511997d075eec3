/*
 * String keys naming remote-control device operations: query, one-shot query, stop query, update,
 * delete, opening the remote desk, connect and disconnect per channel (desktop, file, all or the
 * plain form), and cancelling a pending connect.
 */
package com.oplus.remotecontrol.datasync.provider

object Constants {
    const val QUERY_RC_DEVICE = "query_rc_device"
    const val UPDATE_RC_DEVICE = "update_rc_device"
    const val DELETE_RC_DEVICE = "delete_rc_device"
    const val START_REMOTE_DESK = "jump_remote_desk"
    const val QUERY_RC_DEVICE_ONCE = "query_rc_device_once"
    const val CONNECT_RC_DEVICE = "connect_rc_device"
    const val DISCONNECT_RC_DEVICE = "disconnect_rc_device"
    const val CONNECT_RC_DEVICE_DESKTOP = "connect_rc_device_desktop"
    const val DISCONNECT_RC_DEVICE_DESKTOP = "disconnect_rc_device_desktop"
    const val CONNECT_RC_DEVICE_FILE = "connect_rc_device_file"
    const val DISCONNECT_RC_DEVICE_FILE = "disconnect_rc_device_file"
    const val CONNECT_RC_DEVICE_ALL = "connect_rc_device_all"
    const val DISCONNECT_RC_DEVICE_ALL = "disconnect_rc_device_all"
    const val CANCEL_CONNECT = "cancel_connect"
    const val STOP_QUERY_RC_DEVICE = "stop_query_rc_device"
    /**
     * Holds the same string as STOP_QUERY_RC_DEVICE, so comparing against either name matches the
     * same value.
     */
    const val QUERY_RC_DEVICE_STOP = "stop_query_rc_device"
}
