package com.oplus.remotecontrol.keyboard.callback

import android.view.View

/**
 * @Descaption
 * SubView长按回调
 */
interface OnSubViewLongClickListener {
    /**
     * 长按时触发
     */
    fun onSubViewLongClick(view: View?)
}
