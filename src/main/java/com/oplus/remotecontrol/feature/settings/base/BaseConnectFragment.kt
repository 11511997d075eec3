/*
 * Base preference fragment for the settings screens that sets up the shared toolbar, divider and
 * list, and decides whether drags on the list are horizontal or vertical. onCreate caches the
 * context and activity. onCreateView styles the toolbar from getTitle and the night-mode flag.
 * onViewCreated reads the paging touch slop and installs the list touch listener that feeds
 * onListTouch. onListTouch keeps its drag state in the fragment's private motion fields, which
 * only ACTION_DOWN resets, so it relies on seeing the down event first. On configuration changes
 * the window mode is updated and the toolbar, divider and app bar are re-colored from the
 * activity's views.
 */
package com.oplus.remotecontrol.feature.settings.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.window.embedding.ActivityEmbeddingController
import com.coui.appcompat.contextutil.COUIContextUtil
import com.coui.appcompat.grid.COUIPercentWidthRecyclerView
import com.coui.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.feature.settings.R
import com.oplus.remotecontrol.feature.settings.util.StatusBarUtils
import com.oplus.remotecontrol.feature.settings.util.ThemeBundleUtils
import com.support.appcompat.R.attr
import com.support.appcompat.R.drawable
import com.support.preference.R.id as supportId
import kotlin.math.abs

abstract class BaseConnectFragment : ColorSettingsHighlightableFragment() {

