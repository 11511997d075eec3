/*
 * Settings row that inflates the login_preference layout and keeps a reference to the last bound
 * view.
 */
package com.oplus.remotecontrol.feature.settings.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.PreferenceViewHolder
import com.coui.appcompat.preference.COUIPreference
import com.oplus.remotecontrol.feature.settings.R

class LoginAccountPreference : COUIPreference {
    companion object {
        private const val TAG = "LoginPreference"
    }

    /**
     * Holds the view from the most recent bind and is null until the first bind.
     */
    private var mItemView: View? = null
    private var mContext: Context

    constructor(context: Context) : super(context) {
        mContext = context
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        init(context)
    }

    /**
     * The style arguments are accepted, but only context and attrs reach the base class.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: String?) : super(context, attrs) {
        mContext = context
        init(context)
    }

    private fun init(context: Context) {
        layoutResource = R.layout.login_preference
    }


    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // Overwritten on each bind, so it follows whichever view the list last recycled for this
        // row.
        mItemView = holder.itemView
    }
}
