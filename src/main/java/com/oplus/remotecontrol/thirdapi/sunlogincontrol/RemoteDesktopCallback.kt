/*
 * Receives remote desktop session events: screen enumeration, cursor display, host and screen
 * switches, the arrival of the resolution list, the first and later frames, and the user being
 * kicked. onDisplayChanged and onSwitchScreenEvent hand an Int result back to the caller.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol

interface RemoteDesktopCallback {
    fun onEnumScreen(onlineScreenSize: Int)

    /**
     * 当前被控端的鼠标是否显示，以及控制端是否使用本地鼠标显示
     */
    fun onDisplayChanged(localDisplayCursor: Int, allowAHACursor: Int, cursorDisplay: Int): Int

    /**
     *  当前正在查看的屏幕是否发生改变
     * nScreenNo主控端改变查看屏幕的序号,nVncHost 当前主屏幕显示的(0从1开始)
     * 当前正在查看的屏幕，以便查找其他主机的屏幕的时候，可以显示该灰色
     * nCurScreen当前查看的屏幕(nVncHost 当前主屏幕显示的(0从1开始)) nCurScreen不为0才表示正常显示屏幕，否则为灰色
     */
    fun onSwitchHostEvent(nScreenNo: Int, nCurScreen: Int)

    /**
     * Like onDisplayChanged, this returns an Int to the event source rather than Unit.
     */
    fun onSwitchScreenEvent(onlineFlagValue: Int): Int

    /**
     * 当前分辨率列表拉取成功
     */
    fun onScreenResolutionListReceived()

    /**
     * 第一次帧数显示出来
     */
    fun onFirstFrame()

    /**             
     * 用户被踢掉
     */
    fun onKickUser(nCode: Int)

    /**
     * 帧数下标，用于判断当前真实帧数刷新量
     */
    fun onNewFrame(frameId: Int)
}
