/*
 * Holds the three device discovery levels 0, 1 and 2. It also holds the property ids whose values
 * ExtKt compares against "2" to work out connection states.
 */
package com.oplus.remotecontrol.remotecontrolsdk.constants

object DeviceState {
    //初始，未被搜索到
    const val UNDISCOVERED = 0
    //已被搜索到
    const val DISCOVERED = 1
    //已连接
    const val CONNECTED = 2
    //电脑端桌面控制的连接状态
    const val DESKTOP_CONNECT_STATE = "desktop_connect_state"
    //是否允许使用文件互传功能
    const val ALLOW_FILE_CONNECT_STATE = "allow_file_connect_state"
    //文件互传连接状态
    const val FILE_TRANS_CONNECT_STATE = "file_trans_connect_state"
}
