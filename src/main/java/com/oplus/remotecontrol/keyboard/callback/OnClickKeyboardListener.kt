package com.oplus.remotecontrol.keyboard.callback

/**
 * @Descaption
 * 点击Keyboard按键回调
 */
interface OnClickKeyboardListener {
    /**
     * 点击时触发
     */
    fun onClick(value: Int)
}
