/*
 * Reads the device region from system properties and decides from it, together with the GDPR check
 * in FlavorUtils, whether feedback is supported. The region getter tries three property keys in
 * turn and falls back to CN when all are empty, so it always yields a non-empty code.
 */
package com.oplus.remotecontrol.feature.settings.util

import android.text.TextUtils
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.FlavorUtils
import com.oplus.wrapper.os.SystemProperties

/**
 * 区域判断
 */
object AreaUtil {
    private const val TAG = "AreaUtil"

    private const val REGION_SG = "SG"

    private const val REGION_US = "US"

    private const val REGION_CN = "CN"

    private const val RELEASE_EXP = "releaseExp"

    /**
     * GDPR 地区和美区不做反馈，其余地区都做反馈
     */
    @JvmStatic
    fun isSupportFeedBack(): Boolean {
        // GDPR is checked first, so on such devices false is returned without reading any
        // property.
        if (FlavorUtils.isRegionGdpr()) {
            return false
        }
        val region = region
        // Given the getter's CN fallback, this is false only for US; for example CN or SG gives
        // true.
        return region.isEmpty() || region != REGION_US
    }

    private val region: String
        /**
         * 依次读取 oplus、oppo、oem 地区属性，均为空时返回 CN
         */
        get() {
            // Each later key is read only when every earlier one was empty, so the first non-empty
            // value wins.
            var region = SystemProperties.get("persist.sys.oplus.region", "")
            if (TextUtils.isEmpty(region)) {
                region = SystemProperties.get("persist.sys.oppo.region", "")
                LogUtils.e(TAG, "region $region")
            }
            if (TextUtils.isEmpty(region)) {
                region = SystemProperties.get("persist.sys.oem.region", "")
                LogUtils.e(TAG, "region $region")
            }
            if (TextUtils.isEmpty(region)) {
                LogUtils.e(TAG, "region is empty,so return CN")
                return "CN"
            } else {
                LogUtils.d(
                    TAG, "inner  region $region ,buildType = release"
                )
            }
            if (RELEASE_EXP.equals("release", true)) {
                if (region == REGION_CN) {
                    LogUtils.e(TAG, "region $region")
                    return REGION_SG
                }
            }
            LogUtils.e(TAG, "region $region")
            return region
        }
}
