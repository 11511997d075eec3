package com.oplus.remotecontrol.feature.datatrans.database

/**
 * 数据传输消息
 */
data class DataTransferInfo (
    //消息类型
    var dateTransType : String? = "",
    //值为response、report等
    var dateTransEvent : String? = "",
    var dateTransMsgBody : Map<String,Any>? = null,
    )
