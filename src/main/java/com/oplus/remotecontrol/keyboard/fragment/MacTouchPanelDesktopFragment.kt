/*
 * Touch-panel screen that picks a tablet or phone layout, finds its gesture icon, touch view and
 * container, and hands the last two to an IRemoteQuickCombineClick listener. The listener must be
 * set through setQuickCombineClick before initViews runs, or the views are never passed on. The
 * gesture icon's click reads the listener at click time, so it reaches whichever listener is set
 * then.
 */
package com.oplus.remotecontrol.keyboard.fragment

import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.FlavorUtils
import com.oplus.remotecontrol.feature.keyboard.R
import com.oplus.remotecontrol.keyboard.base.BaseFragment
import com.oplus.remotecontrol.keyboard.callback.IRemoteQuickCombineClick
import com.brivatia.sunlogin.manager.widget.TouchView

/**
 * Description:触控板界面
 */
class MacTouchPanelDesktopFragment : BaseFragment() {
    private var mRemoteGestureView: ImageView? = null
    private var mRemoteTouchView: TouchView? = null
    private var mConstraintLayout: ConstraintLayout? = null
    private var remoteQuickCombineClick: IRemoteQuickCombineClick? = null
    /**
     * Tablets get the pad layout; every other device gets the phone layout.
     */
    override fun getLayoutResId(): Int {
        return if (FlavorUtils.isDeviceTypeTablet()) {
            R.layout.mac_touch_panel_pad_view
        } else {
            R.layout.mac_touch_panel_view
        }
    }

    override fun initViews(view: View) {
        mRemoteGestureView = view.findViewById(R.id.iv_touch_gesture)
        mRemoteTouchView = view.findViewById(R.id.remote_touch)
        mConstraintLayout = view.findViewById(R.id.remote_rl)
        // With no listener set yet, this safe call skips the hand-off, and nothing here retries
        // it.
        remoteQuickCombineClick?.onInitTouchPanelView(mRemoteTouchView, mConstraintLayout)
        setOnclickListener()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    private fun setOnclickListener() {
        // If the layout has no gesture icon, no click handler is attached.
        if (mRemoteGestureView != null) {
            mRemoteGestureView!!.setOnClickListener {
                remoteQuickCombineClick?.onRemoteClickGestureGuide()
            }
        }
    }

    fun setQuickCombineClick(remoteQuickCombineClick: IRemoteQuickCombineClick) {
        this.remoteQuickCombineClick = remoteQuickCombineClick
        LogUtils.d(TAG, "MacTouchPanelDesktopFragment")
    }

    companion object {
        const val TAG = "MacTouchPanelDesktopFragment"
        private const val LANDSCAPE_SPACE = 800
        private const val PORTRAIT_SPACE = 600
    }
}
