/*
 * Reads display sizes and switches an activity's window into and out of full screen through its
 * window flags and system UI visibility. The size getters ask the default display of the context's
 * WindowManager. The plain width and height getters also pass each value to RecordUsePrivacyInfo.
 * Entering full screen sets the visibility flags before the window flag, and leaving clears the
 * visibility flags before the window flags.
 */
package com.oplus.remotecontrol.feature.desktop.utils

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.DeviceUtil
import com.oplus.remotecontrol.feature.server.utilhelper.RecordUsePrivacyInfo

object DisplayUtils {
    private const val NAVIGATION_HEIGHT = 30
    private const val MIE_HEIGHT = 42
    private const val MAX_HEIGHT = 72
    /**
     * getRealSize fills the Point with the full display size, system bars included. With a null
     * context or no WindowManager the Point stays at 0,0, so 0 is returned.
     */
    @JvmStatic
    fun getRealScreenWidth(context: Context?): Int = Point().apply {
        (context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay?.getRealSize(this)
    }.x

    @JvmStatic
    fun getRealScreenHigh(context: Context?): Int = Point().apply {
        (context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay?.getRealSize(this)
    }.y

    /**
     * Unlike the real-size getter, a null context here makes the !! throw. Display.width can leave
     * out system decoration areas, so it may be smaller than getRealScreenWidth.
     */
    @JvmStatic
    fun getScreenWidth(context: Context?): Int {
        val manager = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        RecordUsePrivacyInfo.collectUsePrivacyInfo(3, manager!!.defaultDisplay.width.toString(), DeviceUtil.getCurrentTimeMillisCalendar())
        return manager.defaultDisplay.width
    }

    @JvmStatic
    fun getScreenHeight(context: Context?): Int {
        val manager = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        RecordUsePrivacyInfo.collectUsePrivacyInfo(3, manager!!.defaultDisplay.height.toString(), DeviceUtil.getCurrentTimeMillisCalendar())
        return manager.defaultDisplay.height
    }

    /**
     * full screen
     */
    @JvmStatic
    fun setFullScreen(activity: Activity) {
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        activity.window.setFormat(PixelFormat.TRANSLUCENT)
    }

    @JvmStatic
    fun setFullScreenStatus(activity: Activity) {
        activity.run {
            // The LAYOUT flags let content draw behind the status and navigation bars, and the
            // HIDE_NAVIGATION and FULLSCREEN flags hide those bars. IMMERSIVE_STICKY lets a swipe
            // show the bars briefly without clearing these flags.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        setFullScreen(activity)
    }

    //exit fullscreen
    @JvmStatic
    fun quitFullScreenStatus(activity: Activity) {
        activity.run {
            // Zero drops every visibility flag set by setFullScreenStatus in a single write.
            this.window.decorView.systemUiVisibility = 0
        }
        quitFullScreen(activity)
    }

    @JvmStatic
    fun quitFullScreen(activity: Activity) {
        activity.run {
            val params = this.window.attributes
            // Only the FLAG_FULLSCREEN bit is masked off; every other window flag is kept when the
            // attributes are written back.
            params.flags = params.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            window.attributes = params
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }

    @JvmStatic
    fun dp2px(value: Int, context: Context): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, value.toFloat(),
            context.resources.displayMetrics
        )
    }

    @JvmStatic
    fun isCheckNavigationBarHeight(mActivity: Activity): Int {
        // Converts pixels to dp. For example, 126 px at density 3.0 gives 42 dp, which is above 30
        // and returns 72, while 48 px gives 16 dp and returns 42.
        val navigationBarHeight: Float = com.oplus.remotecontrol.core.common.utils.DisplayUtils.getNavigationBarHeight(mActivity).toFloat() / mActivity.resources.displayMetrics.density
        LogUtils.d("isCheckNavigationBarHeight", "Original: $navigationBarHeight")
        return if (navigationBarHeight > NAVIGATION_HEIGHT) MAX_HEIGHT else MIE_HEIGHT
    }
}
