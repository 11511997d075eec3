/*
 * Wraps an inflated layout view and serves as the click and touch listener for its sub-views. It
 * forwards each event to an optional sub-view listener along with a sender, which is the object
 * given to setSender or else the wrapper itself. The init block calls onInitClickView and then
 * onInitTouchView, so subclasses attach this wrapper to their views before any subclass property
 * initializer runs. Showing goes through setVisibility, which lets a prepare delegate see the view
 * before it becomes visible.
 */
package com.oplus.remotecontrol.keyboard.view

import android.view.MotionEvent
import android.view.View

import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.keyboard.callback.OnPrepareViewDelegate
import com.oplus.remotecontrol.keyboard.callback.OnSubViewClickListener
import com.oplus.remotecontrol.keyboard.callback.OnSubViewTouchListener

open class XmlView(view: View?) : View.OnClickListener, View.OnTouchListener {
    private var mSelfView: View? = view

    private var mSender: Any? = null

    private var mSubViewClickListener: OnSubViewClickListener? = null
    private var mOnSubViewTouchListener: OnSubViewTouchListener? = null
    private var mOnPrepareViewDelegate: OnPrepareViewDelegate? = null

    fun setOnSubViewClickListener(l: OnSubViewClickListener?) {
        mSubViewClickListener = l
    }

    fun setOnSubViewTouchListener(l: OnSubViewTouchListener?) {
        mOnSubViewTouchListener = l
    }

    fun setOnPrepareViewDelegate(delegate: OnPrepareViewDelegate?) {
        mOnPrepareViewDelegate = delegate
    }

    fun setSender(sender: Any?) {
        mSender = sender
    }

    init {
        onInitView(view)
    }

    fun getView(): View? {
        return mSelfView
    }

    /**
     * Returns false when no sub-view has resId. The root view must be non-null, or getView()!!
     * throws.
     */
    fun performSubViewClick(resId: Int): Boolean {
        val subView: View? = getView()!!.findViewById(resId)
        return subView?.performClick() ?: false
    }

    /**
     * Invalidates each key view listed in KeyboardBaseView.keyId so it redraws. Ids not present in
     * this layout are skipped by the safe call, but mSelfView must be non-null.
     */
    fun updateUI()
    {
        for (id in KeyboardBaseView.keyId) {
            mSelfView!!.findViewById<View>(id)?.invalidate()
        }
    }

    private fun onInitView(view: View?) {
        onInitClickView(view, this)
        onInitTouchView(view, this)
    }

    open fun onInitClickView(view: View?, listener: View.OnClickListener?) {
        LogUtils.d(TAG, "onInitClickView")
    }

    open fun onInitTouchView(view: View?, listener: View.OnTouchListener?) {
        LogUtils.d(TAG, "onInitTouchView")
    }

    /**
     * Clicks are dropped without effect when no sub-view click listener is set.
     */
    override fun onClick(v: View) {
        LogUtils.d(TAG, "XmlView onClick111")
        if (mSubViewClickListener != null) {
            LogUtils.d(TAG, "XmlView onClick")
            val sender = mSender ?: this
            mSubViewClickListener!!.onSubViewClick(sender, v)
        }
    }

    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        if (mOnSubViewTouchListener != null) {
            LogUtils.d(TAG, "XmlView onTouch111" + event?.action)
            val sender = mSender ?: this
            return mOnSubViewTouchListener!!.onSubViewTouch(sender, v, event)
        }
        // Leaves the touch unconsumed when no listener is set, so the view's own touch handling,
        // and with it the click listener, still runs.
        return false
    }

    /**
     * The prepare delegate runs before the visibility changes, and only when the view is being
     * made VISIBLE; INVISIBLE and GONE skip it.
     */
    fun setVisibility(visibility: Int) {
        if (visibility == View.VISIBLE) {
            if (mOnPrepareViewDelegate != null) {
                val sender = mSender ?: this
                mOnPrepareViewDelegate!!.onPrepareView(sender, mSelfView)
            }
        }
        mSelfView!!.visibility = visibility
    }

    fun show() {
        setVisibility(View.VISIBLE)
    }

    fun hide() {
        setVisibility(View.GONE)
    }

    val isShow: Boolean
        get() = mSelfView!!.visibility == View.VISIBLE

    companion object {
        private const val TAG = "XmlView"
    }
}
