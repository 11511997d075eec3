/*
 * Tablet-style gesture guide page that inflates fragment_remote_gesture_screen_pad and gives the
 * gesture_screen_pad container equal left and right margins. onCreateView applies a default margin
 * of GESTURE_PADDING_NUM dp. Later, callers pass a width to splitGesture, which derives a new
 * margin. setGestureState logs that margin, and changeMarginPad writes it into the view's layout
 * params. mContext is cached in onCreate and must be non-null for any margin change.
 */
package com.oplus.remotecontrol.feature.desktop.fragment

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.DisplayUtils
import com.oplus.remotecontrol.feature.desktop.R

/** 手势页面 */
class RemoteGestureScreenPadFragment : Fragment() {

    private var mView: View? = null
    private var gestureGuideFirst: View? = null
    private var gestureGuideSecond: View? = null
    private var gestureScreenPad: LinearLayout? = null
    private var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d(TAG, "onCreate")
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView =
            inflater.inflate(R.layout.fragment_remote_gesture_screen_pad, container, false)
        gestureGuideFirst = mView?.findViewById(R.id.gesture_guide_first)
        gestureGuideSecond = mView?.findViewById(R.id.gesture_guide_second)
        gestureScreenPad = mView?.findViewById(R.id.gesture_screen_pad)
        // Runs only when onCreate cached a context, and applies the default margin.
        mContext?.apply { setGestureState(DisplayUtils.dp2px(GESTURE_PADDING_NUM, this)) }
        return mView!!
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.d(TAG, "onConfigurationChanged")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d(TAG, "onDestroy")
    }

    fun splitGesture(left: Int) {
        // Ignores calls made while the fragment is not added.
        if (!isAdded) {
            return
        }
        mContext?.apply {
            // A left of 0 restores the default margin set in onCreateView.
            if (left == 0) {
                setGestureState(DisplayUtils.dp2px(GESTURE_PADDING_NUM, this))
            } else {
                // Example: if dp2px turns 1008 into 2016, then left = 2416 gives (2416 - 2016) / 2
                // = 200 px per side, while any left from 1 to 2016 gives 0.
                val maxLayoutDP = DisplayUtils.dp2px(
                    1008,
                    this
                )
                setGestureState(
                    if (left > maxLayoutDP)
                        (left - maxLayoutDP) / 2
                    else 0
                )
            }
        }
    }

    private fun setGestureState(margin: Int) {
        LogUtils.d(TAG, "setGestureState $margin")
        changeMarginPad(margin)
    }

    private fun changeMarginPad(margin: Int) {
        if (mContext != null) {
            // The cast requires gesture_screen_pad to sit directly inside a FrameLayout. Assigning
            // the params back makes the view request a new layout.
            val frameLayoutParams =
                gestureScreenPad?.layoutParams as FrameLayout.LayoutParams
            frameLayoutParams.setMargins(margin, 0, margin, 0)
            gestureScreenPad?.layoutParams = frameLayoutParams
        }
    }

    companion object {
        private const val TAG = "RemoteGestureScreenPadFragment"
        /**
         * In dp, converted to pixels through DisplayUtils.dp2px before use.
         */
        private const val GESTURE_PADDING_NUM = 100
    }
}
