/*
 * Fragment for the more menu. onCreateView inflates its layout and passes the root to initView,
 * which calls onClick. Callers set a RemoteDesktopMenuListener through the register method and
 * clear it through the unregister method.
 */
package com.oplus.remotecontrol.feature.desktop.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.feature.desktop.R
import com.oplus.remotecontrol.feature.desktop.inter.RemoteDesktopMenuListener

/** 更多界面 */
class RemoteDesktopMenuMoreFragment(private val mRemoteMoreMainFragment: RemoteMoreMainFragment? = null) :
    Fragment() {

    /**
     * Set by registerRemoteDesktopMenuListener and reset to null by
     * unRegisterRemoteDesktopMenuListener. A second register call replaces the earlier listener.
     */
    private var mRemoteDesktopMenuListener: RemoteDesktopMenuListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d(TAG, "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        LogUtils.d(TAG, "onCreateView")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.fragment_remote_desktop_menu_more,
            container,
            false)
        initView(root)
        return root
    }

    private fun initView(root: View) {
        onClick()
    }

    private fun onClick() {


    }

    fun registerRemoteDesktopMenuListener(
        listener: RemoteDesktopMenuListener
    ) {
        LogUtils.d(TAG, "registerRemoteDesktopMenuListener listener:$listener")
        mRemoteDesktopMenuListener = listener
    }

    fun unRegisterRemoteDesktopMenuListener() {
        mRemoteDesktopMenuListener = null
    }

    companion object {
        private const val TAG = "RemoteDesktopMenuMoreFragment"
    }
}
