/*
 * Carries one remote file's metadata across a Parcel. writeToParcel writes the fourteen fields in
 * declaration order, and the Parcel constructor reads them back in that same order. CREATOR uses
 * that constructor to rebuild instances.
 */
package com.oplus.remotecontrol.remotecontrolsdk.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable file entry of a PC folder listing or search, handed to SDK clients. The read order of
 * the Parcel constructor must match writeToParcel.
 */
data class RemoteFileInfoInternal(
    var name: String? = null,
    var path: String? = null,
    var alias: String? = null,
    var fileNums: Int = 0,
    var isDirectory: Boolean = false,
    var creationDate: Long = 0,
    var modificationDate: Long = 0,
    var audioChannels: Int = -1,
    var lastOpenedDate: Long = 0,
    var videoDuration: Float = 0f,
    var size: Long = 0,
    var sampleRate: Int = 0,
    var bitrate: Int = 0,
    var id: String? = null
) : Parcelable {

    /**
     * Null strings make the round trip, since readString returns null where writeString wrote
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readFloat(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(path)
        parcel.writeString(alias)
        parcel.writeInt(fileNums)
        // The Boolean is written as an Int, 1 for true and 0 for false, and the reader treats any
        // nonzero value as true.
        parcel.writeInt(if (isDirectory) 1 else 0)
        parcel.writeLong(creationDate)
        parcel.writeLong(modificationDate)
        parcel.writeInt(audioChannels)
        parcel.writeLong(lastOpenedDate)
        parcel.writeFloat(videoDuration)
        parcel.writeLong(size)
        parcel.writeInt(sampleRate)
        parcel.writeInt(bitrate)
        parcel.writeString(id)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RemoteFileInfoInternal> {
        override fun createFromParcel(parcel: Parcel): RemoteFileInfoInternal = RemoteFileInfoInternal(parcel)

        /**
         * Returns a null-filled array of the requested size, as Parcelable.Creator requires for
         * unparceling arrays.
         */
        override fun newArray(size: Int): Array<RemoteFileInfoInternal?> = arrayOfNulls(size)
    }
}
