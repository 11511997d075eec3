/*
 * Integer codes for the connection source value: local phone or op.
 */
package com.oplus.remotecontrol.core.model.bi

object ConstantCode {

    /**
     * 连接来源
     */
    //手机
    const val VALUE_CONNECT_SOURCE_LOCAL = 0

    //op
    const val VALUE_CONNECT_SOURCE_OP = 1

}
