/*
 * Single-line text view that scrolls text wider than itself using a linear Scroller, then falls
 * back to an end ellipsis. onDraw drives the cycle. While the scroller is running, it applies the
 * offset and requests another frame. When the scroller stops, onDraw starts another pass if
 * scrollCount is below the limit of 1. Otherwise it plays one follow-up pass that moves the text
 * back by the view width, after which it ellipsizes. startActiveScroll resets these counters so
 * the cycle can run again.
 */
package com.oplus.remotecontrol.feature.desktop.view

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.util.LayoutDirection
import android.view.Gravity
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.TextUtilsCompat
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.DeviceUtil
import com.oplus.remotecontrol.feature.server.utilhelper.RecordUsePrivacyInfo

/**
 * 自定义的TextView(支持长文本的滚动显示)
 */
class MarqueeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val scroller = Scroller(context, LinearInterpolator())
    private var isFirstScroll = false
    private var scrollCount = 0

    // 是否是阿拉伯语等布局从右到左的语言
    private var isRtl = false
    private val maxScrollCount = MAX_SCROLL_COUNT
    private var duration = 0
    private val scrollSpeed = SCROLL_SPEED

    init {
        isSingleLine = true
    }

    /**
     * 开始滚动
     * minTextWidth: 整个TextView的宽度
     * textWidth: TextView内文字的宽度
     * 通过滚动距离和滚动速度计算滚动时长
     */
    private fun startScroll() {
        val minTextWidth = width
        val textWidth = paint.measureText(text.toString()).toInt()
        // Text that fits is never scrolled and scrollCount stays unchanged. onDraw therefore calls
        // this again on later draws, but because nothing invalidates, no extra frames are forced.
        if (textWidth > minTextWidth) {
            isFirstScroll = true
            // Distance is the text width plus the view width, and speed is 31dp per second
            // converted to px. For example, text 600px, view 300px and density 3 give 900 / 93 *
            // 1000 = 9677ms.
            duration = ((textWidth + minTextWidth) / (scrollSpeed *
                    resources.displayMetrics.density) * SCROLL_SPEED_UNIT).toInt()
            isRtl = (TextUtilsCompat.getLayoutDirectionFromLocale(resources.configuration.locales.get(0))
                    == LayoutDirection.RTL)
            LogUtils.d(TAG, "startScroll $isRtl")
            if (isRtl) {
                gravity = Gravity.END
                textDirection = TEXT_DIRECTION_RTL
                // In RTL the pass moves left by the view width, starting from END gravity. In LTR
                // it moves right by the full text width.
                scroller.startScroll(0, 0, -minTextWidth, 0, duration)
            } else {
                gravity = Gravity.START
                textDirection = TEXT_DIRECTION_LTR
                scroller.startScroll(0, 0, textWidth, 0, duration)
            }

            // 记录已滚动的次数
            scrollCount++
            invalidate()
            RecordUsePrivacyInfo.collectUsePrivacyInfo(3, resources.displayMetrics.density.toString(),
                DeviceUtil.getCurrentTimeMillisCalendar())
        }
    }

    /**
     * 绘制文字, 并根据滚动状态继续滚动或显示省略号
     *
     * @param canvas Canvas
     */
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when {
            // computeScrollOffset advances currX and returns true while a pass is running.
            // postInvalidate keeps frames coming until the pass ends.
            scroller.computeScrollOffset() -> {
                scrollTo(scroller.currX, 0)
                postInvalidate()
            }
            // With a limit of 1, this branch starts the single counted pass after the first idle
            // draw.
            scrollCount < maxScrollCount -> {
                startScroll()
            }
            // Entered once after the counted passes. Clearing isFirstScroll afterwards means the
            // next idle draw reaches the ellipsis branch.
            isFirstScroll -> {
                LogUtils.d(TAG, "isFirstScroll")
                if (isRtl) {
                    val textWidth = paint.measureText(text.toString()).toInt()
                    scroller.startScroll(textWidth, 0, -width, 0, duration)
                } else {
                    scroller.startScroll(-width, 0, width, 0, duration)
                }
                invalidate()
                isFirstScroll = false
            }
            else -> {
                ellipsize = TextUtils.TruncateAt.END
            }
        }
    }

    /**
     * 重置滚动状态并主动开始滚动
     */
    fun startActiveScroll() {
        // Resets the scroll position and the ellipsis mode, and zeroes scrollCount so the pass
        // limit applies afresh before scrolling starts.
        scrollTo(0, 0)
        ellipsize = TextUtils.TruncateAt.MARQUEE

        if (isFirstScroll) {
            isFirstScroll = false
        }
        scrollCount = 0
        startScroll()
    }

    companion object {
        private const val TAG = "MarqueeTextView"
        private const val MAX_SCROLL_COUNT = 1
        private const val SCROLL_SPEED_UNIT = 1000
        private const val SCROLL_SPEED = 31
    }
}
