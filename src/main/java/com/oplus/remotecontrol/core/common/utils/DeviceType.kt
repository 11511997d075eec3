/*
 * Size classes that DeviceUtil.getDeviceType assigns from screen width and orientation.
 */
package com.oplus.remotecontrol.core.common.utils

@Suppress("EnumNaming", "EnumEntryName")
enum class DeviceType {
    MINIMUM_TABLET,
    SMALL_TABLET,
    MEDIUM_TABLET,
    LARGE_TABLET,
    LAND_SMALL_TABLET,
    LAND_NORMAL_TABLET,
}
