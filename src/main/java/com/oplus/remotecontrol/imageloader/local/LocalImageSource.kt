package com.oplus.remotecontrol.imageloader.local

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.imageloader.ImageUtil
import java.io.File

/**
 * Device pictures kept on the phone. For a device it answers, in this order: the given [Uri] when
 * it points at something readable (a file, content or resource uri), the picture stored for the
 * model under files/device_images/<modelId>.png, then the default drawable of the device type
 * (ImageUtil: Mac or Windows), or null when there is none.
 */
class LocalImageSource private constructor() {

    fun getImageUri(context: Context, deviceType: Int, uri: Uri?, modelId: String?, packageName: String?): Uri? {
        if (uri != null && isReadable(context, uri)) {
            return uri
        }
        modelId?.takeIf { it.isNotBlank() }?.let { id ->
            val cached = cachedFile(context, id)
            if (cached.isFile && cached.length() > 0) {
                return Uri.fromFile(cached)
            }
        }
        LogUtils.d(TAG, "no local picture for $modelId ($packageName), default of type $deviceType")
        return ImageUtil.getDefaultDrawableUri(context, deviceType)
    }

    /** Where the picture of [modelId] is kept, e.g. to store one downloaded. */
    fun cachedFile(context: Context, modelId: String): File =
        File(File(context.filesDir, DIR), modelId.replace(Regex("[^A-Za-z0-9._-]"), "_") + ".png")

    private fun isReadable(context: Context, uri: Uri): Boolean = when (uri.scheme) {
        ContentResolver.SCHEME_FILE -> uri.path?.let { File(it).isFile } == true
        ContentResolver.SCHEME_ANDROID_RESOURCE -> true
        ContentResolver.SCHEME_CONTENT -> try {
            context.contentResolver.openInputStream(uri)?.use { true } ?: false
        } catch (e: Exception) {
            false
        }
        else -> false
    }

    companion object {
        private const val TAG = "LocalImageSource"
        private const val DIR = "device_images"
        private val INSTANCE by lazy { LocalImageSource() }

        @JvmStatic
        fun getInstance(): LocalImageSource = INSTANCE
    }
}
