/*
 * Carries one device property (property id, value, owning device id) across a Parcel, with every
 * field nullable. writeToParcel writes the three strings in the same order that the Parcel
 * constructor reads them back, so both must change together.
 */
package com.oplus.remotecontrol.devicemanager.data

import android.os.Parcel
import android.os.Parcelable

data class ExportDeviceProperty(
    var propertyId: String?,
    var value: String?,
    var deviceId: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(propertyId)
        parcel.writeString(value)
        parcel.writeString(deviceId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework finds it as the class's static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<ExportDeviceProperty> {
        override fun createFromParcel(parcel: Parcel): ExportDeviceProperty {
            return ExportDeviceProperty(parcel)
        }

        override fun newArray(size: Int): Array<ExportDeviceProperty?> {
            return arrayOfNulls(size)
        }
    }
}
