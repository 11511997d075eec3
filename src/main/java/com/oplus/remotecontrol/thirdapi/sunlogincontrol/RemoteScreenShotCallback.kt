/*
 * Hands a captured Bitmap, together with a Context, to the implementer.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol

import android.content.Context
import android.graphics.Bitmap

interface RemoteScreenShotCallback {
    /**
     * 请求截屏
     * Requested screenshot
     */
    fun screenShot(context: Context, bitmap: Bitmap)
}
