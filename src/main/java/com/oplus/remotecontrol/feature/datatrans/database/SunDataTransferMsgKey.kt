/*
 * Defines the string key names used for fields inside data-transfer message bodies, covering
 * transfer tasks, file totals, battery state, client mute, privacy mode and drag-file messages.
 */
package com.oplus.remotecontrol.feature.datatrans.database

/**
 * Being an object of const vals, these keys are compile-time string constants with no instance
 * state.
 */
object SunDataTransferMsgKey {
    const val DOWNLOAD_PATH= "download_file_paths"

    const val TASK_ID = "taskId"

    const val  IS_SEND="isSend"
    const val IS_ALL_PIC="isAllPic"

    const val TOTAL_SIZE="totalSize"
    const val TOTAL_FILES="totalFiles"

    const val IS_ICON="isIcon"
    //电池信息
    const val BATTERY_LEVEL="batteryLevel"   //int
    const val BATTERY_CHARGING="batteryCharging"   //bool
    const val BATTERY_AC_CONNECTED="batteryAcConnected"   //bool

    //设置客户端是否静音
    const val CLIENT_SHOULD_MUTE= "shouldMute"

    //隐私模式开启的状态值 boolean
    const val PRIVACY_OPEN_STATE= "isOpen"

    //返回体中的方式action
    const val ACTION= "action"


    const val BODY_DRAG_FILE_MESSAGE= "dragFileMessage"
}
