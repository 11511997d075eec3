/*
 * Maps numeric device types to bundled default device drawables, returned as android.resource
 * Uris.
 */
package com.oplus.remotecontrol.imageloader

import android.content.Context
import android.net.Uri

import com.oplus.remotecontrol.core.common.log.LogUtils

object ImageUtil {
    /**
     * The device type codes that have a default drawable: both Mac codes share one image and PC
     * has its own.
     */
    const val TYPE_MACBOOK = 11

    const val TYPE_IMAC = 12

    const val TYPE_PC = 6

    @JvmStatic
    private fun generateLocalUri(context: Context, resId: Int): Uri {
        return Uri.parse("android.resource://" + context.packageName + "/" + resId)
    }

    @JvmStatic
    fun getDefaultDrawableUri(context: Context, deviceType: Int?): Uri? {
        LogUtils.d("ImageUtil", "defaultDrawable：$deviceType")
        // Any other type, including a null one, gives null, so callers must handle a missing
        // default image.
        return when (deviceType) {
            TYPE_MACBOOK, TYPE_IMAC -> {
                generateLocalUri(context, R.drawable.default_device_mac)
            }
            TYPE_PC -> {
                generateLocalUri(context, R.drawable.default_device_windows)
            }
            else -> null
        }
    }
}
