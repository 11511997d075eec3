/*
 * Shows a gesture-guide screen for a touch pad and adjusts its horizontal margins from outside
 * through splitGesture. onCreateView inflates the layout, fills three guide slots according to
 * KeyBoardUtils.isWindowsOS(), and sets a default side margin of 100 dp. splitGesture later
 * recomputes that margin from a width value passed in. Both paths feed setGestureState and then
 * changeMarginPad, which rewrite the layout params of the gestureScreenPad container. A check for
 * an external keyboard decides whether two four-finger guide rows are shown. That check runs in
 * the non-Windows branch of onCreateView and on every splitGesture call.
 */
package com.oplus.remotecontrol.feature.desktop.fragment

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.DeviceUtil
import com.oplus.remotecontrol.core.common.utils.DisplayUtils
import com.oplus.remotecontrol.core.common.utils.KeyBoardUtils
import com.oplus.remotecontrol.feature.desktop.R
import com.oplus.remotecontrol.feature.desktop.view.MarqueeTextView

class RemoteGestureTouchPadFragment : Fragment() {
    private var mContext: Context? = null
    private var mView: View? = null
    private var gestureScreenPad: LinearLayout? = null
    private var gestureGuideSixImage: ImageView? = null
    private var gestureGuideSixTitle: MarqueeTextView? = null
    private var gestureGuideSixMessage: MarqueeTextView? = null
    private var gestureGuideSevenImage: ImageView? = null
    private var gestureGuideSevenTitle: MarqueeTextView? = null
    private var gestureGuideSevenMessage: MarqueeTextView? = null
    private var gestureGuideEightImage: ImageView? = null
    private var gestureGuideEightTitle: MarqueeTextView? = null
    private var gestureGuideEightMessage: MarqueeTextView? = null
    /**
     * These are the containers of the two four-finger rows. They are hidden or shown as whole
     * units by setGestureGuideFourFinger.
     */
    private var gestureGuideFourFingerPinch: LinearLayout? = null
    private var gestureGuideFourFingerOpen: LinearLayout? = null

    companion object {
        private const val TAG = "RemoteGestureTouchPadFragment"
        /**
         * This is a value in dp, converted to pixels with DisplayUtils.dp2px before it is used as
         * a side margin.
         */
        private const val GESTURE_PADDING_NUM = 100
    }

    /**
     * The rows are hidden when DeviceUtil reports an external keyboard and shown otherwise. Both
     * rows always share the same visibility.
     */
    private fun setGestureGuideFourFinger() {
        if (DeviceUtil.isHasExternalKeyBoardConnected(mContext)) {
            gestureGuideFourFingerPinch?.visibility = View.GONE
            gestureGuideFourFingerOpen?.visibility = View.GONE
        } else {
            gestureGuideFourFingerPinch?.visibility = View.VISIBLE
            gestureGuideFourFingerOpen?.visibility = View.VISIBLE
        }
    }

    /**
     * The same margin is applied to the left and right edges. Top and bottom are forced to 0,
     * which overwrites any vertical margins from the layout. The cast needs gestureScreenPad to be
     * found and to carry FrameLayout.LayoutParams. Reassigning layoutParams triggers a new layout
     * pass. Nothing happens while mContext is null.
     */
    private fun changeMarginPad(margin: Int) {
        mContext?.let {
            val layoutParams =
                gestureScreenPad?.layoutParams as FrameLayout.LayoutParams
            layoutParams.setMargins(margin, 0, margin, 0)
            gestureScreenPad?.layoutParams = layoutParams
        }
    }

