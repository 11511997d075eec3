/*
 * Decides which features a peer supports by comparing its version string against fixed minimum
 * versions. Each public check calls compareVersion, which returns -1, 0 or 1, and tests the result
 * against zero.
 */
package com.oplus.remotecontrol.core.common.utils

import com.oplus.remotecontrol.core.common.log.LogUtils
import kotlin.math.max

object VersionCompareUtil {

    private const val SUPPORT_FILE_VERSION = "1.2.0"

    private const val SUPPORT_FILE_SEARCH_VERSION = "1.3.0"

    private const val SUPPORT_ENCODE_DATA = "1.3.30"

    private const val SUPPORT_DATA_FRAGMENTATION_VERSION = "1.2.0"


    @JvmStatic
    fun macSupportFile(macVersion: String): Boolean {
        return compareVersion(macVersion, SUPPORT_FILE_VERSION) >= 0
    }

    @JvmStatic
    fun macSupportFileSearch(macVersion: String): Boolean {
        return compareVersion(macVersion, SUPPORT_FILE_SEARCH_VERSION) >= 0
    }

    @JvmStatic
    fun macSupportEncodeData(macVersion: String): Boolean {
        return compareVersion(macVersion, SUPPORT_ENCODE_DATA) >= 0
    }

    @JvmStatic
    fun macSupportDataFragmentation(macVersion: String): Boolean {
        // This check is strict, so exactly "1.2.0" gives false here while macSupportFile gives
        // true.
        return compareVersion(macVersion, SUPPORT_DATA_FRAGMENTATION_VERSION) > 0
    }

    @JvmStatic
    private fun compareVersion(
        newVersion: String,
        oldVersion: String,
    ): Int {
        LogUtils.d("VersionCompareUtil", "newVersion ${newVersion} ,, oldVersion $oldVersion")
        try {
            // Drops everything after the first '-' and parses each dot-separated part as an Int,
            // e.g. "1.3.30-beta" becomes [1, 3, 30].
            val newVersionCode: List<Int> = newVersion?.split("-")!![0].split(".").map { it.toInt() }
            val oldVersionCode = oldVersion?.split("-")!![0].split(".").map { it.toInt() }
            // Missing parts count as 0, so "1.3" equals "1.3.0". Parts compare numerically, so
            // "1.3.4" against "1.3.30" gives 4 < 30 and returns -1.
            for (i in 0 until max(newVersionCode.size, oldVersionCode.size)) {
                val newVersionCodeEach: Int = if (i < newVersionCode!!.size) newVersionCode[i] else 0
                val oldVersionCodeEach: Int = if (i < oldVersionCode.size) oldVersionCode[i] else 0
                if (newVersionCodeEach < oldVersionCodeEach) return -1
                if (newVersionCodeEach > oldVersionCodeEach) return 1
            }
            return 0
        } catch (exception: NumberFormatException) {
            LogUtils.e("JsonUtils", "version is illegal")
            return -1
        }
    }

}
