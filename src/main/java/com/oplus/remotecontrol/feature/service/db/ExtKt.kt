/*
 * Extension functions that convert remote-control device and file records between the live device
 * model, the database entities and the SDK-facing internal beans. Each list converter keeps the
 * input order and returns a new list. Missing values are replaced with defaults on the way into
 * the database. Empty property lists become null in both directions between the database and the
 * SDK beans.
 */
@file:JvmName("ExtKt")

package com.oplus.remotecontrol.feature.service.db

import com.oplus.remotecontrol.core.model.data.RemoteDeviceInfo
import com.oplus.remotecontrol.core.model.data.isStatusAvailable
import com.oplus.remotecontrol.core.model.data.RemoteFileInfo
import com.oplus.remotecontrol.devicemanager.database.DbRemoteControlDeviceInfo
import com.oplus.remotecontrol.devicemanager.database.DeviceProperty
import com.oplus.remotecontrol.devicemanager.database.RemoteControlDeviceInfoWithProperty
import com.oplus.remotecontrol.remotecontrolsdk.bean.ExportDevicePropertyInternal
import com.oplus.remotecontrol.remotecontrolsdk.bean.RemoteDeviceInternal
import com.oplus.remotecontrol.remotecontrolsdk.bean.RemoteFileInfoInternal

// Status 2 is passed through; otherwise 1 when the device is available, else 0.
fun getRemoteControlDeviceState(deviceInfo: RemoteDeviceInfo) =
    if (deviceInfo.deviceStatus != null && deviceInfo.deviceStatus == 2) 2 else if (deviceInfo.isStatusAvailable()) 1 else 0

// Maps a remote device type name to the stored device type, -1 when unknown.
fun remoteDeviceType2DeviceType(connectDevice: String) =
    when (connectDevice) {
        "windows" -> 6
        "mac" -> 11
        "imac" -> 12
        else -> -1
    }

/**
 * A null device type is passed on as an empty string, so it maps to -1, and a null connectType
 * sets sameAccount to 2. For example, type "mac" with connectType null gives deviceType 11 and
 * sameAccount 2.
 */
fun List<RemoteDeviceInfo>.toDbRemoteControlDeviceInfoList() =
    map {
        DbRemoteControlDeviceInfo(
            deviceId = it.oafDeviceId ?: "",
            name = it.deviceName ?: "",
            icon = it.modelId,
            deviceState = getRemoteControlDeviceState(it),
            deviceType = remoteDeviceType2DeviceType(it.deviceType ?: ""),
            remoteDeviceId = it.remoteDeviceId ?: "",
            sameAccount = it.connectType ?: 2,
            deviceCode = it.deviceIdCode ?: "",
            devicePassword = it.deviceCloudPwd ?: ""
        )
    }

/**
 * Copies each property into a DeviceProperty, replacing a null id, value or device id with an
 * empty string. An empty input gives an empty list.
 */
fun ArrayList<ExportDevicePropertyInternal>.toDevicePropertyInternal(): ArrayList<DeviceProperty> {
    val devicePropertyList = ArrayList<DeviceProperty>()
    forEach {
        devicePropertyList.add(DeviceProperty(it.propertyId ?: "", it.value ?: "", it.deviceId ?: ""))
    }
    return devicePropertyList
}

/**
 * Reverse of toDevicePropertyInternal, passing each field through unchanged and keeping the list
 * order.
 */
fun ArrayList<DeviceProperty>.toExportDevicePropertyInternal(): ArrayList<ExportDevicePropertyInternal> {
    val devicePropertyList: ArrayList<ExportDevicePropertyInternal> = ArrayList()
    forEach {
        devicePropertyList.add(ExportDevicePropertyInternal(it.propertyId, it.value, it.deviceId))
    }
    return devicePropertyList
}

