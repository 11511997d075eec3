/*
 * Supplies the two gesture guide pages to a ViewPager2. It picks tablet or phone fragments through
 * FlavorUtils.isDeviceTypeTablet each time it is asked. The fragments property exposes the current
 * list, so callers can reach the page instances on display.
 */
package com.oplus.remotecontrol.feature.desktop.widgets

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.oplus.remotecontrol.core.common.utils.FlavorUtils
import com.oplus.remotecontrol.feature.desktop.fragment.RemoteGestureScreenFragment
import com.oplus.remotecontrol.feature.desktop.fragment.RemoteGestureScreenPadFragment
import com.oplus.remotecontrol.feature.desktop.fragment.RemoteGestureTouchFragment
import com.oplus.remotecontrol.feature.desktop.fragment.RemoteGestureTouchPadFragment

class GestureViewPagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {
    /**
     * Both lists are built once per adapter. createFragment builds a new instance each time and
     * stores it in place of the old one.
     */
    private val phoneFragments = mutableListOf<Fragment>(
        RemoteGestureScreenFragment(),
        RemoteGestureTouchFragment()
    )
    private val padFragments = mutableListOf<Fragment>(
        RemoteGestureScreenPadFragment(),
        RemoteGestureTouchPadFragment()
    )
    val fragments: List<Fragment>
        get() {
            return if (FlavorUtils.isDeviceTypeTablet()) padFragments else phoneFragments
        }

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * Position 0 gives the screen fragment, and any other position gives the touch fragment. The
     * new instance is stored in the list so that readers of fragments, such as setPadGestureSplit,
     * reach the fragment the pager displays. The pager asks only for positions below getItemCount,
     * which is 2.
     */
    override fun createFragment(position: Int): Fragment {
        val isTablet = FlavorUtils.isDeviceTypeTablet()
        val fragment: Fragment = if (isTablet) {
            if (position == 0) RemoteGestureScreenPadFragment() else RemoteGestureTouchPadFragment()
        } else {
            if (position == 0) RemoteGestureScreenFragment() else RemoteGestureTouchFragment()
        }
        (if (isTablet) padFragments else phoneFragments)[position] = fragment
        return fragment
    }
}
