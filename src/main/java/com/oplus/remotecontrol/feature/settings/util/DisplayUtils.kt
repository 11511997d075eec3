/*
 * Converts dp to pixels and returns one side of the stable display size, which it reads through
 * reflection on DisplayManager and caches in the object. getCurrentScreenWidth picks the x value
 * in portrait and the y value otherwise. The cache counts as empty while it is 0 by 0, so a failed
 * lookup is retried on the next call.
 */
package com.oplus.remotecontrol.feature.settings.util

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.hardware.display.DisplayManager
import com.oplus.remotecontrol.core.common.log.LogUtils
import java.lang.reflect.InvocationTargetException

object DisplayUtils {
    private var mStableDisplaySize = Point()

    /**
     * 通过反射获取稳定的屏幕尺寸
     * 竖屏返回 宽 其余返回 高 单位返回像素
     * @param context
     * @param orientation 方向 Configuration.ORIENTATION_PORTRAIT
     * @return 屏幕宽或高
     */
    @JvmStatic
    fun getCurrentScreenWidth(context: Context, orientation: Int): Int {
        LogUtils.i(TAG, "getCurrentScreenWidth  $orientation ")
        return if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            getStableDisplaySizeByReflection(context).x
        } else {
            getStableDisplaySizeByReflection(context).y
        }
    }

    /**
     * dip转化成 px
     *
     * @param mContext mContext 上下文
     * @param value 值
     * @return 像素值
     */
    @JvmStatic
    fun dip2px(mContext: Context, value: Float): Int {
        val scale = mContext.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds non-negative results to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (value * scale + VALUE).toInt()
    }

    @JvmStatic
    private fun getStableDisplaySizeByReflection(context: Context): Point {
        // Once set, the cached point is returned for every later call, whatever context is passed
        // in.
        if (mStableDisplaySize.equals(0, 0).not()) {
            return mStableDisplaySize
        }
        val manager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        try {
            // getStableDisplaySize is looked up by name as a public method; on any of the three
            // caught reflection exceptions the point stays 0 by 0 and is returned as is.
            val method = DisplayManager::class.java.getMethod(METHOD_GET_STABLE_DISPLAY_SIZE)
            method.isAccessible = true
            mStableDisplaySize = method.invoke(manager) as Point
            LogUtils.i(TAG, "stableScreenWidth ${mStableDisplaySize.x} stableScreenHeight${mStableDisplaySize.y}")
        } catch (e: NoSuchMethodException) {
            LogUtils.i(TAG, "NoSuchMethodException  ${e.message} ")
        } catch (e: IllegalAccessException) {
            LogUtils.i(TAG, "IllegalAccessException  ${e.message} ")
        } catch (e: InvocationTargetException) {
            LogUtils.i(TAG, "InvocationTargetException  ${e.message} ")
        }

        return mStableDisplaySize
    }


    private const val TAG = "DisplayUtils"

    private const val METHOD_GET_STABLE_DISPLAY_SIZE = "getStableDisplaySize"
    private const val VALUE = 0.5f
}
