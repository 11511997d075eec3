/*
 * Attached to an AppBarLayout, this behavior fades in and narrows the side margins of a divider
 * line in the current view pager page as that page's list scrolls up under the app bar. The first
 * time a nested scroll starts, it finds the segment button layout and the pager's RecyclerView,
 * and caches window positions and thresholds taken from the app bar's measured height. On each
 * start it re-finds the divider and installs a scroll-change listener on the scrolling target.
 * Scrolls then run onListScroll, which maps the first visible child's window Y to the divider's
 * alpha and margins. onStartNestedScroll always returns false, so updates come only through that
 * listener or the AbsListView callbacks.
 */
package com.oplus.remotecontrol.feature.settings.base

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.coui.appcompat.segmentbutton.COUISegmentButtonLayout
import com.coui.appcompat.viewpager.COUIViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.oplus.remotecontrol.feature.settings.R
import kotlin.math.abs

class SmallTabBehavior : CoordinatorLayout.Behavior<AppBarLayout>, AbsListView.OnScrollListener {
    /**
     * The three dimensions are the distance over which alpha changes, the distance over which the
     * margins shrink afterwards, and the full left and right margin.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val resources = context.resources
        mDividerAlphaChangeOffset = resources.getDimensionPixelOffset(R.dimen.default_dp_10)
        mDividerWidthChangeOffset = resources.getDimensionPixelOffset(R.dimen.default_dp_25)
        mMarginLeftRight = resources.getDimensionPixelOffset(R.dimen.default_dp_24)
        mResources = resources
    }

    private val mResources: Resources
    private var mViewPager: COUIViewPager2? = null
    /**
     * Reused buffer so onListScroll allocates nothing on each scroll event.
     */
    private val mLocation = IntArray(2)
    private var mHandleScroll = false
    /**
     * Shared by both phases of onListScroll, so after it runs this holds the width-phase offset;
     * onStartNestedScroll reads it.
     */
    private var mCurrentOffset = 0
    /**
     * The app bar's measured height, compared against raw window Y in onListScroll: below it the
     * divider is hidden, and alpha starts rising once the list passes it.
     */
    private var mListFirstChildInitY = 0

    private var mDividerAlphaChangeEndY = 0
    private var mDividerAlphaChangeOffset = 0
    private var mDividerAlphaRange = 0f

    private var mDividerWidthChangeInitY = 0
    private var mDividerWidthChangeEndY = 0
    private var mDividerWidthChangeOffset = 0
    private var mDividerWidthRange = 0f
    private var mMarginLeftRight = 0   // 分割线增加margin

    private var mTitleTop = 0

    private var mChild: View? = null

    private var mManager: RecyclerView.LayoutManager? = null
    private var mDivider: View? = null
    private var mDividerParams: ViewGroup.MarginLayoutParams? = null
    private var mScrollView: View? = null
    private var mSegmentButtonLayout: COUISegmentButtonLayout? = null
    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Setup runs only while no segment button layout has been found; the loop keeps the last
        // match among the app bar's direct children.
        if (mSegmentButtonLayout == null) {
            val childCount = child.childCount
            for (i in 0 until childCount) {
                val childAt = child.getChildAt(i)
                if (childAt is COUISegmentButtonLayout) {
                    mSegmentButtonLayout = childAt
                }
            }
            mViewPager = parent.findViewById(R.id.viewpager)
            // The pager's page views are reached through its first child, cast to RecyclerView, so
            // pages can be looked up by position.
            mManager = (mViewPager?.getChildAt(0) as? RecyclerView)?.layoutManager
            val location = IntArray(2)
            child.getLocationInWindow(location)
            mTitleTop = location[1]
            mListFirstChildInitY = child.measuredHeight
            // Worked thresholds with a 200 px app bar, 30 px alpha offset and 80 px width offset:
            // alpha runs from 200 to 170, and the margins shrink from 170 to 90.
            mDividerAlphaChangeEndY = mListFirstChildInitY - mDividerAlphaChangeOffset
            mDividerWidthChangeInitY = mDividerAlphaChangeEndY
            mDividerWidthChangeEndY = mDividerWidthChangeInitY - mDividerWidthChangeOffset
        }

        // Re-resolved on every start, because the current page, and with it the divider, may have
        // changed since the last scroll.
        mDivider = mManager?.findViewByPosition(
            mViewPager?.currentItem!!
        )
            ?.findViewById(R.id.divider_line)

        if (mDivider != null) {
            mDividerParams = mDivider?.layoutParams as? ViewGroup.MarginLayoutParams
        }

        // A disabled segment layout ends the method before a listener is installed, so the divider
        // stays as it is.
        if (!mSegmentButtonLayout?.isEnabled!!) {
            mHandleScroll = false
            return false
        }
        mScrollView = target
        // setOnScrollChangeListener replaces any earlier listener on the target, so repeated
        // starts do not stack callbacks.
        target.setOnScrollChangeListener { _, _, _, _, _ -> onListScroll() }

