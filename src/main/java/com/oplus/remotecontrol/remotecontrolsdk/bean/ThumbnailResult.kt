/*
 * Holds one thumbnail outcome as a Parcelable so it can cross process boundaries: the thumbnail
 * string, the remote file path and a result code. CREATOR rebuilds it through the Parcel
 * constructor.
 */
package com.oplus.remotecontrol.remotecontrolsdk.bean

import android.os.Parcel
import android.os.Parcelable

data class ThumbnailResult(
    var thumbnail: String? = null,
    var remoteFilePath: String? = null,
    var resultCode: Int = 0
) : Parcelable {

    /**
     * The read order must mirror writeToParcel. Null strings are kept as null here, so both
     * thumbnail and remoteFilePath may be null after unparceling.
     */
    constructor(parcel: Parcel) : this(
        thumbnail = parcel.readString(),
        remoteFilePath = parcel.readString(),
        resultCode = parcel.readInt()

    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(thumbnail)
        parcel.writeString(remoteFilePath)
        parcel.writeInt(resultCode)
    }

    companion object CREATOR : Parcelable.Creator<ThumbnailResult> {
        override fun createFromParcel(parcel: Parcel): ThumbnailResult {
            return ThumbnailResult(parcel)
        }

        override fun newArray(size: Int): Array<ThumbnailResult?> {
            return arrayOfNulls(size)
        }
    }
}
