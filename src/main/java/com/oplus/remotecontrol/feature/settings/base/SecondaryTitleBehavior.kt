/*
 * Fades in a divider line under the app bar, then widens it, as the content below scrolls. The
 * CoordinatorLayout calls onStartNestedScroll, which runs initBehavior to record the scroll target
 * and, on the first call, to look up the toolbar and divider; it then declines the nested scroll.
 * The target's scroll-change listener, the AbsListView callback and InitBehaviorScrollListener all
 * call onListScroll. That method measures how far the first visible child has moved above a
 * reference Y and passes the distance to updateView. Over the first mDividerAlphaChangeOffset
 * pixels of that distance the divider fades in, and over the next mDividerWidthChangeOffset pixels
 * its side margins shrink.
 */
package com.oplus.remotecontrol.feature.settings.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.coui.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import com.oplus.remotecontrol.feature.settings.R

class SecondaryTitleBehavior constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : CoordinatorLayout.Behavior<AppBarLayout>(context, attrs), AbsListView.OnScrollListener {
    companion object {
        private var INT_ZERO: Int = 0
        private var INT_ONE: Int = 1
        private var FLOAT_ZERO: Float = 0f
        private var FLOAT_ONE: Float = 1f
    }

    private var mContext: Context = context
    private var mToolbar: COUIToolbar? = null
    private var mDividerLine: View? = null
    private var mDividerParam: AppBarLayout.LayoutParams? = null
    private var mDividerLineMargin = 0
    private var mDividerWidthChangeOffset = 0
    private var mDividerAlphaChangeOffset = 0
    private var mDividerHeight = 0
    private var mScrollView: ViewGroup? = null
    /**
     * The window Y that the reference child's position is compared against; it is set once in
     * initBehavior.
     */
    private var mTargetViewInitY = 0
    private var mChild: View? = null
    /**
     * A buffer reused by getLocationInWindow; index 1 holds the Y coordinate.
     */
    private val mListViewLocation = IntArray(2)

    init {
        val resources = context.resources
        mDividerLineMargin =
            context.resources.getDimensionPixelOffset(R.dimen.default_dp_18)
        mDividerWidthChangeOffset =
            resources.getDimensionPixelOffset(R.dimen.default_dp_25)
        mDividerAlphaChangeOffset =
            resources.getDimensionPixelOffset(R.dimen.default_dp_10)
        mDividerHeight =
            resources.getDimensionPixelSize(com.support.toolbar.R.dimen.toolbar_divider_height)
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int,
    ): Boolean {
        initBehavior(child, target)
        // Returning false keeps this behavior out of the nested scroll; the call serves only as a
        // hook for initialization.
        return false
    }

    private fun getDividerAlphaRatio(change: Float): Float {
        // For example, if mDividerAlphaChangeOffset were 30 px, a change of 15 gives 0.5 and a
        // change of 45 is clamped to 1; a negative change gives 0.
        val dividerLineAlphaRatio: Float = (change) / mDividerAlphaChangeOffset
        return when {
            dividerLineAlphaRatio > FLOAT_ONE -> FLOAT_ONE
            dividerLineAlphaRatio < FLOAT_ZERO -> FLOAT_ZERO
            else -> dividerLineAlphaRatio
        }
    }

    private fun getDividerWidthRatio(change: Float): Float {
        // Width only starts to change once the alpha has reached 1. For example, with an alpha
        // offset of 30 and a width offset of 60, a change of 60 gives (60 - 30) / 60 = 0.5.
        val dividerLineWidthRatio = ((change) - mDividerAlphaChangeOffset) /
                mDividerWidthChangeOffset
        return when {
            dividerLineWidthRatio > FLOAT_ONE -> FLOAT_ONE
            dividerLineWidthRatio < FLOAT_ZERO -> FLOAT_ZERO
            else -> dividerLineWidthRatio
        }
    }

    internal fun onListScroll() {
        // Reset so that a child found in an earlier pass is not reused after it is no longer
        // visible.
        mChild = null
        val childCount = mScrollView?.childCount ?: INT_ZERO
        if (childCount > INT_ZERO) {
            // Use the first visible child as the reference view
            for (i in INT_ZERO until (mScrollView?.childCount ?: INT_ZERO)) {
                val it = mScrollView?.getChildAt(i)
                if (it != null && it.visibility == View.VISIBLE) {
                    mChild = it
                    break
                }
            }
        }

        if (mChild == null) {
            // Falls back to the scroll view itself when it has no visible child. If mScrollView is
            // also null, the location buffer keeps the values from the last call.
            mChild = mScrollView
        }
        mChild?.getLocationInWindow(mListViewLocation)
        // A positive change means the reference view has moved above mTargetViewInitY; for
        // example, an init Y of 200 and a current Y of 150 give 50.
        updateView((mTargetViewInitY - mListViewLocation[1]).toFloat())
    }

    private fun updateView(change: Float) {
        val dividerAlphaRatio = getDividerAlphaRatio(change)
        val dividerWidthRatio = getDividerWidthRatio(change)
        // The margin is mDividerLineMargin times (1 - widthRatio). It is the full margin at ratio
        // 0 and falls to 0 at ratio 1, when the divider spans the whole width.
        mDividerLine?.let { divider ->
            mDividerParam?.let { param ->
                (mDividerLineMargin * (INT_ONE - dividerWidthRatio)).toInt()
                    .let { margin ->
                        param.setMargins(
                            margin,
                            param.topMargin,
                            margin,
                            param.bottomMargin
                        )
                    }
            }
            // Assigning the layout params again makes the view apply the new margins.
            mDividerLine?.layoutParams = mDividerParam
            mDividerLine?.alpha = dividerAlphaRatio
        }
    }

    fun initBehavior(appbarLayout: AppBarLayout, target: View) {
        // The target is replaced on every nested scroll start, so the behavior follows whichever
        // view last began one; a target that is not a ViewGroup leaves it null.
        mScrollView = if (target is ViewGroup) (target as ViewGroup) else null
        // The lookups, the reference Y and the listener are set up only while mToolbar is null.
        // This block therefore runs once, unless R.id.toolbar is not found.
        if (mToolbar == null) {
            mToolbar = appbarLayout.findViewById(R.id.toolbar)
            mDividerLine = appbarLayout.findViewById(R.id.divider_line)
            mDividerParam = mDividerLine?.layoutParams as? AppBarLayout.LayoutParams
            // The reference Y is the app bar's measured height minus the divider height, plus one
            // more dimension offset.
            mTargetViewInitY = (appbarLayout.measuredHeight - mDividerHeight) +
                mContext.resources.getDimensionPixelOffset(R.dimen.default_dp_12)
            // Only the target seen on the first call gets this listener; later targets reach
            // onListScroll through the other callbacks.
            target.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                onListScroll()
            }
        }
    }

    override fun onScroll(
        absListView: AbsListView,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int,
    ) {
        onListScroll()
    }

    /**
     * No update is needed here, because onScroll already reacts to every position change.
     */
    override fun onScrollStateChanged(absListView: AbsListView, scrollState: Int) {
        // do nothing
    }
}
