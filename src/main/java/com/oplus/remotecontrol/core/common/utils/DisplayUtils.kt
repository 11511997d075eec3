/*
 * Converts between dp, sp and px using the context's display metrics, reads screen, status-bar and
 * navigation-bar sizes from the window manager, display or framework resources, and applies
 * margins converted from dp. Each screen-size reader falls back to 1280 wide or 720 high when no
 * WindowManager can be obtained. getSplitState combines the flexible-window task regions with the
 * visible task list and reports, through its callback, how the remote-control task is split on
 * screen. No method keeps state between calls.
 */
package com.oplus.remotecontrol.core.common.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.OplusActivityTaskManager
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import com.oplus.flexiblewindow.FlexibleWindowManager
import com.oplus.remotecontrol.core.common.log.LogUtils

object DisplayUtils {
    private const val KEY_CODE = 4
    /**
     * Tolerance in px, inclusive at both ends, used by getSplitState when it compares a task
     * region's size with half the real screen size.
     */
    private const val MENU_SCALE_SIZE_MIN = -100
    private const val MENU_SCALE_SIZE_MAX = 100
    private const val DISPLAY_WIDTH = 1280
    private const val DISPLAY_FIVE = 0.5f
    private const val DISPLAY_SEVEN_HEIGHT = 720
    /**
     * Values passed to the getSplitState callback: 1 for a half-width region, 2 for a half-height
     * region, 0 when neither matched.
     */
    private const val GESTURE_SPLIT_PAD_HIGH_MAX = 0
    private const val GESTURE_SPLIT_PAD_WIDTH_AVERAGE = 1
    private const val GESTURE_SPLIT_PAD_HIGH_AVERAGE = 2
    private const val SDK_MIN = 17
    private const val REMOTE_CONTROL_PACKAGE_NAME = "com.oplus.remotecontrol"

    /**
     * dp转px
     *
     * @param dp  dp
     * @param context  context
     */
    @JvmStatic
    fun dp2px(dp: Int, context: Context): Int {
        // The result is truncated, not rounded: 1 dp at density 2.625 gives 2.625, which becomes
        // 2.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(), context.resources.displayMetrics).toInt()
    }

    /**
     * sp(字体)转px
     *
     * @param sp sp
     * @param context  context
     */
    @JvmStatic
    fun sp2px(context: Context, sp: Float): Int {
        val scale = context.resources.displayMetrics.scaledDensity
        // Adding 0.5 before truncating rounds positive results to the nearest integer: 14 sp at
        // scaledDensity 2.75 gives 38.5 + 0.5, which becomes 39.
        return (sp * scale + 0.5f).toInt()
    }

    /**
     * px(像素)转dp
     *
     * @param px px
     * @param context  context
     */
    @JvmStatic
    fun px2dp(context: Context, px: Int): Float {
        val scale = context.resources.displayMetrics.density
        // There is no rounding here: 3 px at density 2.0 gives 1.5 dp.
        return px / scale
    }

