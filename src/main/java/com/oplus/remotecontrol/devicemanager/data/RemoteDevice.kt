/*
 * Carries one device's fields between components as a Parcelable. The secondary constructor and
 * writeToParcel must handle the same fields in the same order, and CREATOR rebuilds an instance
 * from a Parcel through that constructor.
 */
package com.oplus.remotecontrol.devicemanager.data

import android.os.Parcel
import android.os.Parcelable

data class RemoteDevice(
    var deviceId: String?,
    var name: String?,
    var icon: String?,
    var deviceState: Int,
    var deviceType: Int,
    var deviceCode: String?,
    var devicePassword: String?,
    var remoteDeviceId: String?,
    var sameAccount: Int,
    var properties: ArrayList<ExportDeviceProperty>?
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field on
     * only one side shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.createTypedArrayList(ExportDeviceProperty)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceId)
        parcel.writeString(name)
        parcel.writeString(icon)
        parcel.writeInt(deviceState)
        parcel.writeInt(deviceType)
        parcel.writeString(deviceCode)
        parcel.writeString(devicePassword)
        parcel.writeString(remoteDeviceId)
        parcel.writeInt(sameAccount)
        // Written last, so createTypedArrayList reads it last. A null list is written as a null
        // marker and comes back as null.
        parcel.writeTypedList(properties)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RemoteDevice> {
        override fun createFromParcel(parcel: Parcel): RemoteDevice {
            return RemoteDevice(parcel)
        }

        override fun newArray(size: Int): Array<RemoteDevice?> {
            return arrayOfNulls(size)
        }
    }
}
