/*
 * Loading view for the remote desktop screen. On construction it inflates its layout into itself
 * and keeps a reference to the animation view found by id.
 */
package com.oplus.remotecontrol.feature.desktop.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.oplus.anim.EffectiveAnimationView
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.feature.desktop.R

/**
 * 远控桌面页面的loading view
 */
class RemoteDesktopLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var animationView: EffectiveAnimationView? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        LogUtils.d(TAG, "init")
        // Because attachToRoot is true, the returned view is this layout itself, so the lookup
        // searches the newly added children.
        val view = LayoutInflater.from(context).inflate(R.layout.remote_control_destop_loading, this, true)
        animationView = view.findViewById(R.id.loading_image)
    }

    companion object {
        private const val TAG = "RemoteDesktopLoadingView"
    }
}
