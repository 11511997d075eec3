/*
 * Settings row whose whole bound view is a button, with a method to change the button's label.
 */
package com.oplus.remotecontrol.feature.settings.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.PreferenceViewHolder
import com.coui.appcompat.button.COUIButton
import com.coui.appcompat.preference.COUIPreference
import com.oplus.remotecontrol.feature.settings.R

class ConnectButtonPreference : COUIPreference {
    private var mContext: Context
    /**
     * Set on bind only if the row's root view is a COUIButton; it stays null before the first
     * bind, and setConnectText then changes nothing.
     */
    private var connectButton: COUIButton? = null

    constructor(context: Context) : super(context) {
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: String?) : super(context, attrs) {
        mContext = context
        init()
    }

    private fun init() {
        layoutResource = R.layout.manual_connec_btn_preference
    }


    private fun initView(viewRoot: View) {
        connectButton = viewRoot as? COUIButton
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        initView(holder.itemView)
    }

    fun setConnectText(text: String) {
        connectButton?.text = text
        // notifyChanged asks the list to rebind this row, which runs initView again.
        notifyChanged()
    }
}
