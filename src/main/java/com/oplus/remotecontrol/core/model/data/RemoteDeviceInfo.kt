package com.oplus.remotecontrol.core.model.data

/**
 *  远控设备信息
 */
data class RemoteDeviceInfo(
    var remoteDeviceId: String? = "",
    var deviceType: String? = "",
    var deviceName: String? = "",
    var deviceClientId: String? = "",
    var oafDeviceId: String? = "",
    var deviceIdCode: String? = "",
    var deviceCloudPwd: String? = "",
    var remoteControlSwitch: String? = "",
    var deviceStatus: Int? = 0,
    var registerType: String? = "",
    var extraInfoData: Map<String, Any?>? = mutableMapOf(),
    var updateTimeStamp: Long? = 0,
    var version: String? = "",
    var deviceIdSalt: String? = "",
    var region: String? = "",
    var messageId: String? = "",
    var serverDomain: String? = "",
    var deviceIdCodePrefix: String = "",
    // 用于向 SunLogin SDK 填充的会话参数
    var sessionInfo: SunLoginSessionInfo? = null,
    // 远控类型，1 表示同账号设备
    var connectType: Int? = null,

    var modelId: String = ""
)
