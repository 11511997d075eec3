package com.oplus.remotecontrol.keyboard.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the keyboard panel's fragments: keeps the host context and activity while attached,
 * inflates [getLayoutResId] and hands the view to [initViews].
 */
abstract class BaseFragment : Fragment() {
    @JvmField
    protected var mContext: Context? = null

    @JvmField
    protected var mActivity: Activity? = null

    abstract fun getLayoutResId(): Int

    open fun initViews(view: View) {}

    fun getMContext(): Context? = mContext

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        mActivity = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getLayoutResId(), container, false)
        initViews(view)
        return view
    }
}
