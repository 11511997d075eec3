/*
 * Maps numeric transport codes and device-type strings to the labels and numeric codes defined in
 * ConnectDeviceConstant. It also reports the local device's numeric type from the tablet flavor
 * check. All three functions are stateless and exposed as Java statics.
 */
package com.oplus.remotecontrol.core.common.utils

import com.oplus.remotecontrol.core.common.log.LogUtils

object BiUtils {
    private const val TAG = "BiUtils"
    /**
     * Numeric transport codes accepted by getConnectType; each one maps to the same-named string
     * constant below.
     */
    private const val TCP_FWD = 0
    private const val TCP_P2P = 1
    private const val UDP_P2P = 2
    private const val UDP_FWD = 3

    private const val TCP_FWD_STRING = "TCP_FWD"
    private const val TCP_P2P_STRING = "TCP_P2P"
    private const val UDP_P2P_STRING = "UDP_P2P"
    private const val UDP_FWD_STRING = "UDP_FWD"

    @JvmStatic
    fun getConnectType(connectType: Int): String {
        // Unlisted codes fall through to the shared UNKNOWN label, so 1 gives "TCP_P2P" while 7
        // gives "UNKNOWN".
        return when (connectType) {
            TCP_FWD -> TCP_FWD_STRING
            TCP_P2P -> TCP_P2P_STRING
            UDP_P2P -> UDP_P2P_STRING
            UDP_FWD -> UDP_FWD_STRING
            else -> ConnectDeviceConstant.UNKNOWN
        }
    }

    @JvmStatic
    fun getDeviceTypeToInt(type: String?): Int {
        LogUtils.d(TAG, "getDeviceTypeToInt type:$type")
        // A purely numeric string is taken as the code itself, so "6" returns 6 without being
        // checked against known types. A digit string beyond Int range makes toInt throw
        // NumberFormatException.
        if (type != null && type.isNotEmpty() && type.all { char -> char.isDigit() }) {
            return type.toInt()
        }
        // Name matching is exact and case-sensitive: "pad" gives 2, while "Pad" or null gives 0.
        return when (type) {
            ConnectDeviceConstant.DEVICE_TYPE_PHONE -> {
                ConnectDeviceConstant.RESULT_CONNECT_DEVICE_PHONE
            }
            ConnectDeviceConstant.DEVICE_TYPE_PAD -> {
                ConnectDeviceConstant.RESULT_CONNECT_DEVICE_PAD
            }
            ConnectDeviceConstant.DEVICE_TYPE_MAC -> {
                ConnectDeviceConstant.RESULT_CONNECT_DEVICE_MAC
            }
            ConnectDeviceConstant.DEVICE_TYPE_IMAC -> {
                ConnectDeviceConstant.RESULT_CONNECT_DEVICE_IMAC
            }
            ConnectDeviceConstant.DEVICE_TYPE_WINDOWS -> {
                ConnectDeviceConstant.RESULT_CONNECT_DEVICE_WINDOWS
            }
            else -> ConnectDeviceConstant.RESULT_CONNECT_DEVICE_UNKNOWN
        }
    }

    @JvmStatic
    fun getLocalDeviceType(): Int {
        if (FlavorUtils.isDeviceTypeTablet()) {
            return ConnectDeviceConstant.RESULT_CONNECT_DEVICE_PAD
        } else {
            return ConnectDeviceConstant.RESULT_CONNECT_DEVICE_PHONE
        }
    }
}
