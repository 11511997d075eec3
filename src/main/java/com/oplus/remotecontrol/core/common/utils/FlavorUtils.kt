/*
 * Reports the build's brand, region and device type by reading fixed system properties and
 * comparing them with exact, case-sensitive strings. A missing or differing property gives false.
 * isDebug always returns false.
 */
package com.oplus.remotecontrol.core.common.utils

import com.oplus.wrapper.os.SystemProperties

object FlavorUtils {
    private const val RO_CONFIG_BRAND = "ro.oplus.image.system_ext.brand"
    private const val RO_CONFIG_AREA = "ro.oplus.image.my_stock.type"
    private const val RO_CONFIG_DEVICE_TYPE = "ro.oplus.image.system_ext.device_type"

    fun isDebug(): Boolean {
        return false
    }

    fun isBrandOppo(): Boolean {
        // A property value such as OPPO does not match, because case is compared.
        return SystemProperties.get(RO_CONFIG_BRAND)?.equals("oppo", ignoreCase = false) ?: false
    }

    fun isBrandOnePlus(): Boolean {
        return SystemProperties.get(RO_CONFIG_BRAND)?.equals("oneplus", ignoreCase = false) ?: false
    }

    fun isBrandRealMe(): Boolean {
        return SystemProperties.get(RO_CONFIG_BRAND)?.equals("realme", ignoreCase = false) ?: false
    }

    fun isRegionExport(): Boolean {
        return SystemProperties.get(RO_CONFIG_AREA)?.equals("export", ignoreCase = false) ?: false
    }

    fun isRegionGdpr(): Boolean {
        // Matches only the uppercase value GDPR, unlike the lowercase values checked by the other
        // region methods.
        return SystemProperties.get(RO_CONFIG_AREA)?.equals("GDPR", ignoreCase = false) ?: false
    }

    fun isRegionDomestic(): Boolean {
        return SystemProperties.get(RO_CONFIG_AREA)?.equals("domestic", ignoreCase = false) ?: false
    }

    fun isDeviceTypePhone(): Boolean {
        return SystemProperties.get(RO_CONFIG_DEVICE_TYPE)?.equals("phone", ignoreCase = false) ?: false
    }

    fun isDeviceTypeTablet(): Boolean {
        return SystemProperties.get(RO_CONFIG_DEVICE_TYPE)?.equals("tablet", ignoreCase = false) ?: false
    }
}
