/*
 * Pairs one device row with the property rows whose device_id matches it, and Room fills that list
 * when a query returns this type.
 */
package com.oplus.remotecontrol.devicemanager.database

import androidx.room.Embedded
import androidx.room.Relation

data class RemoteControlDeviceInfoWithProperty(
    @Embedded val dbRemoteControlDeviceInfo: DbRemoteControlDeviceInfo,
    @Relation(parentColumn = "device_id", entityColumn = "device_id")
    val properties: List<DeviceProperty>?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }
        other as RemoteControlDeviceInfoWithProperty
        if (dbRemoteControlDeviceInfo != other.dbRemoteControlDeviceInfo) {
            return false
        }
        return properties == other.properties
    }

    /**
     * A null property list hashes as 0, which keeps this in step with equals, where two null lists
     * compare equal.
     */
    override fun hashCode(): Int {
        return dbRemoteControlDeviceInfo.hashCode() * 31 + (properties?.hashCode() ?: 0)
    }
}
