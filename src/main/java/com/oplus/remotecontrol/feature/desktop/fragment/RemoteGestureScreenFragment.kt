/*
 * Fragment for the gesture guide page. onCreateView inflates fragment_remote_gesture_screen and
 * keeps the root and its three guide children in fields. onCreate caches the context, and the
 * configuration and destroy callbacks only log.
 */
package com.oplus.remotecontrol.feature.desktop.fragment

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.feature.desktop.R

/** 手势页面 */
class RemoteGestureScreenFragment : Fragment() {

    private var mView: View? = null
    private var gestureGuideFirst: View? = null
    private var gestureGuideSecond: View? = null
    private var gestureGuideThird: View? = null
    private var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d(TAG, "onCreate")
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_remote_gesture_screen,
            container,
            false)
        // findViewById returns null when the id is missing from the inflated layout, in which case
        // these fields stay null.
        gestureGuideFirst = mView?.findViewById(R.id.gesture_guide_first)
        gestureGuideSecond = mView?.findViewById(R.id.gesture_guide_second)
        gestureGuideThird = mView?.findViewById(R.id.gesture_guide_third)
        // mView was just assigned the inflated view, so the non-null assertion holds.
        return mView!!
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.d(TAG, "onConfigurationChanged")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d(TAG, "onDestroy")
    }

    companion object {
        private const val TAG = "RemoteGestureScreenFragment"
    }
}
