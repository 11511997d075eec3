/*
 * Base settings activity that hosts fragments in the main_content container and keeps window,
 * toolbar, divider and app bar colors in step with the configuration. onCreate sets the layout,
 * chooses full-screen or status-bar mode by navigation mode and caches the container as
 * frameLayout. On tablets it also schedules a one-shot margin adjustment. onConfigurationChanged
 * re-applies the colors and, on tablets, either reschedules that adjustment in landscape or clears
 * the container's margins otherwise. switchToFragment replaces the container's content, and
 * setFrameLayout lets callers point the margin logic at another view.
 */
package com.oplus.remotecontrol.feature.settings.base

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.coui.appcompat.contextutil.COUIContextUtil
import com.coui.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.FlavorUtils
import com.oplus.remotecontrol.feature.settings.R
import com.oplus.remotecontrol.feature.settings.util.DisplayUtils
import com.oplus.remotecontrol.feature.settings.util.StatusBarUtils
import com.support.appcompat.R.attr
import com.support.appcompat.R.drawable
import com.support.preference.R.id as supportId

open class BaseSettingsActivity : BaseLibActivity() {

    companion object {
        private val TAG = BaseSettingsActivity::class.java.simpleName
        private const val PAD_LEFT_HORIZONTAL_SIZE = 2
        private const val PAD_RIGHT_HORIZONTAL_SIZE = 0
        private const val DP_20 = 20f
    }

    /**
     * Target of the tablet margin logic; set in onCreate from main_content and replaced by
     * setFrameLayout on tablets.
     */
    private var frameLayout : View? = null

    /**
     * Last display rotation read in the pre-draw callback.
     */
    private var mRotation = 0
    /**
     * Defers the check to the next pre-draw, when the view has been measured, and removes the
     * listener on its first call so it runs once per scheduling. Only at ROTATION_90, with the
     * view narrower than the screen, are 20 dp side margins applied. Returning false cancels the
     * current draw pass. Any exception is printed and the layout is left as it was.
     */
    private fun setFrameLayoutParams() {
        frameLayout?.let {
            val vto = it.viewTreeObserver
            vto?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val frameLayoutWidth = frameLayout?.measuredWidth
                    val viewTreeObserver = frameLayout?.viewTreeObserver
                    viewTreeObserver?.removeOnPreDrawListener(this)
                    try {
                        mRotation = baseContext.display.rotation
                        val screenWidth = DisplayUtils.getCurrentScreenWidth(baseContext, mRotation)
                        if (frameLayoutWidth != null && mRotation == Surface.ROTATION_90 &&
                            frameLayoutWidth < screenWidth) {
                            val frameLayoutParams = ViewGroup.MarginLayoutParams(
                                frameLayout?.layoutParams
                            )
                            frameLayoutParams.setMargins(
                                DisplayUtils.dip2px(baseContext, DP_20), 0,
                                DisplayUtils.dip2px(baseContext, DP_20), 0
                            )
                            // The margins are copied into FrameLayout params, which then replace
                            // the view's params.
                            val params = FrameLayout.LayoutParams(frameLayoutParams)
                            frameLayout?.layoutParams = params
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return false
                }
            })
        }
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Colors are re-applied before the tablet check, so they update even when frameLayout is null
     * and the method returns early.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.d(TAG, "onConfigurationChanged")
        window.statusBarColor = getColor(R.color.default_color)
        window.setBackgroundDrawableResource(R.color.default_color)
        window.navigationBarColor = getColor(R.color.default_color)
        findViewById<COUIToolbar>(R.id.toolbar)?.run {
            val backgroundColor = getColor(R.color.default_color)
            setBackgroundColor(backgroundColor)
        }
        val divider = findViewById<View>(R.id.divider_line)
        divider?.setBackgroundColor(COUIContextUtil.getAttrColor(this, attr.couiColorDivider))
        findViewById<AppBarLayout>(supportId.appbar_layout)?.run {
            background = getDrawable(drawable.coui_window_bg_with_card)
        }
        if (FlavorUtils.isDeviceTypeTablet()) {
            val rotate = newConfig.orientation
            if (frameLayout == null) {
                return
            }
            // Landscape and undefined orientations go through the measured pre-draw check; any
            // other orientation clears all margins at once.
            when (rotate) {
                Configuration.ORIENTATION_UNDEFINED,
                Configuration.ORIENTATION_LANDSCAPE -> {
                    setFrameLayoutParams()
                }

                else -> {
                    val frameLayoutParams = ViewGroup.MarginLayoutParams(
                        frameLayout?.layoutParams
                    )
                    frameLayoutParams.setMargins(0, 0, 0, 0)
                    val params = FrameLayout.LayoutParams(frameLayoutParams)
                    frameLayout?.layoutParams = params
                }
            }
        }
    }

    /**
     * Returns a detached, full-width ImageView as tall as the status bar, with force dark
     * disabled; adding it to a layout is up to the caller.
     */
    fun getStatusBarView(): View {
        val statusBarHeight: Int = StatusBarUtils.getStatusBarHeight(this)
        val statusBarView = ImageView(baseContext)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            statusBarHeight
        )
        statusBarView.isForceDarkAllowed = false
        statusBarView.scaleType = ImageView.ScaleType.FIT_XY
        statusBarView.layoutParams = params
        return statusBarView
    }

    /**
     * BaseLibActivity's onCreate runs first and installs the bottom insets listener before the
     * content view is set.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseLibActivity>.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_settings)
        // The window background is set here only outside gesture navigation mode.
        if (StatusBarUtils.isGestureNavMode(this)) {
            StatusBarUtils.initFullScreenWindow(this, false)
        } else {
            StatusBarUtils.setStatusBarVisibility(this)
            window.setBackgroundDrawableResource(R.color.default_color)
        }
        window.statusBarColor = getColor(R.color.default_color)
        window.navigationBarColor = getColor(R.color.default_color)
        frameLayout = findViewById(R.id.main_content)
        if (FlavorUtils.isDeviceTypeTablet()) {
            setFrameLayoutParams()
        }
    }

    /**
     * Home finishes the activity, but the item is still passed to the superclass, and its result
     * is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A null fragment is ignored; otherwise it replaces main_content's content through a
     * transaction committed asynchronously.
     */
    fun switchToFragment(fragment: Fragment?) {
        if (fragment != null) {
            supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment)
                .commit()
        }
    }

    /**
     * Ignored on non-tablets, leaving frameLayout unchanged; on tablets the new view gets the
     * margin check scheduled.
     */
    fun setFrameLayout(v: View) {
        if (FlavorUtils.isDeviceTypeTablet()) {
            frameLayout = v
            setFrameLayoutParams()
        }
    }
}
