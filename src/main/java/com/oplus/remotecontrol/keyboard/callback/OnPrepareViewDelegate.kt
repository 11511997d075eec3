package com.oplus.remotecontrol.keyboard.callback

import android.view.View

/**
 * @Descaption
 * 延迟初始化View
 */
interface OnPrepareViewDelegate {

    /**
     * 构造View
     */
    fun onPrepareView(data: Any?, view: View?)
}
