package com.oplus.remotecontrol.feature.datatrans.database

/**
 * TYPE_ values name the message kind, and EVENT_RESPONSE_FILE/EVENT_REPORT name its event. The
 * numeric events are strings, so they must be compared as "5001", never as 5001. Within each pair,
 * the report ends in 1 and the response ends in 2: 2001/2002 for mac files, 3001/3002 for android
 * files, 4001/4002 for mac drag. Changing a value requires the peer to change too.
 */
object SunDataTransValue {

    // ---<<<传输消息字段开始>>>---
    /**--- 请求类型 ---*/
    //系统版本 value= systemVersion
    const val TYPE_SYSTEM_VERSION = "systemVersion"
    //电池信息 value= battery
    const val TYPE_BATTERY = "battery"
    //移动端静音 value= clientMute
    const val TYPE_CLIENT_MUTE = "clientMute"
    //隐私模式 value= privacyMode
    const val TYPE_PRIVACY = "privacyMode"
    //加密数据 value= encodeData
    const val TYPE_ENCODE_DATA = "encodeData"
    //大小写 value= capsLockResponse
    const val TYPE_CAPSLOCK= "capsLockResponse"
    //拖拽消息
    const val TYPE_DRAG_FILE_MESSAGE = "fileDragMessage"
    //文件拖拽类型
    const val TYPE_DRAG_FILE = "fileDrag"

    //发送文件 value= fileNeg
    const val TYPE_FILE = "fileNeg"

    /**--- >>>事件消息 EVENT_<<< ---*/
    //返回状态信息
    const val EVENT_RESPONSE_FILE = "response"
    //上报事件
    const val EVENT_REPORT = "report"

   // ---<<<传输消息字段结束>>>---

    //请求下载文件
    const val EVENT_REQUEST_DOWNLOAD_FILE = "5001"
    //文件回弹
    const val EVENT_FILE_REBOUND = "6001"
    //android停止发送文件
    const val DATA_TYPE_ANDROID_FILE_STATUS_STOP = "androidSendStop"
    //android发送文件失败
    const val DATA_TYPE_ANDROID_FILE_STATUS_FAIL = "androidSendFail"
    //android取消发送文件
    const val DATA_TYPE_ANDROID_FILE_STATUS_CANCEL = "androidSendCancel"
    //版本信息 version
    const val DATA_SYSTEM_VERSION = "version"

    //mac拖拽文件部分
    //上报mac拖拽文件信息
    const val EVENT_REPORT_MAC_DRAG_FILE_INFO="4001"
    //回应mac拖拽文件信息
    const val EVENT_RESPONSE_MAC_DRAG_FILE_INFO="4002"

    //android向mac上报消息
    const val EVENT_REPORT_ANDROID_MSG="7001"

    //mac拖拽文件读取
    const val EVENT_REPORT_MAC_DRAG_FILE_READ = "4003"
    //上报android文件信息
    const val EVENT_REPORT_ANDROID_FILE_INFO = "3001"
    //回应android文件信息
    const val EVENT_RESPONSE_ANDROID_FILE_INFO= "3002"

    //上报mac文件信息
    const val EVENT_REPORT_MAC_FILE_INFO="2001"
    //回应mac文件信息
    const val EVENT_RESPONSE_MAC_FILE_INFO="2002"

    //Mac 操作文件
    //mac 取消正在发送的文件   事件名
    const val DATA_TYPE_MAC_CANCEL_SEND_FILE="cancelSend"
    //mac 取消正在接收的文件   事件名
    const val DATA_TYPE_MAC_CANCEL_RECEIVE_FILE="cancelReceive"
    //mac 开始发送文件
    const val DATA_TYPE_MAC_START_SEND_FILE= "startSend"
    //告诉mac排队中
    const val DATA_TYPE_MAC_IS_WAITING= "isWaiting"
    //mac 删除正在发送的文件
    const val DATA_TYPE_MAC_DELETE_SEND_FILE= "fileDelete"
}
