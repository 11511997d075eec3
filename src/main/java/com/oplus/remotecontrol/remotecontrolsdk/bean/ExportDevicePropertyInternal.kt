/*
 * A parcelable holder for one device property: a property id, its value and the owning device id,
 * all nullable.
 */
package com.oplus.remotecontrol.remotecontrolsdk.bean

import android.os.Parcel
import android.os.Parcelable

data class ExportDevicePropertyInternal(
    var propertyId: String?,
    var value: String?,
    var deviceId: String?
) : Parcelable {
    /**
     * Reads three strings in the order writeToParcel writes them, so changing one order without
     * the other swaps the fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(propertyId)
        parcel.writeString(value)
        parcel.writeString(deviceId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * RemoteDeviceInternal passes this CREATOR to createTypedArrayList to rebuild its property
     * list.
     */
    companion object CREATOR : Parcelable.Creator<ExportDevicePropertyInternal> {
        override fun createFromParcel(parcel: Parcel): ExportDevicePropertyInternal {
            return ExportDevicePropertyInternal(parcel)
        }

        override fun newArray(size: Int): Array<ExportDevicePropertyInternal?> {
            return arrayOfNulls(size)
        }
    }
}
