package com.oplus.remotecontrol.feature.datatrans.database

/**
 * 分包消息体
 */
data class DataSplitMessage(
    //消息类型
    val messageType: String?="splitData",
    //消息id
    val messageId: String="",
    //分包总数
    val totalPageNum: Int = 0,
    //当前包序号
    val pageNow: Int = 0,
    //当前包的消息体
    val messageBody: String="",
)
