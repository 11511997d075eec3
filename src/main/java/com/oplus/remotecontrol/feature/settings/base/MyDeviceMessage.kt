/*
 * Holds the fields that describe one device and carries them through an Android Parcel. A Parcel
 * is read by position, so readFromParcel and writeToParcel must handle the same fields in the same
 * order and with the same types. Any new field has to be added at the same place in both methods.
 * CREATOR rebuilds an instance through the Parcel constructor, which just calls readFromParcel.
 */
package com.oplus.remotecontrol.feature.settings.base

import android.os.Parcel
import android.os.Parcelable

open class MyDeviceMessage() : Parcelable {
    var tag: String? = null
    var deviceType: Int = 0//设备类型
    var deviceName: String? = null//设备名字
    var icon: String? = null//设备icon
    var connectState: Int = 0//设备状态
    var deviceId: String? = null//设备Id
    var remoteDeviceId: String? = null//远程Id
    var sameAccountFlag: Int = 0//是否同账号
    var deviceCode: String? = null//设备码
    var devicePassword: String? = null//设备密码
    // 连接类型
    var connectType: Int = 0

    // For Parcelable
    constructor(parcel: Parcel) : this() {
        // The no-argument constructor sets the defaults first, and then every property is
        // overwritten with the value read from the parcel.
        readFromParcel(parcel)
    }

    /**
     * Zero means no special contents, because none of the fields holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * As interface for Parcelable
     *
     * @param source data
     */
    fun readFromParcel(source: Parcel) {
        tag = source.readString()
        deviceType = source.readInt()
        deviceName = source.readString()
        icon = source.readString()
        connectState = source.readInt()
        deviceId = source.readString()
        remoteDeviceId = source.readString()
        sameAccountFlag = source.readInt()
        deviceCode = source.readString()
        devicePassword = source.readString()
        connectType = source.readInt()
    }

    override fun toString(): String {
        return "MyDeviceMessage(tag=$tag, deviceType=$deviceType, deviceName=$deviceName, icon=$icon, " +
            "connectState=$connectState, deviceId=$deviceId, remoteDeviceId=$remoteDeviceId, " +
            "sameAccountFlag=$sameAccountFlag, deviceCode=$deviceCode, devicePassword=$devicePassword, " +
            "connectType=$connectType)"
    }

    /**
     * Writes in the same order that readFromParcel reads: string, int, string, string, int,
     * string, string, int, string, string, int. The flags argument is ignored.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tag)
        dest.writeInt(deviceType)
        dest.writeString(deviceName)
        dest.writeString(icon)
        dest.writeInt(connectState)
        dest.writeString(deviceId)
        dest.writeString(remoteDeviceId)
        dest.writeInt(sameAccountFlag)
        dest.writeString(deviceCode)
        dest.writeString(devicePassword)
        dest.writeInt(connectType)
    }

    companion object CREATOR : Parcelable.Creator<MyDeviceMessage> {
        override fun createFromParcel(parcel: Parcel): MyDeviceMessage {
            return MyDeviceMessage(parcel)
        }

        /**
         * Returns an array filled with nulls, which the Parcel machinery fills in afterwards.
         */
        override fun newArray(size: Int): Array<MyDeviceMessage?> {
            return arrayOfNulls(size)
        }
    }
}
