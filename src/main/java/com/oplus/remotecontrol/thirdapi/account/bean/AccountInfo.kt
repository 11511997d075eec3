package com.oplus.remotecontrol.thirdapi.account.bean

/**
 * 账号信息
 */
data class AccountInfo(
    var accountName: String = "",
    var ssoid: String = "",
    var avatarUrl: String = "",
    var userName: String = ""
)
