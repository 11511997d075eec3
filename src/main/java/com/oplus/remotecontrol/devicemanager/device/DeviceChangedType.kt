/*
 * Names the four kinds of device change (query, add, remove and update), each paired with a
 * lowercase string.
 */
package com.oplus.remotecontrol.devicemanager.device

enum class DeviceChangedType(value:String) {
    DEVICE_QUERY("query"),
    DEVICE_ADD("add"),
    DEVICE_REMOVE("remove"),
    DEVICE_UPDATE("update");
}
