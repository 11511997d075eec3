/*
 * Callback a keyboard host implements to receive key sends, key up/down events with a type and
 * pressed flag, the touch-panel views, scene and click-type values, and gesture-guide requests.
 */
package com.oplus.remotecontrol.keyboard.callback

import androidx.constraintlayout.widget.ConstraintLayout
import com.brivatia.sunlogin.manager.widget.TouchView

interface IRemoteQuickCombineClick {
    /**
     * 发送按键的方法
     */
    fun onRemoteQuickCombineClick(data: String?, s: String?)

    fun onRemoteKeyUpDownClick(data: String?, type: Int, pressed: Boolean)

    fun onInitTouchPanelView(touchView: TouchView?, constraintLayoutView: ConstraintLayout?)

    fun recordClickFromScene(mFromScene: Int)
    fun onClickType(value: Int)
    fun onRemoteClickGestureGuide()
}
