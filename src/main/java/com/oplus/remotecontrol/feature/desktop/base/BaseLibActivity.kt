/*
 * Pads the activity's window decor view away from display cutouts and, where the system reports a
 * navigation bar, away from that bar at the bottom. onCreate installs an insets listener that
 * chooses the padding each time insets are applied, using two helpers that look up framework
 * resources by name. setDecorViewBg posts a colour change to the main looper, so any thread may
 * call it.
 */
package com.oplus.remotecontrol.feature.desktop.base

import android.os.Bundle
import android.os.Handler
import android.view.WindowInsets
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity

/**
 * 基础 Activity：根据刘海屏安全区域和导航栏高度为 DecorView 设置内边距
 */
open class BaseLibActivity : AppCompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.decorView.setOnApplyWindowInsetsListener { _, insets: WindowInsets ->
            val cutout = insets.displayCutout
            // Padding changes only when a cutout with at least one bounding rect exists; otherwise
            // the earlier padding stays.
            if (cutout != null && cutout.boundingRects.isNotEmpty()) {
                val bottom = if (hasNavigationBar()) {
                    getNavigationBarHeight()
                } else {
                    cutout.safeInsetBottom
                }
                // Top padding is always zero.
                window.decorView.setPadding(cutout.safeInsetLeft, 0, cutout.safeInsetRight, bottom)
            }
            // The insets are returned as they came in.
            insets
        }
    }

    fun setDecorViewBg(@ColorInt color: Int) {
        //切到主线程处理
        Handler(mainLooper).post {
            window.decorView.setBackgroundColor(color)
        }
    }

    private fun hasNavigationBar(): Boolean {
        val resources = resources
        // An id of 0 means the resource was not found, and the bar then counts as absent.
        val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
        return if (id > 0) {
            resources.getBoolean(id)
        } else false
    }

    private fun getNavigationBarHeight(): Int {
        val resources = resources
        // A missing resource gives a height of 0 px.
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) {
            resources.getDimensionPixelSize(id)
        } else 0
    }
}
