/*
 * String keys for connection source, connection method and channel open time values.
 */
package com.oplus.remotecontrol.core.model.bi

object ConstantKey {

    /**
     * 连接来源
     */
    const val KEY_CONNECT_SOURCE = "connect_source"

    /**
     * 连接方式
     */
    const val KEY_CONNECT_DEVICE_TYPE = "connect_device_type"

    /**
     * 通道打开耗时
     */
    const val KEY_CONNECT_OPEN_TIME = "connect_open_time"

}
