/*
 * Defines the Room row for device_property, holding one value per property per device. The
 * composite primary key of property_id and device_id lets the same property appear once for each
 * device.
 */
package com.oplus.remotecontrol.devicemanager.database

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "device_property",
    primaryKeys = ["property_id", "device_id"])
data class DeviceProperty(
    @ColumnInfo(name = "property_id")
    var propertyId: String,
    @ColumnInfo(name = "property_value")
    var value : String,
    @ColumnInfo(name = "device_id")
    var deviceId : String
) {
    /**
     * Unlike the primary key, equality also compares value, so two rows with the same key but
     * different values are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DeviceProperty

        if (propertyId != other.propertyId) return false
        if (value != other.value) return false
        return deviceId == other.deviceId
    }

    override fun hashCode(): Int {
        var result = propertyId.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + deviceId.hashCode()
        return result
    }

    override fun toString(): String {
        return "DeviceProperty(" +
                "propertyId='$propertyId', " +
                "value='$value', " +
                "deviceId='$deviceId')"
    }
}
