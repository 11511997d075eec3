package com.oplus.remotecontrol.core.common.utils

/**
 *全局常量值
 */
object ConnectDeviceConstant {
    /**
     * 未知
     */
    const val RESULT_CONNECT_DEVICE_UNKNOWN = 0

    /**
     * 手机
     */
    const val RESULT_CONNECT_DEVICE_PHONE = 1

    /**
     * pad
     */
    const val RESULT_CONNECT_DEVICE_PAD = 2

    /**
     * mac
     */
    const val RESULT_CONNECT_DEVICE_MAC = 11

    /**
     * imac
     */
    const val RESULT_CONNECT_DEVICE_IMAC = 12

    /**
     * windows系统
     */
    const val RESULT_CONNECT_DEVICE_WINDOWS = 6

    /**
     * 设备类型的字段未知，和上面没有一一对应
     */
    const val UNKNOWN = "UNKNOWN"

    /**
     * 手机
     */
    const val DEVICE_TYPE_PHONE = "phone"

    /**
     * pad
     */
    const val DEVICE_TYPE_PAD = "pad"

    /**
     * mac
     */
    const val DEVICE_TYPE_MAC = "mac"

    /**
     * imac
     */
    const val DEVICE_TYPE_IMAC = "imac"

    /**
     * windows系统
     */
    const val DEVICE_TYPE_WINDOWS = "windows"
}
