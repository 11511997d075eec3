/*
 * Frame layout that inflates the blur-view layout into itself on construction. Callers can then
 * fill its drop-tips text with a device name through a formatted string resource.
 */
package com.oplus.remotecontrol.feature.desktop.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.feature.filetransfer.R

class RemoteBlurTipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        init(context)
    }

    private fun init(context: Context) {
        LogUtils.d(TAG, "init")
        // With attachToRoot set to true, the inflated views become direct children of this view.
        LayoutInflater.from(context).inflate(R.layout.fragment_blur_view, this, true)
    }

    fun setDeviceName(deviceName: String) {
        LogUtils.d(TAG, "setDeviceName")
        val dropTipsView = findViewById<TextView>(R.id.drop_tips)
        val dropTips = context.getString(R.string.remote_control_drop_tips_from_phone, deviceName)
        // findViewById returns null if the inflated layout has no view with that id. The ?. call
        // then skips setting the text instead of throwing.
        dropTipsView?.text = dropTips
    }

    companion object {
        private const val TAG = "RemoteBlurTipsView"
    }
}
