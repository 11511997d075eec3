/*
 * Builds a static gesture-guide screen by inflating a layout and filling three guide slots (six,
 * seven and eight), each with an image, a title and a message. The content depends on one check:
 * when KeyBoardUtils.isWindowsOS() returns true, the slots get one set of drawables and strings,
 * and otherwise they get another. All view lookups and content assignment happen in onCreateView.
 * The other lifecycle overrides only log. Nothing on screen changes after the view is created.
 */
package com.oplus.remotecontrol.feature.desktop.fragment

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.KeyBoardUtils
import com.oplus.remotecontrol.feature.desktop.R
import com.oplus.remotecontrol.feature.desktop.view.MarqueeTextView

class RemoteGestureTouchFragment : Fragment() {
    private var mContext: Context? = null
    private var mView: View? = null
    /**
     * View references for the three guide slots. They are assigned in onCreateView and stay null
     * until the first view is inflated.
     */
    private var gestureGuideSixImage: ImageView? = null
    private var gestureGuideSixTitle: MarqueeTextView? = null
    private var gestureGuideSixMessage: MarqueeTextView? = null
    private var gestureGuideSevenImage: ImageView? = null
    private var gestureGuideSevenTitle: MarqueeTextView? = null
    private var gestureGuideSevenMessage: MarqueeTextView? = null
    private var gestureGuideEightImage: ImageView? = null
    private var gestureGuideEightTitle: MarqueeTextView? = null
    private var gestureGuideEightMessage: MarqueeTextView? = null

    companion object {
        private const val TAG = "RemoteGestureTouchFragment"
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.d(TAG, "onConfigurationChanged")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d(TAG, "onCreate")
        // The host context is cached here. onCreate runs before onCreateView in the fragment
        // lifecycle.
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The last argument is false because the fragment manager attaches the returned view to
        // the container itself; attaching it here as well would add it twice.
        mView = inflater.inflate(R.layout.fragment_remote_gesture_touch, container, false)
        // Lookups use safe calls. If an id is missing from the layout, the field stays null and
        // the later setters on it are skipped without error.
        gestureGuideSixImage = mView?.findViewById(R.id.gesture_guide_six_image)
        gestureGuideSixTitle = mView?.findViewById(R.id.gesture_guide_six_title)
        gestureGuideSixMessage = mView?.findViewById(R.id.gesture_guide_six_message)
        gestureGuideSevenImage = mView?.findViewById(R.id.gesture_guide_seven_image)
        gestureGuideSevenTitle = mView?.findViewById(R.id.gesture_guide_seven_title)
        gestureGuideSevenMessage = mView?.findViewById(R.id.gesture_guide_seven_message)
        gestureGuideEightImage = mView?.findViewById(R.id.gesture_guide_eight_image)
        gestureGuideEightTitle = mView?.findViewById(R.id.gesture_guide_eight_title)
        gestureGuideEightMessage = mView?.findViewById(R.id.gesture_guide_eight_message)
        // This check is made once per view creation. If its result changes later, the slots are
        // not updated until the view is inflated again.
        if (KeyBoardUtils.isWindowsOS()) {
            // Both branches fill the same nine views, so each slot always shows matching image,
            // title and message resources. The three-finger sliding drawable appears in slot seven
            // here and in slot six in the other branch.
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
        }
        // The field and the return value are the same instance, so later code that reads mView
        // touches the view shown on screen.
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d(TAG, "onDestroy")
    }
}
