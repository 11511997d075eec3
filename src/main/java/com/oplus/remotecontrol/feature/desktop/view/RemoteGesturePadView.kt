/*
 * Shows a two-page gesture guide, for screen gestures and touchpad gestures, in a ViewPager2 with
 * two tab strips above it. Construction inflates the layout and shows the pad strip.
 * setGestureGuideTab must then be called to attach the adapter, fill both strips and link them to
 * the pager in both directions. splitTabGesture switches between the pad strip and the top strip
 * with its gradients, and a portrait configuration change goes back to the pad strip.
 */
package com.oplus.remotecontrol.feature.desktop.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.DisplayUtils
import com.oplus.remotecontrol.core.common.utils.FlavorUtils
import com.oplus.remotecontrol.feature.desktop.R
import com.oplus.remotecontrol.feature.desktop.fragment.RemoteGestureScreenPadFragment
import com.oplus.remotecontrol.feature.desktop.fragment.RemoteGestureTouchPadFragment
import com.oplus.remotecontrol.feature.desktop.widgets.GestureViewPagerAdapter

class RemoteGesturePadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var gestureViewPager: ViewPager2? = null
    /**
     * Both strips hold the same two tabs. showNormalTab and showTopTab keep one strip visible, and
     * every selection goes to both strips, so switching strips keeps the chosen tab.
     */
    private var gestureTab: GestureTabLayout? = null
    private var gesturePadTab: GestureTabLayout? = null
    private var gestureGradientTop: View? = null
    private var gestureGradientBottom: View? = null
    private var gestureCloseView: View? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        LogUtils.d(TAG, "init")
        val mMirrorView = LayoutInflater.from(context)
            .inflate(R.layout.remote_desktop_gesture_guide_pad, this, true)
        gestureTab = mMirrorView.findViewById(R.id.gesture_tab_Layout)
        gesturePadTab = mMirrorView.findViewById(R.id.gesture_tab_Layout_pad)
        gestureViewPager = mMirrorView.findViewById(R.id.gesture_view_pager_pad)
        gestureCloseView = mMirrorView.findViewById(R.id.gesture_guide_close)
        gestureGradientTop = mMirrorView.findViewById(R.id.gesture_gradient_top)
        gestureGradientBottom = mMirrorView.findViewById(R.id.gesture_gradient_bottom)
        showNormalTab()
    }

    private fun refreshGesture() {
        val mOrientation = resources.configuration.orientation
        // Only portrait resets the strips; a landscape change keeps whichever strip
        // splitTabGesture chose last.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            showNormalTab()
        }
    }

    private fun showNormalTab() {
        gestureTab?.visibility = GONE
        gesturePadTab?.visibility = VISIBLE
        gestureGradientTop?.visibility = GONE
        gestureGradientBottom?.visibility = GONE
    }

    private fun showTopTab() {
        gestureTab?.visibility = VISIBLE
        gesturePadTab?.visibility = GONE
        gestureGradientTop?.visibility = VISIBLE
        gestureGradientBottom?.visibility = VISIBLE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.d(TAG, "onConfigurationChanged")
        refreshGesture()
    }

    fun selectTab(index: Int) {
        gestureTab?.selectTab(index)
        gesturePadTab?.selectTab(index)
    }

    fun setGestureGuideTab(fragmentActivity: FragmentActivity) {
        LogUtils.d(TAG, "setGestureGuideTab")
        val adapter = GestureViewPagerAdapter(fragmentActivity)
        gestureViewPager?.adapter = adapter

        gestureTab?.addTab(context.getString(R.string.remote_control_gesture_screen))
        gestureTab?.addTab(context.getString(R.string.remote_control_gesture_touch))
        gesturePadTab?.addTab(context.getString(R.string.remote_control_gesture_screen))
        gesturePadTab?.addTab(context.getString(R.string.remote_control_gesture_touch))

        // A tab tap moves the pager, and the page callback below then selects that index on both
        // strips, so the hidden strip agrees.
        gestureTab?.onTabSelectedListener = object : GestureTabLayout.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {
                gestureViewPager?.setCurrentItem(index)
            }
        }

        gesturePadTab?.onTabSelectedListener = object : GestureTabLayout.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {
                gestureViewPager?.setCurrentItem(index)
            }
        }

        // Swipes reach both strips through this callback. A second call to setGestureGuideTab adds
        // two more tabs to each strip and registers another callback.
        gestureViewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                gestureTab?.selectTab(position)
                gesturePadTab?.selectTab(position)
            }
        })

        // This only hides the view; the adapter and listeners stay, so making it visible again
        // restores the guide.
        gestureCloseView?.setOnClickListener {
            visibility = GONE
        }
    }

    /**
     * Returns at once on non-tablet devices. setGestureGuideTab must have run first, because the
     * adapter getter casts the pager's adapter to a non-null type. Entries 0 and 1 are cast to the
     * screen and touch pad fragments.
     */
    fun setPadGestureSplit(splitState: Int) {
        if (!FlavorUtils.isDeviceTypeTablet()) {
            return
        }
        val screenPad = adapter?.fragments
        val screenPadFm = screenPad?.get(0) as RemoteGestureScreenPadFragment
        val touchPadFm = screenPad[1] as RemoteGestureTouchPadFragment
        screenPadFm.splitGesture(splitState)
        touchPadFm.splitGesture(splitState)
    }


    /**
     * If both values are zero, the pad strip is shown. Otherwise the first positive value decides,
     * and hSplitIndex is checked first. A value below its limit (504 dp, or GESTURE_SPLIT_HIGH_MAX
     * dp, in pixels) shows the top strip; a value at or above the limit shows the pad strip. For
     * example, 300 and 900 are judged by the horizontal limit only. A pair such as -1 and 0
     * matches no branch, so the strips stay as they are.
     */
    fun splitTabGesture(hSplitIndex: Int, vSplitIndex: Int) {
        val context = context ?: return
        when {
            hSplitIndex == 0 && vSplitIndex == 0 -> {
                showNormalTab()
            }
            hSplitIndex > 0 -> {
                val splitValue = DisplayUtils.dp2px(504, context)
                LogUtils.d(TAG, "splitGesture $hSplitIndex $splitValue")
                if (hSplitIndex < splitValue) {
                    showTopTab()
                } else {
                    showNormalTab()
                }
            }
            vSplitIndex > 0 -> {
                val splitValue = DisplayUtils.dp2px(GESTURE_SPLIT_HIGH_MAX, context)
                LogUtils.d(TAG, "splitGesture $vSplitIndex $splitValue")
                if (vSplitIndex < splitValue) {
                    showTopTab()
                } else {
                    showNormalTab()
                }
            }
        }
    }

    /**
     * This is read again on each access and throws while the pager has no adapter.
     */
    private val adapter: GestureViewPagerAdapter?
        get() = (gestureViewPager?.adapter as GestureViewPagerAdapter)

    companion object {
        private const val TAG = "RemoteGesturePadView"
        private const val GESTURE_SPLIT_HIGH_MAX = 720
    }
}
