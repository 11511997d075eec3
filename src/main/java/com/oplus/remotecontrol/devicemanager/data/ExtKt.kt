/*
 * Converts between the database device entities and RemoteDevice models in both directions.
 * Reading from the database, each device's property list is copied and turned into
 * ExportDeviceProperty items. That list is also used to recompute the device state through
 * getDeviceState. Writing back, RemoteDevice properties become DeviceProperty entities, and null
 * strings become empty ones. In both directions a null or empty property list is stored as null.
 */
@file:JvmName("ExtKt")

package com.oplus.remotecontrol.devicemanager.data

import com.oplus.remotecontrol.devicemanager.database.DbRemoteControlDeviceInfo
import com.oplus.remotecontrol.devicemanager.database.DeviceProperty
import com.oplus.remotecontrol.devicemanager.database.RemoteControlDeviceInfoWithProperty

/**
 * Rows without properties keep their stored deviceState and get null properties.
 */
fun List<DbRemoteControlDeviceInfo>.toRemoteDevice(): List<RemoteDevice> {
    val data = arrayListOf<RemoteDevice>()
    forEach { dir ->
        data.add(
            RemoteDevice(
                dir.deviceId,
                dir.name,
                dir.icon,
                dir.deviceState,
                dir.deviceType,
                dir.deviceCode,
                dir.devicePassword,
                dir.remoteDeviceId,
                dir.sameAccount,
                null
            )
        )
    }
    return data
}

fun List<RemoteControlDeviceInfoWithProperty>.toRemoteDeviceInfo(): List<RemoteDevice> {
    val data = arrayListOf<RemoteDevice>()
    forEach { dirInfo ->
        val dir = dirInfo.dbRemoteControlDeviceInfo
        // A null or empty list maps to null rather than an empty list, so the resulting
        // RemoteDevice has no properties and getDeviceState sees no connection flags.
        val properties: ArrayList<DeviceProperty>? = if (!dirInfo.properties.isNullOrEmpty()) {
            ArrayList<DeviceProperty>().apply {
                addAll(dirInfo.properties)
            }
        } else {
            null
        }
        // The state is derived from the properties instead of copied, so a stored 1 with
        // desktop_connect_state "2" yields 2.
        val device =
            RemoteDevice(
                dir.deviceId,
                dir.name,
                dir.icon,
                dir.getDeviceState(properties),
                dir.deviceType,
                dir.deviceCode,
                dir.devicePassword,
                dir.remoteDeviceId,
                dir.sameAccount,
                properties?.toExportDeviceProperty()
            )
        data.add(device)
    }
    return data
}

// 0 = offline, 1 = online, 2 = connected (desktop, or file transfer with file access allowed)
fun DbRemoteControlDeviceInfo.getDeviceState(properties: List<DeviceProperty>?): Int =
    if (this.deviceState == 0) {
        // A stored 0 always reports offline, whatever the properties say.
        0
    } else {
        run {
            // Any nonzero stored state lands here. Example: desktop "1", file_trans "2" and
            // allow_file "2" give false || (true && true), so the result is 2. Without allow_file
            // the result is 1, and null properties also give 1.
            val isConnectDesktop =
                properties?.find { it.propertyId == "desktop_connect_state" && it.value == "2" } != null
            val fileTransStatus =
                properties?.find { it.propertyId == "file_trans_connect_state" && it.value == "2" } != null
            val allowFileStatus =
                properties?.find { it.propertyId == "allow_file_connect_state" && it.value == "2" } != null
            val isConnected = isConnectDesktop || (fileTransStatus && allowFileStatus)
            if (isConnected) {
                2
            } else {
                1
            }
        }
    }

fun ArrayList<DeviceProperty>.toExportDeviceProperty(): ArrayList<ExportDeviceProperty> {
    val exportData = arrayListOf<ExportDeviceProperty>()
    this.forEach {
        exportData.add(ExportDeviceProperty(it.propertyId, it.value, it.deviceId))
    }
    return exportData
}

/**
 * Null fields become empty strings when building the internal entities.
 */
fun ArrayList<ExportDeviceProperty>.toDevicePropertyInternal(): ArrayList<DeviceProperty> {
    val internalData = arrayListOf<DeviceProperty>()
    this.forEach {
        internalData.add(
            DeviceProperty(
                it.propertyId ?: "",
                it.value ?: "",
                it.deviceId ?: ""
            )
        )
    }
    return internalData
}

fun List<RemoteDevice>.toRemoteControlDevice(): List<RemoteControlDeviceInfoWithProperty> {
    val remoteControlDeviceInfoWithProperties = arrayListOf<RemoteControlDeviceInfoWithProperty>()
    // A null deviceId is stored as an empty string. The constructor arguments are positional and
    // ordered differently from the RemoteDevice constructor above: remoteDeviceId and sameAccount
    // come before deviceCode and devicePassword. Each argument must stay aligned with its
    // parameter.
    this.forEach { remoteDevice ->
        val dbRemoteControlDeviceInfo = DbRemoteControlDeviceInfo(
            remoteDevice.deviceId ?: "",
            remoteDevice.name,
            remoteDevice.icon,
            remoteDevice.deviceState,
            remoteDevice.deviceType,
            remoteDevice.remoteDeviceId,
            remoteDevice.sameAccount,
            remoteDevice.deviceCode,
            remoteDevice.devicePassword,
        )
        // The !! below is covered by this non-empty check, and an empty list is stored as null.
        val deviceProperties = if (!remoteDevice.properties.isNullOrEmpty()) {
            ArrayList<DeviceProperty>().apply {
                remoteDevice.properties!!.toDevicePropertyInternal().let { properties ->
                    addAll(properties)
                }
            }
        } else {
            null
        }
        remoteControlDeviceInfoWithProperties.add(
            RemoteControlDeviceInfoWithProperty(
                dbRemoteControlDeviceInfo,
                deviceProperties
            )
        )
    }
    return remoteControlDeviceInfoWithProperties
}
