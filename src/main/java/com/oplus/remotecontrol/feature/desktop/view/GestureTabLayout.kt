/*
 * Horizontal row of text buttons that act as tabs. addTab appends a transparent, equal-width
 * button, and a click on that button calls selectTab with its index. selectTab moves the
 * highlighted background from the previously selected button to the new one, then notifies
 * onTabSelectedListener. The selected index starts at 0 and is the only selection state; it is
 * kept alongside the button list in insertion order.
 */
package com.oplus.remotecontrol.feature.desktop.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.feature.desktop.R

/**
 * 自定义横向的的Tab控件
 */
class GestureTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) :
    LinearLayout(context, attrs) {

    /**
     * Kept in the same order as the child views, so indexOf gives the position that is reported to
     * the listener.
     */
    private val tabButtons = ArrayList<Button>()

    /**
     * 监听, 用于外部获取每次点击的TabButton的position
     */
    var onTabSelectedListener: OnTabSelectedListener? = null
    /**
     * Starts at 0 even though no button is highlighted yet. The first selectTab call clears button
     * 0's background, which is already transparent.
     */
    private var selectedTabIndex = 0

    init {
        orientation = HORIZONTAL
        // The dp value is scaled by the density before truncation, so at density 2.75 this gives
        // 11px.
        val padding = (resources.displayMetrics.density * GESTURE_SPACE_NUM).toInt()
        setPadding(padding, padding, padding, padding)
    }

    /**
     * dp转px
     *
     * @param dpValue dpValue
     * @param context Context
     * @return Float
     */
    private fun dpToPx(dpValue: Float, context: Context): Float {
        // densityDpi / 160 equals the display density, so 14dp at 440dpi gives 440 / 160 * 14 =
        // 38.5px. Unlike the padding values, this result is not truncated to an integer.
        return context.resources.displayMetrics.densityDpi / GESTURE_DP_TO_PX * dpValue
    }

    /**
     * 添加一个Tab
     *
     * @param title Tab的title
     */
    fun addTab(title: String) {
        val tabButton = Button(context)
        tabButton.text = title
        tabButton.setBackgroundColor(Color.TRANSPARENT)
        tabButton.setTextColor(Color.WHITE)
        tabButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(GESTURE_DP_TEXT_SIZE, tabButton.context))
        tabButton.ellipsize = TextUtils.TruncateAt.END
        tabButton.maxLines = 1
        val padding = (tabButton.resources.displayMetrics.density * GESTURE_SPACE_BUTTON_NUM).toInt()
        // A width of 0 with weight 1 makes every tab take an equal share of the row, regardless of
        // how long its title is.
        val layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        tabButton.layoutParams = layoutParams
        tabButton.setPadding(padding, padding, padding, padding)
        // 点击时选中该Button在Tab中的位置
        tabButton.setOnClickListener(View.OnClickListener { selectTab(tabButtons.indexOf(tabButton)) })
        tabButtons.add(tabButton)
        addView(tabButton)
    }

    /**
     * 选定当前被点击的Button
     * 将之前选中的Button背景改成透明
     * 将当前Button背景设为选中样式
     *
     * @param selectedTabIndex 需要选定Button的Position
     */
    fun selectTab(selectedTabIndex: Int) {
        LogUtils.d(TAG, "selectTab $selectedTabIndex")
        // Throws IndexOutOfBoundsException if no tab has been added yet or the index is out of
        // range. The old button is cleared before the new one is highlighted, so reselecting the
        // current tab still leaves it highlighted.
        tabButtons[this.selectedTabIndex].setBackgroundColor(Color.TRANSPARENT)
        tabButtons[selectedTabIndex].setBackgroundResource(R.drawable.background_gesture_tab_btn)
        this.selectedTabIndex = selectedTabIndex
        if (onTabSelectedListener != null) {
            onTabSelectedListener!!.onTabSelected(selectedTabIndex)
        }
    }

    /**
     * Button的点击监听接口
     * 通过public interface OnTabSelectedListener
     * 将按钮对应的position暴露出来
     */
    interface OnTabSelectedListener {
        /**
         * 被点击的Button的position
         *
         * @param position 被点击的Button的position
         */
        fun onTabSelected(position: Int)
    }

    companion object {
        private const val TAG = "GestureTabLayout"
        private const val GESTURE_DP_TEXT_SIZE = 14f
        private const val GESTURE_DP_TO_PX = 160f
        private const val GESTURE_SPACE_NUM = 4
        private const val GESTURE_SPACE_BUTTON_NUM = 6
    }
}
