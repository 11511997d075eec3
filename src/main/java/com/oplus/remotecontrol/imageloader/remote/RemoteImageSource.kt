package com.oplus.remotecontrol.imageloader.remote

import android.content.Context
import android.net.Uri
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.imageloader.ImageUtil
import com.oplus.remotecontrol.imageloader.local.LocalImageSource

/**
 * Device pictures from the network. The device record's icon (what the screens pass as the model
 * id) is the address of its picture: an http(s) address is given to Glide, which downloads and
 * caches it. Anything else is looked up like a local picture (LocalImageSource), ending in the
 * default drawable of the device type.
 */
class RemoteImageSource private constructor() {

    suspend fun loadImageIntoView(context: Context?, deviceType: Int, modelIdOrUrl: String?): Uri? {
        context ?: return null
        val value = modelIdOrUrl?.trim().orEmpty()
        if (value.startsWith("http://", ignoreCase = true) || value.startsWith("https://", ignoreCase = true)) {
            LogUtils.d(TAG, "remote picture for type $deviceType")
            return Uri.parse(value)
        }
        return LocalImageSource.getInstance()
            .getImageUri(context, deviceType, null, value.ifEmpty { null }, context.packageName)
            ?: ImageUtil.getDefaultDrawableUri(context, deviceType)
    }

    companion object {
        private const val TAG = "RemoteImageSource"
        private val INSTANCE by lazy { RemoteImageSource() }

        @JvmStatic
        fun getInstance(): RemoteImageSource = INSTANCE
    }
}
