package com.oplus.remotecontrol.keyboard.callback

import android.view.View

/**
 * @Descaption
 * SubView单击回调
 */
fun interface OnSubViewClickListener {
    /**
     * 单击时触发
     */
    fun onSubViewClick(data: Any?, view: View?)
}