    /**
     * px(像素)转sp(字体)
     *
     * @param px px
     * @param context  context
     */
    @JvmStatic
    fun px2sp(context: Context, px: Float): Int {
        val scale = context.resources.displayMetrics.scaledDensity
        // Uses the same rounding as sp2px: 40 px at scaledDensity 3.0 gives 13.33 + 0.5, which
        // truncates to 13.
        return (px / scale + 0.5f).toInt()
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        val windowManager: WindowManager? =
            context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        // Display.width is the size available to the app, which can be smaller than the panel
        // width read by getRealScreenWidth.
        return windowManager?.defaultDisplay?.width ?: DISPLAY_WIDTH
    }

    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        val windowManager: WindowManager? =
            context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        return windowManager?.defaultDisplay?.height ?: DISPLAY_SEVEN_HEIGHT
    }

    @JvmStatic
    fun getDisplayScreenHeight(context: Context): Int {
        val windowManager: WindowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            ?: return DISPLAY_SEVEN_HEIGHT
        val pointDisplaySize = DisplayMetrics()
        // getMetrics gives the height available to the app, while getRealScreenHeight uses
        // getRealMetrics for the full display, including the system bars.
        windowManager.defaultDisplay.getMetrics(pointDisplaySize)
        return pointDisplaySize.heightPixels
    }

    @JvmStatic
    fun getRealScreenHeight(context: Context): Int {
        val pointDisplaySize = DisplayMetrics()
        val windowManager: WindowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            ?: return DISPLAY_SEVEN_HEIGHT
        windowManager.defaultDisplay.getRealMetrics(pointDisplaySize)
        return pointDisplaySize.heightPixels
    }

    @JvmStatic
    fun getRealScreenWidth(context: Context): Int {
        val pointDisplaySize = DisplayMetrics()
        val windowManager: WindowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            ?: return DISPLAY_WIDTH
        windowManager.defaultDisplay.getRealMetrics(pointDisplaySize)
        return pointDisplaySize.widthPixels
    }

    @JvmStatic
    fun getStatusHeight(context: Context?): Int {
        return if (context != null) {
            // Reads the framework's status_bar_height dimension, so the result does not depend on
            // whether the bar is shown right now; a null context gives 0.
            context.resources.getDimensionPixelSize(context.resources.getIdentifier("status_bar_height", "dimen", "android"))
        } else {
            0
        }
    }

    /**
     * 状态栏有显示并且未做任何显示旋转处理 获取状态栏高度
     */
    @JvmStatic
    fun getStatusBarHeight(activity: Activity?): Int {
        if (activity != null) {
            val rectangle = Rect()
            val window = activity.window
            window.decorView.getWindowVisibleDisplayFrame(rectangle)
            // The visible frame begins below the status bar, so its top is the space the bar
            // takes, and it is 0 when the bar is hidden.
            return rectangle.top
        }
        return 0
    }

    /**
     * 获取导航栏的高度
     */
    @JvmStatic
    fun getNavigationBarHeight(activity: Activity?): Int {
        return if (activity != null) {
            activity.resources.getDimensionPixelSize(activity.resources.getIdentifier("navigation_bar_height", "dimen", "android"))
        } else {
            0
        }
    }

    /**
     * 底部导航栏有显示并且未做任何旋转等其他处理时获取当前导航栏的高度
     */
    @JvmStatic
    fun getNavigationBarHeightIsExist(activity: Activity?): Int {
        // A null activity or a navigation bar that isNavigationBarShow reports as hidden gives 0,
        // even though the dimension exists.
        return if (activity != null && isNavigationBarShow(activity)) {
            activity.resources.getDimensionPixelSize(activity.resources.getIdentifier("navigation_bar_height", "dimen", "android"))
        } else {
            0
        }
    }

    /**
     * 判断导航栏有无显示
     */
    @JvmStatic
    fun isNavigationBarShow(activity: Activity): Boolean {
        val windowManager: WindowManager =
            activity.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
                ?: return false
        val display = windowManager.defaultDisplay
        val size = Point()
        val realSize = Point()
        display.getSize(size)
        display.getRealSize(realSize)
        val decorView = activity.window.decorView
        val convas = Rect()
        decorView.getWindowVisibleDisplayFrame(convas)
        // A visible frame that ends above the real display height means the bottom is covered: a
        // real height of 2400 with a frame bottom of 2280 gives true.
        return convas.bottom != realSize.y
    }

    @JvmStatic
    fun changeMarginEnd(view: View, dp: Int, context: Context) {
        LogUtils.d("JsonUtils", "changeMarginEnd dp:$dp")
        val px = dp2px(dp, context)
        // The cast requires the view's params to be MarginLayoutParams and throws
        // ClassCastException otherwise; assigning them back through view.layoutParams makes the
        // new margin take effect.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginEnd = px
        view.layoutParams = layoutParams
    }

    @JvmStatic
    fun changeMarginPadding(layout: LinearLayout, dp: Int, context: Context) {
        LogUtils.d("JsonUtils", "changeMarginPadding dp:$dp")
        val px = dp2px(dp, context)
        val layoutParams = layout.layoutParams as LinearLayout.LayoutParams
        // Sets equal left and right margins in px and sets the top and bottom margins to 0,
        // replacing any earlier vertical margins.
        layoutParams.setMargins(px, 0, px, 0)
        layout.layoutParams = layoutParams
    }

    @JvmStatic
    fun getSplitState(context: Context, callback: (Int) -> Unit) {
        LogUtils.d("JsonUtils", "getSplitState")
        // Regions are keyed by task id, and a visible task with no entry here is skipped.
        val mapPocketStudioTaskRegion: MutableMap<Int, Rect> = FlexibleWindowManager.getInstance().getPocketStudioTaskRegion(0)
        val visibleTasks: List<ActivityManager.RunningTaskInfo> =
            OplusActivityTaskManager.getInstance().getVisibleTasks(-1)
        // The callback runs once for each visible remote-control task that has a region, so it can
        // run several times or not at all.
        for (appTaskInfo in visibleTasks) {
            val taskId: Int = appTaskInfo.taskId
            val rect = mapPocketStudioTaskRegion[taskId]
            // Width is checked before height: with a real width of 2800 and a region width of
            // 1380, 1380 - 1400 = -20 lies inside -100..100, so the callback gets 1 and the height
            // check is skipped.
            if (rect != null && TextUtils.equals(appTaskInfo.topActivity?.packageName, REMOTE_CONTROL_PACKAGE_NAME)) {
                // task takes about half of the screen width or height
                if (rect.width() - getRealScreenWidth(context) / 2 in MENU_SCALE_SIZE_MIN..MENU_SCALE_SIZE_MAX) {
                    callback.invoke(GESTURE_SPLIT_PAD_WIDTH_AVERAGE)
                    continue
                }
                if (rect.height() - getRealScreenHeight(context) / 2 in MENU_SCALE_SIZE_MIN..MENU_SCALE_SIZE_MAX) {
                    callback.invoke(GESTURE_SPLIT_PAD_HIGH_AVERAGE)
                    continue
                }
                // Reached when neither dimension is within 100 px of half the screen, for example
                // when the region covers the full screen.
                callback.invoke(GESTURE_SPLIT_PAD_HIGH_MAX)
            }
        }
    }
}
