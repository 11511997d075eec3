/*
 * Carries video metadata (codec, frame rate, bit rate, duration, color space and aspect ratio)
 * across process boundaries as a Parcelable. writeToParcel flattens the fields, and CREATOR
 * rebuilds an instance through the Parcel constructor.
 */
package com.oplus.remotecontrol.remotecontrolsdk.bean

import android.os.Parcel
import android.os.Parcelable

data class RemoteVideoInfo(
    var codec: String = "",
    var frameRate: Double = 0.0,
    var bitRate: Long = 0,
    var duration: Long = 0,
    var colorSpace: String = "",
    var aspectRatio: String = ""
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them, so reordering either side
     * would shift every later value. A null string in the parcel becomes an empty string, so the
     * string fields are never null after unparceling.
     */
    constructor(parcel: Parcel) : this(
        codec = parcel.readString() ?: "",
        frameRate = parcel.readDouble(),
        bitRate = parcel.readLong(),
        duration = parcel.readLong(),
        colorSpace = parcel.readString() ?: "",
        aspectRatio = parcel.readString() ?: ""
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(codec)
        parcel.writeDouble(frameRate)
        parcel.writeLong(bitRate)
        parcel.writeLong(duration)
        parcel.writeString(colorSpace)
        parcel.writeString(aspectRatio)
    }

    companion object CREATOR : Parcelable.Creator<RemoteVideoInfo> {
        override fun createFromParcel(parcel: Parcel): RemoteVideoInfo {
            return RemoteVideoInfo(parcel)
        }

        override fun newArray(size: Int): Array<RemoteVideoInfo?> {
            return arrayOfNulls(size)
        }
    }
}
