/*
 * Carries a thumbnail bitmap, a remote file path and a result code across a Parcel. On write, the
 * bitmap is compressed to PNG bytes, and on read those bytes are decoded back into a bitmap. Both
 * sides handle the fields in the same fixed order.
 */
package com.oplus.remotecontrol.feature.service.bean

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Parcel
import android.os.Parcelable

import java.io.ByteArrayOutputStream

data class ThumbnailResult(
    var thumbnail: Bitmap?,
    var remoteFilePath: String?,
    var resultCode: Int
) : Parcelable {
    /**
     * Fields are read in the order writeToParcel writes them: bytes, path, then code. A null byte
     * array leaves the thumbnail null without decoding anything.
     */
    constructor(parcel: Parcel) : this(
        parcel.createByteArray()?.let { BitmapFactory.decodeByteArray(it, DECODE_OFFSET, it.size) },
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null thumbnail gives null bytes, so the reading side gets no bitmap instead of an
        // empty one.
        val bitmapBytes: ByteArray? = thumbnail?.run {
            val outputStream = ByteArrayOutputStream()
            compress(Bitmap.CompressFormat.PNG, COMPRESS_QUALITY, outputStream)
            outputStream.toByteArray()
        }
        parcel.writeByteArray(bitmapBytes)
        parcel.writeString(remoteFilePath)
        parcel.writeInt(resultCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ThumbnailResult> {
        private const val DECODE_OFFSET = 0
        private const val COMPRESS_QUALITY = 100
        override fun createFromParcel(parcel: Parcel): ThumbnailResult {
            return ThumbnailResult(parcel)
        }

        override fun newArray(size: Int): Array<ThumbnailResult?> {
            return arrayOfNulls(size)
        }
    }
}