    /**
     * The state value is a pixel margin. It is logged and then passed on unchanged.
     */
    private fun setGestureState(state: Int) {
        LogUtils.d(TAG, "setGestureState $state")
        changeMarginPad(state)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.d(TAG, "onConfigurationChanged")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d(TAG, "onCreate")
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without attaching it, because the fragment manager adds the
        // returned view.
        mView = inflater.inflate(R.layout.fragment_remote_gesture_touch_pad, container, false)
        gestureScreenPad = mView?.findViewById(R.id.gesture_touch_pad)
        gestureGuideSixImage = mView?.findViewById(R.id.gesture_guide_six_image)
        gestureGuideSixTitle = mView?.findViewById(R.id.gesture_guide_six_title)
        gestureGuideSixMessage = mView?.findViewById(R.id.gesture_guide_six_message)
        gestureGuideSevenImage = mView?.findViewById(R.id.gesture_guide_seven_image)
        gestureGuideSevenTitle = mView?.findViewById(R.id.gesture_guide_seven_title)
        gestureGuideSevenMessage = mView?.findViewById(R.id.gesture_guide_seven_message)
        gestureGuideEightImage = mView?.findViewById(R.id.gesture_guide_eight_image)
        gestureGuideEightTitle = mView?.findViewById(R.id.gesture_guide_eight_title)
        gestureGuideEightMessage = mView?.findViewById(R.id.gesture_guide_eight_message)
        gestureGuideFourFingerPinch = mView?.findViewById(R.id.gesture_guide_fourth)
        gestureGuideFourFingerOpen = mView?.findViewById(R.id.gesture_guide_four_finger_open)
        // The Windows branch always shows both four-finger rows. The other branch leaves them to
        // the external keyboard check after filling the slots.
        if (KeyBoardUtils.isWindowsOS()) {
            gestureGuideFourFingerPinch?.visibility = View.VISIBLE
            gestureGuideFourFingerOpen?.visibility = View.VISIBLE
            gestureGuideSixImage?.setImageResource(R.drawable.gesture_guide_win_three_finger_up_or_down_web)
            gestureGuideSixTitle?.setText(R.string.keyboard_shortcut_show_or_hide_desktop)
            gestureGuideSixMessage?.setText(R.string.remote_control_gesture_three_fingers_up_or_down)

            gestureGuideSevenImage?.setImageResource(R.drawable.gesture_guide_three_finger_sliding_web)
            gestureGuideSevenTitle?.setText(R.string.keyboard_shortcut_switch_applications)
            gestureGuideSevenMessage?.setText(R.string.remote_control_gesture_three_fingers_sliding)

            gestureGuideEightImage?.setImageResource(R.drawable.gesture_guide_win_four_finger_sliding_web)
            gestureGuideEightTitle?.setText(R.string.remote_control_gesture_switch_desktop)
            gestureGuideEightMessage?.setText(R.string.remote_control_gesture_four_fingers_left_or_right)
        } else {
            gestureGuideSixImage?.setImageResource(R.drawable.gesture_guide_three_finger_sliding_web)
            gestureGuideSixTitle?.setText(R.string.remote_control_gesture_switch_screen)
            gestureGuideSixMessage?.setText(R.string.remote_control_gesture_three_fingers_sliding)

            gestureGuideSevenImage?.setImageResource(R.drawable.gesture_guide_four_finger_open_web)
            gestureGuideSevenTitle?.setText(R.string.remote_control_gesture_touch_show_desktop)
            gestureGuideSevenMessage?.setText(R.string.remote_control_gesture_touch_four_open)

            gestureGuideEightImage?.setImageResource(R.drawable.gesture_guide_four_finger_pinch_web)
            gestureGuideEightTitle?.setText(R.string.remote_control_gesture_touch_show_launchpad)
            gestureGuideEightMessage?.setText(R.string.remote_control_gesture_touch_four_pinch)

            setGestureGuideFourFinger()
        }
        // This applies the default margin that splitGesture also uses when x is 0. mContext was
        // set in onCreate, which runs before this method.
        mContext?.let { context ->
            setGestureState(DisplayUtils.dp2px(GESTURE_PADDING_NUM, context))
        }
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d(TAG, "onDestroy")
    }

    /**
     * This method is called from outside the fragment. x is compared against a pixel width, so it
     * is expected in pixels, and a value of 0 selects the default margin.
     */
    fun splitGesture(x: Int) {
        // When the fragment is not added, it has no host to read from, and the views may not exist
        // yet, so the call is dropped.
        if (!isAdded) {
            return
        }
        // The keyboard check runs whichever branch onCreateView took, so it can hide rows that the
        // Windows branch made visible.
        setGestureGuideFourFinger()
        mContext?.let { context ->
            if (x == 0) {
                setGestureState(DisplayUtils.dp2px(GESTURE_PADDING_NUM, context))
            } else {
                // This is 1008 dp converted to pixels. It is the width threshold above which the
                // pad gets side margins.
                val tabletPadHalfPx = DisplayUtils.dp2px(1008, context)
                if (x > tabletPadHalfPx) {
                    // The width beyond the threshold is split evenly between the two sides, with
                    // integer division. For example, if the threshold converts to 2016 px and x is
                    // 2416, each side gets (2416 - 2016) / 2 = 200 px. At or below the threshold,
                    // the margin is 0.
                    setGestureState((x - tabletPadHalfPx) / 2)
                } else {
                    setGestureState(0)
                }
            }
        }
    }
}
