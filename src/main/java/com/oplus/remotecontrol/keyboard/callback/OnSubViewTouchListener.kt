package com.oplus.remotecontrol.keyboard.callback

import android.view.MotionEvent
import android.view.View

/**
 * @Descaption
 * SubView触摸回调
 */
fun interface OnSubViewTouchListener {
    /**
     * 触摸时触发
     */
    fun onSubViewTouch(data: Any?, view: View?, event: MotionEvent?): Boolean
}
