/*
 * Reads system bar and app bar sizes from resources and sets up an activity window to draw behind
 * transparent status and navigation bars. The size getters return 0 when no context or resources
 * are available, or when a system dimension cannot be found, so the result can go straight into
 * padding. initFullScreenWindow and setStatusBarVisibility both overwrite systemUiVisibility with
 * LAYOUT_FULLSCREEN first and then add or clear light-bar flags on top, so any flags set earlier
 * are dropped. setStatusBarWhiteFont only toggles the light-status flag, so it can run after
 * either one.
 */
package com.oplus.remotecontrol.feature.settings.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import com.coui.appcompat.contextutil.COUIContextUtil
import com.coui.appcompat.darkmode.COUIDarkModeUtil
import com.coui.appcompat.version.COUIVersionUtil
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.feature.settings.R
import com.support.appcompat.R.attr

object StatusBarUtils {

    private const val TAG = "StatusBarUtils"

    private const val NAVIGATION_MODE = "navigation_mode"

    @JvmStatic
    fun getAppBarHeight(context: Context?): Int {
        // A null context or null resources gives 0; the dimension itself comes from this app's own
        // resources.
        return context?.resources?.getDimensionPixelSize(R.dimen.color_appbar_layout_height) ?: 0
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        if (context != null) {
            val res = context.resources
            if (null != res) {
                // getIdentifier returns 0 when the framework has no such dimen, and the check
                // below turns that into a height of 0 instead of a failed resource lookup.
                val statusBarHeightResourceId = res.getIdentifier(
                    "status_bar_height",
                    "dimen",
                    "android"
                )

                if (statusBarHeightResourceId > 0) {
                    return res.getDimensionPixelSize(statusBarHeightResourceId)
                }
            }
        }
        return 0
    }

    @JvmStatic
    fun getStatusBarPortraitHeight(context: Context): Int {
        // This is the same lookup as getStatusBarHeight but for the portrait-specific dimen, and
        // it requires a non-null context.
        val resourceId = context.resources.getIdentifier("status_bar_height_portrait", "dimen", "android")
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    @JvmStatic
    fun initFullScreenWindow(activity: Activity?, withPadding: Boolean) {
        activity ?: return
        val window = activity.window
        val decorView = window.decorView
        window.decorView.setBackgroundColor(COUIContextUtil.getAttrColor(activity, attr.couiColorBackground))
        window.setStatusBarColor(Color.TRANSPARENT)
        // Plain assignment clears every earlier visibility flag before the night or day flag below
        // is OR'd in.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (isNightMode(activity)) {
            // In night mode the light-status flag stays off, so the status icons stay light; in
            // day mode it is set, which requests dark icons.
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.setNavigationBarContrastEnforced(false)
        window.setNavigationBarColor(Color.TRANSPARENT)
        // Top padding equal to the status bar height keeps content below the transparent bar; the
        // padding is 0 when that height cannot be found.
        if (withPadding) {
            decorView.setPadding(0, getStatusBarHeight(activity), 0, 0)
        }
    }

    @JvmStatic
    fun isGestureNavMode(context: Context?): Boolean {
        // Returns true only when the secure setting equals 2; a missing setting is read as 0,
        // which gives false.
        return context != null && Settings.Secure.getInt(context.contentResolver, NAVIGATION_MODE, 0) == 2
    }

    @JvmStatic
    private fun isNightMode(context: Context): Boolean {
        // uiMode is masked down to its night bits, so UI_MODE_NIGHT_YES matches whatever UI type
        // bits are also set.
        val result = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return result == Configuration.UI_MODE_NIGHT_YES
    }

    @JvmStatic
    fun setStatusBarVisibility(activity: Activity) {
        LogUtils.d(TAG, "setStatusBarVisibility")
        val window = activity.window
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.setStatusBarColor(Color.TRANSPARENT)
        window.decorView.setBackgroundColor(COUIContextUtil.getAttrColor(activity, attr.couiColorBackground))
        var flag = decorView.systemUiVisibility
        val version: Int = COUIVersionUtil.getOSVersionCode()
        val statusWhite: Boolean = activity.resources.getBoolean(R.bool.is_status_white)
        // Version codes of 6 or more, and 0, get the bar flags; any other code keeps only the
        // fullscreen layout, the transparent status bar and the background.
        val colorAboveFlag = version >= 6 || version == 0
        if (colorAboveFlag) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // flag is LAYOUT_FULLSCREEN at this point. Night mode clears both light-bar flags;
            // otherwise is_status_white picks LIGHT_STATUS_BAR when false and LAYOUT_STABLE when
            // true. For example, day mode with is_status_white false gives LAYOUT_FULLSCREEN |
            // LIGHT_STATUS_BAR.
            decorView.systemUiVisibility =  if (COUIDarkModeUtil.isNightMode(activity) ) {
                flag and (View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).inv() and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            } else if (!statusWhite) {
                flag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                flag or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }
    }

    @JvmStatic
    fun setStatusBarWhiteFont(activity: Activity, isWhiteColor: Boolean) {
        val window = activity.window
        val decorView = window.decorView

        // True sets LIGHT_STATUS_BAR, which requests dark status icons, and false clears it; all
        // other visibility flags are kept.
        if (isWhiteColor) {
            decorView.systemUiVisibility =
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

}
