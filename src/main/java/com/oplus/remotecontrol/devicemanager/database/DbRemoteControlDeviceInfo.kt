/*
 * Defines the Room row for the remotecontrol_device table, keyed by device_id, with value equality
 * and a string form over all nine columns. Columns without @ColumnInfo take their property names.
 * That is why the DAO queries write deviceState and sameAccount but use device_id and device_type.
 */
package com.oplus.remotecontrol.devicemanager.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "remotecontrol_device")
data class DbRemoteControlDeviceInfo(
    @PrimaryKey
    @ColumnInfo(name = "device_id")
    var deviceId: String,
    var name: String?,
    var icon: String?,
    var deviceState: Int,
    @ColumnInfo(name = "device_type")
    var deviceType: Int,
    var remoteDeviceId: String?,
    var sameAccount: Int,
    var deviceCode: String?,
    var devicePassword: String?
) {
    /**
     * Compares all nine fields, so two rows with the same deviceId are unequal if any other column
     * differs. hashCode must cover the same fields to stay consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DbRemoteControlDeviceInfo

        if (deviceId != other.deviceId) return false
        if (name != other.name) return false
        if (icon != other.icon) return false
        if (deviceState != other.deviceState) return false
        if (deviceType != other.deviceType) return false
        if (remoteDeviceId != other.remoteDeviceId) return false
        if (sameAccount != other.sameAccount) return false
        if (deviceCode != other.deviceCode) return false
        return devicePassword == other.devicePassword
    }

    /**
     * Combines fields with the usual multiply-by-31 scheme. Nullable fields add 0 when null, while
     * the non-null deviceId is hashed directly as the seed.
     */
    override fun hashCode(): Int {
        var result = deviceId.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + deviceState
        result = 31 * result + deviceType
        result = 31 * result + (remoteDeviceId?.hashCode() ?: 0)
        result = 31 * result + sameAccount
        result = 31 * result + (deviceCode?.hashCode() ?: 0)
        result = 31 * result + (devicePassword?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DbRemoteControlDeviceInfo(" +
                "deviceId='$deviceId', " +
                "name='$name', " +
                "icon='$icon', " +
                "deviceState=$deviceState,deviceType=$deviceType, " +
                "remoteDeviceId='$remoteDeviceId', " +
                "sameAccount=$sameAccount, " +
                "deviceCode='$deviceCode'," +
                "devicePassword='$devicePassword')"
    }
}
