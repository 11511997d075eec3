/*
 * Quick-combination screen whose only change from its parent is the layout it supplies.
 */
package com.oplus.remotecontrol.keyboard.fragment

import com.oplus.remotecontrol.feature.keyboard.R

/**
 * description: 自定义组合键Fragment
 */
class QuickCombinationFragment : QuickCombinationParentFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.fragment_quick_combin
    }
}
