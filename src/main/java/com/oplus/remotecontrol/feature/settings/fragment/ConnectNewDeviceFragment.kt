/*
 * Hosts a two-tab page in which a segment button bar and a COUIViewPager2 stay in step. Tapping a
 * segment moves the pager with an eased animation and tells the host activity, while the pager's
 * scroll and selection callbacks are passed back to the segment bar. The login flag and the
 * starting tab come from the fragment arguments, and the login flag is handed to each child page
 * when the adapter creates it. Each page creation also uploads a BI event carrying the tab index.
 * onViewCreated must fill the labels, the arguments and the view fields before initViewpager runs,
 * because the adapter and the callbacks read them.
 */
package com.oplus.remotecontrol.feature.settings.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.coui.appcompat.animation.COUIMoveEaseInterpolator
import com.coui.appcompat.segmentbutton.COUISegmentButtonLayout
import com.coui.appcompat.viewpager.COUIViewPager2
import com.coui.appcompat.viewpager.adapter.COUIFragmentStateAdapter
import com.oplus.remotecontrol.core.common.bi.BiHelper
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.feature.settings.R
import com.oplus.remotecontrol.feature.settings.base.BaseSettingsFragment

class ConnectNewDeviceFragment : BaseSettingsFragment() {

    companion object {
        const val TAG = "NewDeviceConnect_Fragment"
        /**
         * Animation duration the pager gets after a segment tap.
         */
        const val TIME_400 = 400
    }

    /**
     * The number of labels sets the adapter's item count, so label index 0 belongs to page 0 and
     * label index 1 to page 1.
     */
    private var mTabNames: Array<String>? = null
    private var mIsLogin: Boolean = false
    /**
     * Index of the tab shown first, taken from the "CurrentItem" argument.
     */
    private var mCurrentItem: Int = 0

    private var mCouiSegmentButtonLayout: COUISegmentButtonLayout? = null
    /**
     * Taken from the hosting context. It is null when that context does not implement the
     * interface, and then tab changes are not reported.
     */
    private var listener: OnSelectedSegmentChangeListener? = null
    private var viewpager: COUIViewPager2? = null

    /**
     * Implemented by the host to learn which tab the user picked on the segment bar.
     */
    interface OnSelectedSegmentChangeListener {
        fun onFragmentCurrentItem(item: Int)
    }

    override fun getTitle(): String = getString(R.string.remote_control_connect_new_device)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_device_connect, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mTabNames = arrayOf(
            getString(R.string.remote_control_same_account_connect), getString(R.string.remote_control_password_connect)
        )
        listener = context as? OnSelectedSegmentChangeListener
        // Comparing with true turns a missing arguments bundle into false.
        mIsLogin = arguments?.getBoolean("isLogin", false) == true
        // Falls back to 0, the first tab, when there is no bundle; a bundle without the key also
        // gives 0.
        mCurrentItem = arguments?.getInt("CurrentItem") ?: 0
        viewpager = view.findViewById(R.id.viewpager)
        mCouiSegmentButtonLayout = view.findViewById(R.id.tab_layout)
        mCouiSegmentButtonLayout?.let {
            it.setSegmentButtons(mTabNames)
            // Only the target position is used; it drives the pager and is passed on to the host
            // listener.
            it.setOnSelectedSegmentChangeListener { _, positionTo, _ ->
                viewpager?.setCurrentItem(positionTo)
                viewpager?.setDuration(TIME_400)
                viewpager?.setInterpolator(COUIMoveEaseInterpolator())
                listener?.onFragmentCurrentItem(positionTo)
                LogUtils.d(TAG, "setOnSelectedSegmentChangeListener positionTo $positionTo")
            }
        }
        // Runs last because the adapter and the callbacks read the fields set above.
        initViewpager()
    }

    /**
     * 键盘隐藏
     */
    private fun hideKeyboard() {
        LogUtils.d(TAG, "hideKeyboard")
        val inputMethodManager = mContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(this@ConnectNewDeviceFragment.view?.windowToken, 0)
    }

    /**
     * 初始化子页
     */
    private fun initViewpager() {
        LogUtils.d(TAG, "initViewpager $mCurrentItem")
        // Puts the segment bar on the starting tab in the idle state, so it is correct before any
        // pager callback arrives.
        mCouiSegmentButtonLayout?.onPageSelected(mCurrentItem)
        mCouiSegmentButtonLayout?.onPageScrollStateChanged(ViewPager2.SCROLL_STATE_IDLE)
        val adapter = object : COUIFragmentStateAdapter(requireActivity()) {
            override fun createFragment(position: Int): Fragment {
                LogUtils.d(TAG, "createFragment $position")
                // The BI event is sent from inside createFragment, so it goes out whenever the
                // adapter builds a page, not when the user views it.
                newDeviceBi(position)
                val fragment: Fragment?
                when (position) {
                    // Position 0 gives the same-account page; any other position gives the manual
                    // page, and both get the login flag.
                    0 -> {
                        fragment = SameAccountConnectFragment()
                        fragment.setIsLogin(mIsLogin)
                    }
                    else -> {
                        fragment = ManualConnectFragment()
                        fragment.setIsLogin(mIsLogin)
                    }
                }
                return fragment
            }

            override fun getItemCount(): Int {
                // Gives 0 if the labels are not set, which leaves the pager empty.
                return mTabNames?.size ?: 0
            }
        }
        viewpager?.let {
            // ViewPager2's first child is its internal RecyclerView; turning off its nested
            // scrolling keeps page swipes from being passed to scrolling parents.
            it.getChildAt(0).isNestedScrollingEnabled = false
            // With two pages, a limit of 1 keeps the page that is not shown alive as well.
            it.offscreenPageLimit = 1
            it.adapter = adapter
            // false jumps straight to the starting tab with no scroll animation.
            it.setCurrentItem(mCurrentItem, false)
            // Passes pager state to the segment bar, the reverse of the segment listener, so
            // swiping and tapping both keep the two in step.
            it.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    mCouiSegmentButtonLayout?.onPageScrollStateChanged(state)
                    LogUtils.d(TAG, "onPageScrollStateChanged state $state ")
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    mCouiSegmentButtonLayout?.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    LogUtils.d(
                        TAG,
                        "position $position  positionOffset $positionOffset positionOffsetPixels $positionOffsetPixels"
                    )
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    mCouiSegmentButtonLayout?.onPageSelected(position)
                    LogUtils.d(TAG, "onPageSelected position $position ")
                    // Moving to page 0 hides the soft keyboard, so a keyboard opened on the other
                    // page does not stay over it.
                    if (position == 0) {
                        hideKeyboard()
                    }
                }
            })
        }
    }

    /**
     *BI
     */
    private fun newDeviceBi(connectStyle: Int) {
        // Nothing is uploaded while mContext is null; connectStyle is the page position, 0 or 1.
        mContext?.let {
            BiHelper.Builder(it).event("start_remote_control_new_device_panel").logTag(
                "2024120201"
            ).data("data_remote_control_new_device_style", connectStyle).upload()
        }
    }
}
