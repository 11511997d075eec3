/*
 * Holds a device-info response from the server and turns it into RemoteDeviceInfo. Every field has
 * an empty or zero default, so a partial response still builds. toRemoteDevice copies most fields,
 * turns the status string into an int, and reads modelId and oafDeviceId out of extraInfoData.
 * toRemoteDeviceList applies it to each element.
 */
package com.oplus.remotecontrol.feature.server.model

import com.oplus.remotecontrol.core.model.data.RemoteDeviceInfo

data class DeviceInfoResponseData(
    var remoteDeviceId: String = "",
    var deviceType: String = "",
    var deviceName: String = "",
    var deviceClientId: String = "",
    var deviceIdCode: String = "",
    var remoteControlSwitch: String = "",
    var deviceStatus: String = "",
    var registerType: String = "",
    var extraInfoData: Map<String, Any> = mutableMapOf(),
    var updateTimeStamp: Long = 0L,
    var version: String = "",
    var deviceIdSalt: String = "",
    var region: String = "",
    var messageId: String = "",
    var clientCode: String = "",
    var clientMsg: String = "",
    var env: String = "",
    var serverRegion: String = "",
    var deviceIdCodePrefix: String = "",
    var serverDomain: String = "",
    var accountRegisterDomain: String = "",
    var deviceIdCodeRegionMap: Map<String, Any> = mutableMapOf(),
    var body: String = "",
)

/**
 * A missing key or null value gives "", and any other value becomes its toString form.
 */
private fun DeviceInfoResponseData.parseModelId(): String {
    return extraInfoData["modelId"]?.toString() ?: ""
}

private fun DeviceInfoResponseData.parseOafDeviceId(): String {
    return extraInfoData["oafDeviceId"]?.toString() ?: ""
}

/**
 * Only the exact lowercase "y" gives 1, so "Y", "" or anything else gives 0.
 */
private fun getDeviceStatus(status: String) = when (status) {
    "y" -> 1
    else -> 0
}

private fun getConnectType(type: String): Int = when (type) {
    "register" -> 1
    else -> 2
}

/**
 * The first six arguments are positional and must keep the constructor's order. deviceIdCodePrefix
 * is always passed as "" here, not taken from the response.
 */
fun DeviceInfoResponseData.toRemoteDevice() = RemoteDeviceInfo(
    remoteDeviceId,
    deviceType,
    deviceName,
    deviceClientId,
    parseOafDeviceId(),
    deviceIdCode,
    deviceIdCodePrefix = "",
    remoteControlSwitch = remoteControlSwitch,
    deviceStatus = getDeviceStatus(deviceStatus),
    registerType = registerType,
    extraInfoData = extraInfoData,
    updateTimeStamp = updateTimeStamp,
    version = version,
    deviceIdSalt = deviceIdSalt,
    region = region,
    messageId = messageId,
    serverDomain = serverDomain,
    modelId = parseModelId(),
)

/**
 * Keeps the input order, and an empty input gives an empty list.
 */
fun List<DeviceInfoResponseData>.toRemoteDeviceList(): List<RemoteDeviceInfo> = map {
    it.toRemoteDevice()
}.toList()