fun List<RemoteControlDeviceInfoWithProperty>.toRemoteDeviceInfoInternal(): List<RemoteDeviceInternal> {
    val remoteInternalDeviceInfoList = ArrayList<RemoteDeviceInternal>()
    mapTo(remoteInternalDeviceInfoList) {
        val deviceInfo = it.dbRemoteControlDeviceInfo
        val properties = it.properties
        // A null or empty property list becomes null, so a device with no properties reaches the
        // SDK bean with null properties. Otherwise the properties are copied into an ArrayList,
        // because toExportDevicePropertyInternal is defined only on ArrayList.
        val deviceProperties = if (properties.isNullOrEmpty()) null else ArrayList<DeviceProperty>().apply { addAll(properties) }
        RemoteDeviceInternal(
            deviceId = deviceInfo.deviceId,
            name = deviceInfo.name,
            icon = deviceInfo.icon,
            deviceState = deviceInfo.deviceState,
            deviceType = deviceInfo.deviceType,
            deviceCode = deviceInfo.deviceCode,
            devicePassword = deviceInfo.devicePassword,
            remoteDeviceId = deviceInfo.remoteDeviceId,
            sameAccount = deviceInfo.sameAccount,
            properties = deviceProperties?.toExportDevicePropertyInternal()
        )
    }
    return remoteInternalDeviceInfoList
}

fun List<RemoteDeviceInternal>.toRemoteControlDeviceInternal(): List<RemoteControlDeviceInfoWithProperty> {
    val remoteControlDeviceListWithProperties = ArrayList<RemoteControlDeviceInfoWithProperty>()
    mapTo(remoteControlDeviceListWithProperties) {
        // Only deviceId gets an empty-string default here. The other fields are passed exactly as
        // the internal bean holds them.
        val deviceInfo = DbRemoteControlDeviceInfo(
            deviceId = it.deviceId ?: "",
            name = it.name,
            icon = it.icon,
            deviceState = it.deviceState,
            deviceType = it.deviceType,
            remoteDeviceId = it.remoteDeviceId,
            sameAccount = it.sameAccount,
            deviceCode = it.deviceCode,
            devicePassword = it.devicePassword
        )
        val properties = it.properties

        // Past the isNullOrEmpty check, properties is a non-empty list, which is converted with
        // toDevicePropertyInternal. A null or empty list is stored as null, matching
        // toRemoteDeviceInfoInternal.
        val deviceProperties = if (properties.isNullOrEmpty()) null else ArrayList<DeviceProperty>().apply { addAll(properties.toDevicePropertyInternal()) }
        RemoteControlDeviceInfoWithProperty(
            deviceInfo,
            deviceProperties
        )
    }
    return remoteControlDeviceListWithProperties
}

fun List<RemoteFileInfo>.toRemoteFileInfoInternal(): List<RemoteFileInfoInternal> {
    val fileList = ArrayList<RemoteFileInfoInternal>()
    mapTo(fileList) {
        // Most fields are copied directly, but sampleRate and bitrate are always set to 0 instead
        // of being taken from the source file info.
        RemoteFileInfoInternal(
            name = it.name,
            path = it.path,
            alias = it.alias,
            fileNums = it.fileNums,
            isDirectory = it.isDirectory,
            creationDate = it.creationDate,
            modificationDate = it.modificationDate,
            audioChannels = it.audioChannels,
            lastOpenedDate = it.lastOpenedDate,
            videoDuration = it.videoDuration,
            size = it.size,
            sampleRate = 0,
            bitrate = 0,
            id = it.id
        )
    }
    return fileList
}

/**
 * Builds SDK beans from bare database rows, so properties is always null.
 * toRemoteDeviceInfoInternal is the converter that carries properties across.
 */
fun List<DbRemoteControlDeviceInfo>.toRemoteDeviceInternal(): List<RemoteDeviceInternal> {
    val remoteInternalDeviceInfoList = ArrayList<RemoteDeviceInternal>()
    mapTo(remoteInternalDeviceInfoList) {
        RemoteDeviceInternal(
            deviceId = it.deviceId,
            name = it.name,
            icon = it.icon,
            deviceState = it.deviceState,
            deviceType = it.deviceType,
            deviceCode = it.deviceCode,
            devicePassword = it.devicePassword,
            remoteDeviceId = it.remoteDeviceId,
            sameAccount = it.sameAccount,
            properties = null
        )
    }
    return remoteInternalDeviceInfoList
}
