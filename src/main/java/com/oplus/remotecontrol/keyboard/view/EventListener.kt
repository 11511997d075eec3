/*
 * Gathers view callbacks in one object. Plain clicks and view preparation are only logged, while
 * sub-view clicks and touches are handed on to delegates set through the two setters. The
 * delegates are lateinit, so each setter must run before its first forwarded call, or Kotlin
 * throws UninitializedPropertyAccessException.
 */
package com.oplus.remotecontrol.keyboard.view

import android.view.MotionEvent
import android.view.View
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.keyboard.callback.OnPrepareViewDelegate
import com.oplus.remotecontrol.keyboard.callback.OnSubViewClickListener
import com.oplus.remotecontrol.keyboard.callback.OnSubViewTouchListener

class EventListener : View.OnClickListener, OnPrepareViewDelegate, OnSubViewClickListener, OnSubViewTouchListener {
    companion object {
        private const val TAG = "EventListener"
    }

    private lateinit var onSubViewClickListener: OnSubViewClickListener
    private lateinit var onSubViewTouchListener: OnSubViewTouchListener

    /**
     * Only logs the view id; no delegate is involved.
     */
    override fun onClick(v: View) {
        LogUtils.d(TAG, "EventListener onClick${v.id}")
    }


    override fun onPrepareView(obj: Any?, view: View?) {
        LogUtils.d(TAG , "EventListener onPrepareView")
    }

    override fun onSubViewClick(obj: Any?, view: View?) {
        LogUtils.d(TAG, "EventListener onSubViewClick")
        onSubViewClickListener.onSubViewClick(obj, view)
    }

    /**
     * Ignores the delegate's result and always reports the touch as handled.
     */
    override fun onSubViewTouch(obj: Any?, view: View?, event: MotionEvent?) : Boolean {
        onSubViewTouchListener.onSubViewTouch(obj, view, event)
        return true
    }

    fun setSubViewClickClick(onSubViewClickListener: OnSubViewClickListener) {
        this.onSubViewClickListener = onSubViewClickListener
    }

    fun setSubViewTouchClick(onSubViewTouchListener: OnSubViewTouchListener) {
        this.onSubViewTouchListener = onSubViewTouchListener
    }


}
