/*
 * Loads device images into ImageViews off the main thread. Each loadImage call launches on a
 * shared IO scope, resolves a Uri from either the local or the remote image source, then switches
 * to Main to hand it to Glide. Null inputs, a null result or a finishing Activity end the call
 * with no change to the view. getImageUri skips the scope and runs in the caller's coroutine.
 */
package com.oplus.remotecontrol.imageloader

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.oplus.remotecontrol.core.common.utils.CommonUtils
import com.oplus.remotecontrol.imageloader.local.LocalImageSource
import com.oplus.remotecontrol.imageloader.remote.RemoteImageSource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ImageLoader
 */
object ImageLoader {
    /**
     * The SupervisorJob keeps one failed load from cancelling the other loads running on the same
     * scope.
     */
    private val scope = CommonUtils.createScope("RemoteImageSource", SupervisorJob() + Dispatchers.IO)

    /**
     * Local variant: looks up the image for the given uri, passing the context's package name
     * along.
     */
    @JvmStatic
    fun loadImage(context: Context?, deviceType: Int?, uri: Uri, modelId: String?, imageView: ImageView?) {
        scope.launch {
            if (context == null || deviceType == null) {
                return@launch
            }
            val result = LocalImageSource.getInstance().getImageUri(context, deviceType, uri, modelId, context.packageName)
            // Glide and view updates must run on the main thread.
            withContext(Dispatchers.Main) {
                if (result != null && imageView != null) {
                    // Glide refuses to start a load for a destroyed Activity, so such loads are
                    // dropped here.
                    if (context is Activity && (context.isFinishing || context.isDestroyed)) {
                        return@withContext
                    }
                    Glide.with(context).load(result)
                        .skipMemoryCache(false)
                        .dontAnimate()
                        .placeholder(imageView.drawable)
                        .into(imageView)
                }
            }
        }
    }

    /**
     * Remote variant: unlike the local one, it also needs a non-null modelId.
     */
    @JvmStatic
    fun loadImage(context: Context?, deviceType: Int?, modelId: String?, imageView: ImageView?) {
        scope.launch {
            if (context == null || deviceType == null || modelId == null) {
                return@launch
            }
            val result = RemoteImageSource.getInstance().loadImageIntoView(context, deviceType, modelId)
            withContext(Dispatchers.Main) {
                if (result != null && imageView != null) {
                    if (context is Activity && (context.isFinishing || context.isDestroyed)) {
                        return@withContext
                    }
                    Glide.with(context)
                        .load(result)
                        .skipMemoryCache(false)
                        .dontAnimate()
                        .placeholder(imageView.drawable)
                        .into(imageView)
                }
            }
        }
    }

    /**
     * Passes packageName straight to the remote source with no null checks, scope or main-thread
     * switch.
     */
    suspend fun getImageUri(context: Context?, deviceType: Int, packageName: String?): Uri? {
        return RemoteImageSource.getInstance().loadImageIntoView(context, deviceType, packageName)
    }
}
