package com.oplus.remotecontrol.keyboard.window.fragment

import android.view.View
import android.widget.TextView
import com.oplus.remotecontrol.keyboard.callback.IRemoteQuickCombineClick

/**
 * 将快捷键点击事件转换为 对应的点击事件.
 */
private fun dispatchQuickCombineClick(
    click: IRemoteQuickCombineClick,
    keyFirst: String,
    keySecond: String,
    view: View,
) {
    // Only the two key strings reach the callback.
    click.onRemoteQuickCombineClick(keyFirst, keySecond)
}

/**
 * 快捷键的点击事件.
 *
 * @param remoteQuickCombineClick 快捷键点击的回调.
 * @param keyFirst 第一个键.
 * @param keySecond 第二个键.
 */
fun TextView.onQuickCombineClick(
    remoteQuickCombineClick: IRemoteQuickCombineClick,
    keyFirst: String,
    keySecond: String,
) {
    // Replaces any earlier click listener on this TextView; every click sends the same two key
    // strings.
    this.setOnClickListener { view ->
        dispatchQuickCombineClick(remoteQuickCombineClick, keyFirst, keySecond, view)
    }
}
