/*
 * Mutable record of one device's identity, connection and session details that can be passed
 * through an Android Parcel. writeToParcel writes the eleven fields in a fixed order. The Parcel
 * constructor, which CREATOR uses, and readFromParcel both read them back in that same order, so
 * all three must change together. Because the class is open, subclasses inherit this layout.
 * toString renders every field as text.
 */
package com.oplus.remotecontrol.feature.desktop.base

import android.os.Parcel
import android.os.Parcelable

open class MyDeviceMessage : Parcelable {

    var tag: String? = null
    var deviceType = 0
    var deviceName: String? = null
    var connectState = 0
    var deviceId: String? = null
    var sameAccountFlag = 0
    var deviceIdStr: String? = null
    var connectType = 0
    var address: String? = null
    var session: String? = null
    var filetransSession: String? = null

    constructor()

    /**
     * Reads in exactly the order writeToParcel writes. If the orders differ, each later read lands
     * in the wrong field, or reads the wrong type.
     */
    constructor(`in`: Parcel) {
        tag = `in`.readString()
        deviceType = `in`.readInt()
        deviceName = `in`.readString()
        connectState = `in`.readInt()
        deviceId = `in`.readString()
        sameAccountFlag = `in`.readInt()
        deviceIdStr = `in`.readString()
        connectType = `in`.readInt()
        address = `in`.readString()
        session = `in`.readString()
        filetransSession = `in`.readString()
    }
    /**
     * Returns 0 because only strings and ints are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tag)
        parcel.writeInt(deviceType)
        parcel.writeString(deviceName)
        parcel.writeInt(connectState)
        parcel.writeString(deviceId)
        parcel.writeInt(sameAccountFlag)
        parcel.writeString(deviceIdStr)
        parcel.writeInt(connectType)
        parcel.writeString(address)
        parcel.writeString(session)
        parcel.writeString(filetransSession)
    }

    /**
     * Overwrites this instance in place, in the same order as the constructor. This method is not
     * part of the Parcelable interface.
     */
    fun readFromParcel(source: Parcel) {
        tag = source.readString()
        deviceType = source.readInt()
        deviceName = source.readString()
        connectState = source.readInt()
        deviceId = source.readString()
        sameAccountFlag = source.readInt()
        deviceIdStr = source.readString()
        connectType = source.readInt()
        address = source.readString()
        session = source.readString()
        filetransSession = source.readString()
    }

    /**
     * The field order here differs from the parcel order, with connectType last. Null strings
     * print as "null".
     */
    override fun toString(): String {
        return "MyDeviceMessage{" +
                "mTag='" + tag + '\'' +
                ", mDeviceType=" + deviceType +
                ", mDeviceName='" + deviceName + "\'" +
                ", mConnectState=" + connectState +
                ", mDeviceId=" + deviceId +
                ", mSameAccountFlag=" + sameAccountFlag +
                ", mDeviceIdStr='" + deviceIdStr + "\'" +
                ", address='" + address + '\'' +
                ", session='" + session + '\'' +
                ", filetransSession='" + filetransSession + '\'' +
                ", mConnectType=" + connectType +
                "}"
    }
    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable lookup
     * expects.
     */
    companion object CREATOR : Parcelable.Creator<MyDeviceMessage> {
        override fun createFromParcel(parcel: Parcel): MyDeviceMessage {
            return MyDeviceMessage(parcel)
        }

        override fun newArray(size: Int): Array<MyDeviceMessage?> {
            // The framework fills in the null slots.
            return arrayOfNulls(size)
        }
    }
}