        mHandleScroll = canChildScrollUp(child) || mCurrentOffset != 0

        return false
    }

    /**
     * True when the target's first visible child sits above the app bar's bottom edge, measured
     * from mTitleTop, or when no target is known yet.
     */
    private fun canChildScrollUp(layout: AppBarLayout): Boolean {
        return mScrollView?.let {
            getViewPositionY(it) < layout.measuredHeight
        } ?: true
    }

    /**
     * Window Y of the first visible child, or of the view itself when none is visible, taken
     * relative to the app bar's top as cached in mTitleTop.
     */
    private fun getViewPositionY(view: View): Int {
        if (view is ViewGroup && view.childCount > 0) {
            var i = 0
            val count = view.childCount
            while (i < count) {
                if (view.getChildAt(i).visibility == View.VISIBLE) {
                    val child = view.getChildAt(i) ?: view
                    val location = IntArray(2)
                    child.getLocationInWindow(location)
                    return location[1] - mTitleTop
                }
                i++
            }
        }
        val child = view ?: view
        val location = IntArray(2)
        child.getLocationInWindow(location)
        return location[1] - mTitleTop
    }

    // 根据首个可见子项的位置更新分割线透明度和左右边距
    private fun onListScroll() {
        // Nothing to animate until onStartNestedScroll has found a divider on the current page.
        if (mDivider == null) return

        mChild = null
        if (mScrollView is ViewGroup &&
            (mScrollView as ViewGroup).childCount > 0
        ) {
            val viewGroup = mScrollView as ViewGroup
            val count = viewGroup.childCount
            var i = 0
            while (i < count) {
                if (viewGroup.getChildAt(i).visibility == View.VISIBLE) {
                    mChild = viewGroup.getChildAt(i)
                    break
                }
                i++
            }
        }
        if (mChild == null) mChild = mScrollView
        mChild?.getLocationInWindow(mLocation)
        val y = mLocation[1]
        // Alpha phase clamps y to the range from mDividerAlphaChangeEndY to mListFirstChildInitY;
        // with 200 and 170, y = 185 gives offset 15 and alpha 0.5, and y above 200 gives alpha 0.
        if (y < mDividerAlphaChangeEndY) {
            mCurrentOffset = mDividerAlphaChangeOffset
        } else if (y > mListFirstChildInitY) {
            mCurrentOffset = 0
        } else {
            mCurrentOffset = mListFirstChildInitY - y
        }

        // At or above the end threshold the divider is fully opaque; at exactly the threshold the
        // offset already equals the full range, so both branches give 1.
        if (y > mDividerAlphaChangeEndY) {
            mDividerAlphaRange = abs(mCurrentOffset).toFloat() / mDividerAlphaChangeOffset
            mDivider?.alpha = (mDividerAlphaRange)
        } else {
            mDivider?.alpha = (1f)
        }

        // Width phase uses the same clamping; with a start of 170, an end of 90 and an 80 px
        // offset, y = 130 gives offset 40.
        if (y < mDividerWidthChangeEndY) {
            mCurrentOffset = mDividerWidthChangeOffset
        } else if (y > mDividerWidthChangeInitY) {
            mCurrentOffset = 0
        } else {
            mCurrentOffset = mDividerWidthChangeInitY - y
        }

        // Still above the width phase, the full side margins are kept, so the divider stays inset.
        if (y > mDividerWidthChangeInitY) {
            mDividerWidthRange = 0f
            mDividerParams?.setMargins(
                mMarginLeftRight, mDividerParams!!.topMargin,
                mMarginLeftRight, mDividerParams!!.bottomMargin
            )
            mDivider?.layoutParams = mDividerParams
        } else {
            // Continuing the example, range 0.5 with a 24 px margin gives 12 px per side; at or
            // below the end threshold the margins reach 0 and the divider spans the full width.
            mDividerWidthRange = abs(mCurrentOffset).toFloat() / mDividerWidthChangeOffset
            mDividerParams?.setMargins(
                (mMarginLeftRight * (1f - mDividerWidthRange)).toInt(),
                mDividerParams!!.topMargin, (mMarginLeftRight * (1f - mDividerWidthRange)).toInt(), mDividerParams!!.bottomMargin
            )
            // Assigning the mutated params back makes the view request a new layout, so the new
            // margins take effect.
            mDivider?.layoutParams = mDividerParams
        }
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

    /**
     * The AbsListView scroll path drives the same divider update as the scroll-change listener.
     */
    override fun onScroll(
        view: AbsListView,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
        onListScroll()
    }

    companion object {
        private const val TAG = "SmallTabBehavior"
    }
}