    companion object {
        private const val TAG = "BaseSettingsFragment"
        /**
         * Ratio for the direction test in onListTouch: a move counts as horizontal only when half
         * its x distance still exceeds its y distance, that is xDiff > 2 * yDiff.
         */
        private const val VALUE = 0.5f
        /**
         * Decides for each event whether the list's parent may intercept the gesture, and always
         * returns false so the list still handles every event. With slop 16, dx 40 and dy 10 give
         * 20 > 10, so the parent may take the horizontal drag. With dx 40 and dy 25 that test
         * fails, and since 25 > 16 the gesture is marked vertical and the parent is kept out.
         */
        private fun onListTouch(
            baseConnectFragment: BaseConnectFragment,
            view: View,
            event: MotionEvent?
        ): Boolean {
            when (event!!.action) {
                MotionEvent.ACTION_DOWN -> {
                    baseConnectFragment.mIsUnableToDrag = false
                    // Only this pointer is tracked; when a later event no longer contains it,
                    // findPointerIndex gives -1 and the move is ignored.
                    baseConnectFragment.mActivePointerId = event.getPointerId(0)
                    baseConnectFragment.mInitialMotionX = event.x
                    baseConnectFragment.mLastMotionX = baseConnectFragment.mInitialMotionX
                    baseConnectFragment.mInitialMotionY = event.y
                    baseConnectFragment.mLastMotionY = baseConnectFragment.mInitialMotionY
                    // Parent interception is blocked from the start, so the parent can get the
                    // gesture only after a move is judged horizontal.
                    view.parent.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> {
                    try {
                        // Re-asserted on each move; only the horizontal branch below releases it.
                        view.parent.requestDisallowInterceptTouchEvent(true)
                        val activePointerIndex =
                            event.findPointerIndex(baseConnectFragment.mActivePointerId)
                        if (activePointerIndex == -1) {
                            LogUtils.d(TAG, "pointerIndex $activePointerIndex")
                            return false
                        }
                        val mx = event.getX(activePointerIndex)
                        val eventY = event.getY(activePointerIndex)
                        // dx is measured from mLastMotionX, which the horizontal branch moves,
                        // while dy is always measured from the down position.
                        val dx: Float = mx - baseConnectFragment.mLastMotionX
                        val dy: Float = eventY - baseConnectFragment.mInitialMotionY
                        val xDiff = abs(dx.toDouble()).toFloat()
                        val yDiff = abs(dy.toDouble()).toFloat()
                        if (xDiff > baseConnectFragment.mTouchSlop
                            && VALUE * xDiff > yDiff
                        ) {
                            view.parent.requestDisallowInterceptTouchEvent(false)
                            baseConnectFragment.mLastMotionY = eventY
                            // Resets the x reference to one slop past the start in the drag
                            // direction: with start 100 and slop 16, a rightward drag sets 116,
                            // and the next dx is measured from there.
                            baseConnectFragment.mLastMotionX = if (dx > 0) {
                                baseConnectFragment.mInitialMotionX + baseConnectFragment.mTouchSlop
                            } else {
                                baseConnectFragment.mInitialMotionX - baseConnectFragment.mTouchSlop
                            }
                            // Once a gesture has been judged vertical it stays so until the next
                            // ACTION_DOWN, and the parent is kept out even for later sideways
                            // moves.
                            if (baseConnectFragment.mIsUnableToDrag) {
                                view.parent.requestDisallowInterceptTouchEvent(true)
                            }
                        } else if (yDiff > baseConnectFragment.mTouchSlop) {
                            baseConnectFragment.mIsUnableToDrag = true
                            view.parent.requestDisallowInterceptTouchEvent(true)
                        }
                    } catch (exception: IllegalArgumentException) {
                        LogUtils.e(TAG, "IllegalArgumentException")
                    }
                }
            }

            return false
        }

        /**
         * Back navigation only finishes the cached activity; nothing happens if onCreate saw no
         * activity.
         */
        private fun onNavigationClick(baseConnectFragment: BaseConnectFragment, view: View?) {
            if (baseConnectFragment.mActivity != null) {
                baseConnectFragment.mActivity!!.finish()
            }
        }
    }

    @JvmField
    protected var mContext: Context? = null
    /**
     * Cached in onCreate and used for the embedding check, toolbar color and window setup; stays
     * null when activity returned null at that point.
     */
    private var mActivity: Activity? = null

    /**
     * Title shown in the toolbar; the app name is used when it is empty.
     */
    abstract override fun getTitle(): String?

    private var mToolbar: COUIToolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super<ColorSettingsHighlightableFragment>.onCreate(savedInstanceState)
        mContext = context
        mActivity = activity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When the superclass inflates no view, none of the list or toolbar setup runs.
        val addView = super<ColorSettingsHighlightableFragment>
            .onCreateView(inflater, container, savedInstanceState) ?: return null
        if (mActivity != null) {
            val splitController = ActivityEmbeddingController.getInstance(mActivity!!)
            val isEmbedded = splitController.isActivityEmbedded(mActivity!!)
            LogUtils.d(TAG, "isEmbedded $isEmbedded")
            // The cast is unconditional, so the superclass list must be this percent-width list
            // type. When the activity is embedded, percent indentation is turned off.
            val listView = listView as COUIPercentWidthRecyclerView
            if (isEmbedded) {
                listView.setPercentIndentEnabled(false)
            }
            listView.setIsParentChildHierarchy(true)
        }
        mToolbar = addView.findViewById(R.id.toolbar)
        val divider = addView.findViewById<View>(R.id.divider_line)
        divider?.visibility = View.VISIBLE
        // The divider is shown by default and hidden only under the immersive theme.
        if (ThemeBundleUtils.immersiveTheme && divider != null) {
            divider.visibility = View.GONE
        }
        // Without a toolbar in the inflated layout, the navigation, title and color setup below is
        // skipped.
        if (mToolbar == null) {
            return addView
        }
        mToolbar?.setNavigationIcon(drawable.coui_back_arrow)
        mToolbar?.setNavigationOnClickListener { view ->
            onNavigationClick(this@BaseConnectFragment, view)
        }
        // getTitle is read once here, and an empty or null title falls back to the app name.
        val title = title
        if (TextUtils.isEmpty(title)) {
            mToolbar?.setTitle(R.string.app_name)
        } else {
            mToolbar?.title = title
        }
        mToolbar?.setNavigationContentDescription(androidx.appcompat.R.string.abc_action_bar_up_description)
        if (mActivity != null) {
            val immersiveToolbarColor = mActivity!!.getColor(R.color.default_color)
            mToolbar?.setBackgroundColor(immersiveToolbarColor)
        }
        val configuration = resources.configuration
        // Night mode gets white title text; any other mode gets the color resource, and only when
        // mContext is set.
        when (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                mToolbar?.setTitleTextColor(Color.WHITE)
            }

            else -> {
                mContext?.let {
                    mToolbar?.setTitleTextColor(
                        ContextCompat.getColor(it, R.color.default_color_d9000000)
                    )
                }
            }
        }
        return addView
    }

    /**
     * Reapplies a non-empty title on each resume, so a changed getTitle result reaches the
     * toolbar; an empty title leaves the current one in place.
     */
    override fun onResume() {
        super.onResume()
        if (mToolbar != null && !TextUtils.isEmpty(title)) {
            LogUtils.d(TAG, "onResume")
            mToolbar?.title = title
        }
    }

    private var mInitialMotionX = 0f

    private var mInitialMotionY = 0f

    private var mLastMotionX = 0f

    private var mLastMotionY = 0f

    /**
     * Set when a move passes the slop vertically; cleared only on ACTION_DOWN.
     */
    private var mIsUnableToDrag = false

    /**
     * Set together with the touch listener in onViewCreated, so onListTouch never runs with the
     * initial 0.
     */
    private var mTouchSlop = 0

    /**
     * Id of the pointer that went down, kept so that moves read that pointer's coordinates.
     */
    private var mActivePointerId = 0

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listView = listView
        // Without an activity, neither the slop nor the touch listener is set up.
        val activity = activity ?: return
        val configuration = ViewConfiguration.get(activity)
        mTouchSlop = configuration.scaledPagingTouchSlop
        LogUtils.d(TAG, "touchSlop $mTouchSlop")
        listView?.setOnTouchListener { view, motionEvent ->
            onListTouch(this, view, motionEvent)
        }
    }

    /**
     * Explicit accessors for mContext; replacing it changes the context used for the light-mode
     * title color the next time the view is created.
     */
    fun getMContext(): Context? {
        return mContext
    }

    fun setMContext(context: Context?) {
        mContext = context
    }

    /**
     * Looks the toolbar up in the activity instead of using mToolbar, closes its open popup menus
     * and refreshes it; does nothing when the activity or toolbar is missing.
     */
    private fun refreshToolbar() {
        activity?.run {
            findViewById<COUIToolbar>(R.id.toolbar)
        }?.run {
            LogUtils.d(TAG, "refreshToolbar")
            dismissPopupMenus()
            refresh()
        }
    }

    /**
     * Colors the app bar with default_color; skipped when there is no activity, and a missing app
     * bar is ignored.
     */
    private fun refreshAppBarLayout() {
        val findViewById = activity?.run {
            findViewById<AppBarLayout>(supportId.appbar_layout)
        }
        activity?.run {
            getColor(R.color.default_color)
        }?.run {
            findViewById?.setBackgroundColor(this)
        }
    }

    /**
     * Recolors the divider from the theme's divider attribute; the 0 fallback applies only if the
     * activity is gone by the second lookup.
     */
    private fun refreshDividerLine() {
        activity?.run {
            findViewById<View>(R.id.divider_line)
        }?.run {
            setBackgroundColor(
                activity?.let {
                    COUIContextUtil.getAttrColor(it, attr.couiColorDivider)
                } ?: 0
            )
        }
    }

    /**
     * The window mode is updated first, then the toolbar, divider and app bar are refreshed from
     * the activity's views so their colors follow the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (StatusBarUtils.isGestureNavMode(mActivity)) {
            StatusBarUtils.initFullScreenWindow(mActivity, false)
        } else {
            mActivity?.let {
                StatusBarUtils.setStatusBarVisibility(it)
            }
        }
        refreshToolbar()
        refreshDividerLine()
        refreshAppBarLayout()
    }
}
