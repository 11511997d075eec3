/*
 * A LinearLayout that inflates a circular scroll control and turns drags of its inner
 * DragFloatActionButton into throttled scroll events for an OnScrollListener, with optional
 * linear-motor haptics. The caller passes touch events to setEvent, which hands each one to the
 * button. The button reports back through setResult, which either stops vibration at an edge or,
 * at most once per TIME_GAP, vibrates, reports a signed distance and swaps the arrow icons.
 * setCenterY must be called before moveScoller so that maxDesY is measured from the right origin.
 */
package com.oplus.remotecontrol.mouse.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.oplus.content.OplusFeatureConfigManager
import com.oplus.os.LinearmotorVibrator
import com.oplus.os.WaveformEffect
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.DeviceUtil
import com.oplus.remotecontrol.core.common.utils.KeyBoardUtils
import com.oplus.remotecontrol.feature.mouse.R
import com.oplus.remotecontrol.feature.server.utilhelper.RecordUsePrivacyInfo

class CircleScroll : LinearLayout {

    /**
     * Both vibrator fields stay null unless init finds the linear-motor feature, so the vibrate
     * and cancel calls do nothing when it is absent.
     */
    private var linearmotorVibrator: LinearmotorVibrator? = null
    private var waveformEffect: WaveformEffect? = null
    private var mContext: Context? = null
    private var onScrollListener: OnScrollListener? = null
    private var mCircleBg: LinearLayout? = null
    private var mCircleScroll: View? = null
    private var mIvButton: DragFloatActionButton? = null
    private var mLLScroll: ImageView? = null
    private var mCircleIcon: ImageView? = null
    private var mCircleIconUp: ImageView? = null
    private var mCircleIconDown: ImageView? = null
    /**
     * centerY is set by setCenterY and subtracted in moveScoller; it stays 0 until set.
     */
    private var centerY = 0f
    private var maxDesY = 0f
    private var circleX = 0f
    private var circleY = 0f

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0) : super(context, attrs, defStyle) {
        this.mContext = context
        mCircleScroll = LayoutInflater.from(context).inflate(R.layout.layout_circle_scroll, this, true)
        // init must follow inflation, because every findViewById in it searches the inflated
        // mCircleScroll.
        init()
    }

    constructor(context: Context) : super(context) {
        this.mContext = context
        mCircleScroll = LayoutInflater.from(context).inflate(R.layout.layout_circle_scroll, this, true)
        init()
    }

    @SuppressLint("WrongConstant")
    fun init() {
        LogUtils.d(TAG, "init()")
        val hasMotor = OplusFeatureConfigManager.getInstance()
            .hasFeature("oplus.software.vibrator_lmvibrator")
        val button = mCircleScroll?.findViewById<DragFloatActionButton>(R.id.iv_button)
        if (hasMotor) {
            linearmotorVibrator = mContext?.getSystemService("linearmotor") as LinearmotorVibrator
            waveformEffect = WaveformEffect.Builder()
                .setEffectType(0)
                .setEffectLoop(false)
                .setStrengthSettingEnabled(false)
                .setEffectStrength(EFFECT_VALUE)
                .setUsageHint(13)
                .build()
        }
        mCircleBg = mCircleScroll?.findViewById(R.id.layout_circle_sroll)
        mCircleIcon = mCircleScroll?.findViewById(R.id.iv_circle_icon)
        mCircleIconUp = mCircleScroll?.findViewById(R.id.iv_circle_up)
        mCircleIconDown = mCircleScroll?.findViewById(R.id.iv_circle_down)
        mLLScroll = mCircleScroll?.findViewById(R.id.ll_scroll)
        mIvButton = button
        mIvButton?.isHapticFeedbackEnabled = true
        mIvButton?.setMoveListen(object : DragFloatActionButton.DragFloatListen {
            // lastTime starts at 0, so the first non-edge move always passes the throttle.
            private var lastTime: Long = 0

            override fun setResult(isEdge: Boolean, isUp: Boolean, isShow: Boolean, dis: Int, event: MotionEvent) {
                LogUtils.d(TAG, "DragFloatListen,ACTION_MOVE")
                // Edge reports skip the throttle entirely, so vibration stops and both arrows hide
                // immediately.
                if (isEdge) {
                    endVibrator()
                    mCircleIconUp?.visibility = INVISIBLE
                    mCircleIconDown?.visibility = INVISIBLE
                    return
                }
                val current = System.currentTimeMillis()
                // 限制滚动事件的触发频率
                if (current - lastTime > TIME_GAP) {
                    lastTime = System.currentTimeMillis()
                    startVibrator()
                    val scollLength = getScrollLength()
                    // Upward drags give a negative distance, for example -100 on Windows and -1
                    // otherwise. isShow goes in the listener's second argument.
                    onScrollListener?.onScroll(isUp, isShow, if (isUp) -scollLength else scollLength, event)

                    // The icon pointing opposite to the drag is shown, and the other is hidden.
                    if (isUp) {
                        mCircleIconUp?.visibility = INVISIBLE
                        mCircleIconDown?.visibility = VISIBLE
                    } else {
                        mCircleIconUp?.visibility = VISIBLE
                        mCircleIconDown?.visibility = INVISIBLE
                    }
                }
            }

        })
    }

    /**
     * Returns 100 when KeyBoardUtils reports a Windows OS, and 1 otherwise.
     */
    private fun getScrollLength(): Int {
        return if (KeyBoardUtils.isWindowsOS()) {
            WINDOWS_SCROLL_LENGTH
        } else {
            1
        }
    }

    /**
     * Cancels with the same effect object that startVibrator plays.
     */
    private fun endVibrator() {
        linearmotorVibrator?.let {
            it.cancelVibrate(waveformEffect)
        }
    }

    /**
     * The feature is checked again on each call, and only the log line differs when it is missing.
     */
    private fun startVibrator() {
        if (OplusFeatureConfigManager.getInstance()
                .hasFeature("oplus.software.vibrator_lmvibrator")
        ) {
            LogUtils.d("CustomMouseWindow", "startVibrator")
            linearmotorVibrator?.let {
                it.vibrate(waveformEffect)
            }
        } else {
            LogUtils.d("CustomMouseWindow", "not support startVibrator")
        }
    }

    /**
     * Every event shows the view and stores the circle coordinates, but only ACTION_MOVE
     * recomputes maxDesY. For example, with density 3, rawY 500 and centerY 400, maxDesY is 198 +
     * 100 = 298.
     */
    fun moveScoller(circleX: Float, circleY: Float, event: MotionEvent) {
        this.circleX = circleX
        this.circleY = circleY
        visibility = VISIBLE
        if (event.action == MotionEvent.ACTION_MOVE) {
            maxDesY = dp2px(DIP_VALUE, context) + event.rawY - centerY
            invalidate()
        }
    }

    /**
     * 设置竖直方向上的中心点
     * @param centerY
     */
    fun setCenterY(centerY: Float) {
        this.centerY = centerY
    }

    /**
     * Each conversion also records the display density through RecordUsePrivacyInfo before
     * scaling.
     */
    fun dp2px(float: Float, context: Context): Float {
        val scale = context.resources.displayMetrics.density
        RecordUsePrivacyInfo.collectUsePrivacyInfo(3, "" + scale, DeviceUtil.getCurrentTimeMillisCalendar())
        return float * scale
    }

    interface OnScrollListener {
        fun onScroll(isUp: Boolean, isEdge: Boolean, distance: Int, event: MotionEvent)
        fun onHScroll(isUp: Boolean, isEdge: Boolean, distance: Int)
    }

    /**
     * A null event reaches neither doMove nor the ACTION_UP check. On release, vibration is
     * cancelled after the button has handled the event.
     */
    fun setEvent(event: MotionEvent?) {
        event?.let {
            mIvButton?.doMove(it)   // DragFloatActionButton 消费事件
        }
        val action = event?.action
        if (action == MotionEvent.ACTION_UP) {
            endVibrator()
        }
    }

    fun setOnScrollListener(onScrollListener: OnScrollListener) {
        this.onScrollListener = onScrollListener
    }

    /**
     * TIME_GAP is in milliseconds, EFFECT_VALUE is the waveform strength and DIP_VALUE is in dp.
     */
    companion object {
        private const val TAG = "CircleScroll"
        private const val TIME_GAP = 180
        private const val EFFECT_VALUE = 800
        private const val WINDOWS_SCROLL_LENGTH = 100
        private const val DIP_VALUE = 66f

    }
}
