/*
 * Shows a remote-control touch panel with left, right and scroll controls and turns their touch
 * events into TouchPanelListener calls. getLayoutResId picks the phone or tablet layout. initViews
 * then looks up the views, hands the touch view and its container to the IRemoteQuickCombineClick
 * callback, and attaches one listener per view. Both callbacks arrive through setters and are read
 * only when an event comes in. If the listener is unset, events reach nobody, but the buttons
 * still swap between pressed and released backgrounds.
 */
package com.oplus.remotecontrol.keyboard.fragment

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.FlavorUtils
import com.oplus.remotecontrol.feature.keyboard.R
import com.oplus.remotecontrol.keyboard.base.BaseFragment
import com.oplus.remotecontrol.keyboard.callback.IRemoteQuickCombineClick
import com.brivatia.sunlogin.manager.widget.TouchView

class WindowsTouchPanelFragment : BaseFragment() {


    companion object {
        const val TAG = "WindowsTouchPanelFragment"
    }

    private var mRemoteGestureView: ImageView? = null
    private var mRemoteTouchView: TouchView? = null
    private var remoteQuickCombineClick: IRemoteQuickCombineClick? = null
    private var touchPanelListener: TouchPanelListener? = null
    /**
     * Container of the panel; it is only passed, together with the touch view, to
     * onInitTouchPanelView.
     */
    private var mConstraintLayout: ConstraintLayout? = null

    private var mLeftButtonView: ImageView? = null
    private var mRightButtonView: ImageView? = null
    private var mScrollTouchView: ImageView? = null

    /**
     * The clicked view is not needed here; the click is only forwarded as a gesture-guide request.
     */
    private fun handleGestureGuideClick(v: View) {
        remoteQuickCombineClick?.onRemoteClickGestureGuide()
    }


    /**
     * Reports down, move and up on the touch view and always returns false, so the TouchView's own
     * onTouchEvent still handles each event after the listener sees it. The raw action is
     * compared, so a second finger's pointer events match no branch.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun handlePanelTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                LogUtils.d(TAG, "onPanelTouchDown")
                touchPanelListener?.onPanelTouchDown(event)
            }
            MotionEvent.ACTION_MOVE -> {
                touchPanelListener?.onPanelTouchMove(event)
            }
            MotionEvent.ACTION_UP -> {
                touchPanelListener?.onPanelTouchUp(event)
            }
            else -> {
            }
        }
        return false
    }

    /**
     * Consuming DOWN keeps this button as the gesture's target, so its UP or CANCEL arrives and
     * the released drawable comes back even when the gesture is taken away.
     */
    private fun handleLeftButtonTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                LogUtils.d(TAG, "Left down")
                touchPanelListener?.onLeftDown()
                v.setBackgroundResource(R.drawable.windows_left_touch_down)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                LogUtils.d(TAG, "Left up")
                touchPanelListener?.onLeftUp()
                v.setBackgroundResource(R.drawable.windows_left_touch)
            }
            else -> {
                // Actions other than DOWN, UP and CANCEL go unconsumed and leave the background as it is.
                return false
            }
        }
        return true
    }

    /**
     * Mirrors the left button, using the right-button callbacks and drawables.
     */
    private fun handleRightButtonTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                LogUtils.d(TAG, "Right down")
                touchPanelListener?.onRightDown()
                v.setBackgroundResource(R.drawable.windows_right_touch_down)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                LogUtils.d(TAG, "Right up")
                touchPanelListener?.onRightUp()
                v.setBackgroundResource(R.drawable.windows_right_touch)
            }
            else -> {
                return false
            }
        }
        return true
    }

    /**
     * Returns true for every action, unhandled ones included, so the scroll strip owns each
     * gesture that starts on it; UP and CANCEL both end the scroll.
     */
    private fun handleScrollTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchPanelListener?.onScrollDown(event)
            }
            MotionEvent.ACTION_MOVE -> {
                touchPanelListener?.onScroll(event)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchPanelListener?.onScrollUp(event)
            }
            else -> {
            }
        }
        return true
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun setOnclickListener() {
        // Null-safe calls skip any view the inflated layout lacks, and that view gets no listener.
        mRemoteGestureView?.setOnClickListener { v -> handleGestureGuideClick(v) }

        mRemoteTouchView?.setOnTouchListener { v, event ->
            handlePanelTouch(v, event)
        }

        mLeftButtonView?.setOnTouchListener { v, event ->
            handleLeftButtonTouch(v, event)
        }

        mRightButtonView?.setOnTouchListener { v, event ->
            handleRightButtonTouch(v, event)
        }

        mScrollTouchView?.setOnTouchListener { v, event ->
            handleScrollTouch(v, event)
        }
    }


    /**
     * Tablets get the pad layout; both layouts need the ids looked up in initViews, or those
     * fields stay null.
     */
    override fun getLayoutResId(): Int {
        return if (FlavorUtils.isDeviceTypeTablet()) {
            R.layout.windows_touch_panel_pad_view
        } else {
            R.layout.windows_touch_panel_view
        };
    }

    override fun initViews(view: View) {
        super.initViews(view)
        mRemoteGestureView = view.findViewById(R.id.iv_touch_gesture)
        mRemoteTouchView = view.findViewById(R.id.remote_touch)
        mConstraintLayout = view.findViewById(R.id.remote_rl)
        mLeftButtonView = view.findViewById(R.id.left_button)
        mRightButtonView = view.findViewById(R.id.right_button)
        mScrollTouchView = view.findViewById(R.id.scroll_touch)
        // Runs after the lookups so the callback receives the found views; it fires only if
        // setQuickCombineClick was called before initViews.
        remoteQuickCombineClick?.onInitTouchPanelView(mRemoteTouchView, mConstraintLayout)
        setOnclickListener()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Must be called before initViews to receive onInitTouchPanelView; gesture-guide clicks read
     * the field only at click time.
     */
    fun setQuickCombineClick(remoteQuickCombineClick: IRemoteQuickCombineClick) {
        this.remoteQuickCombineClick = remoteQuickCombineClick
        LogUtils.d(TAG, "setQuickCombineClick")
    }


    /**
     * Can be set at any point, since each handler reads the field when an event arrives.
     */
    fun setTouchPanelListener(touchPanelListener: TouchPanelListener) {
        this.touchPanelListener = touchPanelListener
        LogUtils.d(TAG, "setTouchPanelListener")
    }


    /**
     * Panel and scroll callbacks receive the MotionEvent, while button callbacks only signal press
     * and release.
     */
    interface TouchPanelListener {
        fun onPanelTouchDown(event: MotionEvent)
        fun onPanelTouchMove(event: MotionEvent)
        fun onPanelTouchUp(event: MotionEvent)
        fun onLeftDown()
        fun onLeftUp()
        fun onRightDown()
        fun onRightUp()
        fun onScrollDown(event: MotionEvent)
        fun onScroll(event: MotionEvent)
        fun onScrollUp(event: MotionEvent)
    }

}
