/*
 * A parcelable description of a remote device: id, name, icon string, numeric state, type and
 * same-account values, a code, a password, a remote id and a nested list of
 * ExportDevicePropertyInternal.
 */
package com.oplus.remotecontrol.remotecontrolsdk.bean

import android.os.Parcel
import android.os.Parcelable

data class RemoteDeviceInternal(
    var deviceId: String?,
    var name: String?,
    var icon: String?,
    var deviceState: Int,
    var deviceType: Int,
    var deviceCode: String?,
    var devicePassword: String?,
    var remoteDeviceId: String?,
    var sameAccount: Int,
    var properties: ArrayList<ExportDevicePropertyInternal>?
) : Parcelable {
    /**
     * Reads three strings, two ints, three strings, an int and then the typed list, matching
     * writeToParcel exactly; any reorder misreads every field after it.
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
        parcel.createTypedArrayList(ExportDevicePropertyInternal)
    ) {
    }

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
        // For a null list, writeTypedList writes a -1 count, which createTypedArrayList reads back
        // as null, so a null properties value survives the round trip.
        parcel.writeTypedList(properties)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RemoteDeviceInternal> {
        override fun createFromParcel(parcel: Parcel): RemoteDeviceInternal {
            return RemoteDeviceInternal(parcel)
        }

        override fun newArray(size: Int): Array<RemoteDeviceInternal?> {
            return arrayOfNulls(size)
        }
    }
}
