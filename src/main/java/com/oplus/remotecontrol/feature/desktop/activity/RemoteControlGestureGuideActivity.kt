/*
 * Shows a full-screen gesture guide with top and bottom gesture images, gradient overlays and a
 * button that closes it. onCreate finds the views, paints the gradients, positions the images and
 * enters full-screen mode, which onDestroy leaves. refreshGesture picks a zero or a 12 dp end
 * margin for both images from orientation, fold state and device type, and onConfigurationChanged
 * reruns it. isLeftMove carries the last margin choice from one run to the next.
 */
package com.oplus.remotecontrol.feature.desktop.activity

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.coui.appcompat.button.COUIButton
import com.oplus.remotecontrol.core.common.bi.BiHelper
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.DeviceUtil
import com.oplus.remotecontrol.core.common.utils.FlavorUtils
import com.oplus.remotecontrol.core.common.utils.FoldUtils
import com.oplus.remotecontrol.feature.desktop.R
import com.oplus.remotecontrol.feature.desktop.utils.DisplayUtils
import com.oplus.remotecontrol.feature.server.utilhelper.RecordUsePrivacyInfo

class RemoteControlGestureGuideActivity : AppCompatActivity() {
    companion object {
        private const val TAG = "RemoteControlGestureGuideActivity"
        /**
         * End margin in dp that refreshGesture gives both gesture images outside the plain
         * portrait phone layout.
         */
        private const val GESTURE_MOVE_NUM = 12
    }

    private var gestureGuideKnow: COUIButton? = null
    private var gestureGuideTop: View? = null
    private var gestureGuideBottom: View? = null
    private var gestureGradientTop: View? = null
    private var gestureGradientBottom: View? = null
    /**
     * True after the last changeMarginEnd call set a margin of zero or less. refreshGesture
     * applies the 12 dp shift only from that state. It starts false.
     */
    private var isLeftMove: Boolean = false

    /**
     * Sets the end margin in dp. The dp value is scaled by the screen density before truncation, so
     * on a 2.75 density screen 12 dp becomes 33 px.
     */
    private fun changeMarginEnd(view: View, move: Int) {
        LogUtils.d(TAG, "moveViewRight dp:$move")
        isLeftMove = (move <= 0)
        val moveNum = (move * resources.displayMetrics.density).toInt()
        RecordUsePrivacyInfo.collectUsePrivacyInfo(
            3,
            resources.displayMetrics.density.toString(),
            DeviceUtil.getCurrentTimeMillisCalendar()
        )
        // The cast assumes the parent gives the view margin layout params. Reassigning
        // layoutParams makes the view request a new layout, so the margin takes effect.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.marginEnd  = moveNum
        view.layoutParams = params
    }

    private fun RemoteControlGestureGuideActivity.onGestureGuideKnowClick() {
        // Finishes first and then swaps in the fade animation pair, which has to follow finish
        // directly. The analytics event then records the guide as closed by sending
        // data_gesture_guide_open as false.
        finish()
        overridePendingTransition(R.anim.slide_in_fade, R.anim.slide_out_fade)
        BiHelper.Builder(this)
            .event("start_remote_gesture_guide_panel")
            .logTag("2024120201")
            .data("data_gesture_guide_open", false)
            .upload()
    }


    private fun refreshGesture() {
        // The plain layout is a portrait non-tablet that is not a foldable, is folded, or has
        // remap display disabled. For example, an unfolded foldable in portrait with remap enabled
        // takes the else branch, the same as landscape.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            && (!FoldUtils.isFoldDevice() || !FoldUtils.isDeviceUnFold(this) || FoldUtils.isFoldRemapDisplayDisabled())
            && !FlavorUtils.isDeviceTypeTablet()
        ) {

            gestureGuideTop?.let {
                changeMarginEnd(it, 0)
            }

            gestureGuideBottom?.let {
                changeMarginEnd(it, 0)
            }
        } else {
            // The shift happens only when isLeftMove is true, so repeated refreshes do not reapply
            // it. After the shift changeMarginEnd sets isLeftMove to false, so later calls here do
            // nothing until the portrait branch resets the margins to zero.
            if (isLeftMove) {
                gestureGuideTop?.let {
                    changeMarginEnd(it, GESTURE_MOVE_NUM)
                }
                gestureGuideBottom?.let {
                    changeMarginEnd(it, GESTURE_MOVE_NUM)
                }
            }

        }
    }


    private fun setGradient() {

        // BOTTOM_TOP lays out the colors from bottom to top, so the top overlay is transparent at
        // its lower edge and black at its upper edge. The bottom overlay mirrors this.
        val gradientColorTop = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf(Color.TRANSPARENT, Color.BLACK)
        )
        gestureGradientTop?.background = gradientColorTop

        val gradientColorBottom = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.TRANSPARENT, Color.BLACK)
        )
        gestureGradientBottom?.background = gradientColorBottom
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.d(TAG, "onConfigurationChanged")
        // 横屏状态下手势需要右移，所以需要重新刷新下两个gesture的位置
        refreshGesture()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remote_control_gesture_guide)
        LogUtils.d(TAG, "onCreate")
        gestureGuideKnow = findViewById(R.id.gesture_guide_know)
        gestureGuideTop = findViewById(R.id.gesture_guide_top)
        gestureGuideBottom = findViewById(R.id.gesture_guide_bottom)
        gestureGradientTop = findViewById(R.id.gesture_gradient_top)
        gestureGradientBottom = findViewById(R.id.gesture_gradient_bottom)
        // Both this call and refreshGesture need the views found above, and any view that is null
        // is skipped without notice.
        setGradient()
        // 手势介绍的图片需要根据屏幕横竖屏动态调整位置
        refreshGesture()
        gestureGuideKnow?.setOnClickListener { onGestureGuideKnowClick() }
        DisplayUtils.setFullScreenStatus(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d(TAG, "onDestroy")
        // Leaves the full-screen mode entered in onCreate.
        DisplayUtils.quitFullScreenStatus(this)
    }
}
