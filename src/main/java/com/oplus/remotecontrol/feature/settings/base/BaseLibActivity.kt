/*
 * Base activity that keeps window content clear of the bottom system bars by padding the decor
 * view. onCreate installs an insets listener that, on each dispatch, sets the decor view's bottom
 * padding to safeInsetBottom and passes the insets on unchanged. safeInsetBottom is recomputed on
 * every read from system settings, the navigation bar dimension and fold-state checks, so it
 * follows later changes to navigation mode or taskbar settings.
 */
package com.oplus.remotecontrol.feature.settings.base

import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.view.WindowInsets
import androidx.appcompat.app.AppCompatActivity
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.FlavorUtils
import com.oplus.remotecontrol.core.common.utils.FoldUtils

open class BaseLibActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "BaseLibActivity"
        private const val MAX_TASK_BAR_HEIGHT = 150

        private fun onApplyWindowInsets(activity: BaseLibActivity, v: View?, insets: WindowInsets): WindowInsets {
            activity.window.decorView.setPadding(0, 0, 0, activity.safeInsetBottom)
            return insets
        }

        private fun applyDecorViewBg(activity: BaseLibActivity, color: Int) {
            activity.window.decorView.setBackgroundColor(color)
        }
    }

    /**
     * Chooses between the taskbar and navigation bar heights. The taskbar counts only on an
     * unfolded fold device that is not a tablet and has the launcher taskbar on. There, with a
     * visible nav bar, the larger of the two wins (taskbar 120, nav bar 96 gives 120); otherwise
     * the taskbar height is used alone. Elsewhere the result is 0 in hidden-gesture mode and the
     * nav bar height otherwise.
     */
    private val safeInsetBottom: Int
        get() {
            val result = if (hasLauncherTaskBar() && isExpandFoldScreenLikePad() && !FlavorUtils.isDeviceTypeTablet()) {
                if (!isGestureNavModeHide) {
                    val launcherTaskBarHeight = launcherTaskBarHeight
                    val navigationBarHeight = navigationBarHeight
                    if (launcherTaskBarHeight >= navigationBarHeight) {
                        launcherTaskBarHeight
                    } else {
                        navigationBarHeight
                    }
                } else {
                    launcherTaskBarHeight
                }
            } else {
                if (isGestureNavModeHide) 0 else navigationBarHeight
            }
            return result
        }

    /**
     * The taskbar height when isTaskBarEnabled holds, else 0, capped at MAX_TASK_BAR_HEIGHT: a
     * setting of 180 yields 150.
     */
    private val launcherTaskBarHeight: Int
        get() {
            var result = 0
            if (isTaskBarEnabled) {
                val launcherTaskBarHeight = taskBarHeight
                result = if (launcherTaskBarHeight > MAX_TASK_BAR_HEIGHT) {
                    MAX_TASK_BAR_HEIGHT
                } else {
                    launcherTaskBarHeight
                }
            }
            return result
        }

    private fun isExpandFoldScreenLikePad(): Boolean {
        return FoldUtils.isFoldDevice()
                && !FoldUtils.isFoldRemapDisplayDisabled()
                && FoldUtils.isDeviceUnFold(this)
    }

    /**
     * Reads the framework navigation_bar_height dimension by name; gives 0 when the identifier is
     * not found.
     */
    private val navigationBarHeight: Int
        get() {
            var result = 0
            val resources: Resources = getResources()
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId)
            }
            return result
        }

    /**
     * True only when the secure navigation_mode setting equals 2; a missing setting reads as 0.
     */
    private val isGestureNavModeHide: Boolean
        get() {
            val gestureNavigationSettings = Settings.Secure.getInt(getContentResolver(), "navigation_mode", 0)
            return gestureNavigationSettings == 2
        }

    /**
     * Needs the taskbar setting at 1 and the transient-entry setting at 0; since that setting
     * defaults to 1, a missing value counts as disabled.
     */
    private val isTaskBarEnabled: Boolean
        get() = Settings.System.getInt(getContentResolver(), "enable_launcher_taskbar", 0) == 1 &&
                Settings.System.getInt(getContentResolver(), "enable_launcher_tools_transient_entry", 1) == 0

    private val taskBarHeight: Int
        get() {
            val taskBarHeight = Settings.Global.getInt(
                getContentResolver(),
                "launcher_unstash_float_taskbar_height",
                0
            )
            return taskBarHeight
        }

    /**
     * Unlike isTaskBarEnabled, checks only the taskbar setting; a missing value reads as -1,
     * giving false.
     */
    private fun hasLauncherTaskBar(): Boolean {
        return Settings.System.getInt(getContentResolver(), "enable_launcher_taskbar", -1) == 1
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d(TAG, ",getSafeInsetBottom() =" + safeInsetBottom)
        window.decorView.setOnApplyWindowInsetsListener { v: View?, insets: WindowInsets ->
            onApplyWindowInsets(
                this,
                v,
                insets
            )
        }
    }

    /**
     * Posts to the main looper so the color is applied on the main thread after the current
     * message, whichever thread calls this.
     */
    public fun setDecorViewBg(color: Int) {
        Handler(getMainLooper()).post { applyDecorViewBg(this, color) }
    }
}
