/*
 * Callbacks for the remote desktop menu, one per menu action, each taking no arguments and
 * returning nothing. An implementer must handle every entry, from power and screen controls to
 * sending files.
 */
package com.oplus.remotecontrol.feature.desktop.inter

interface RemoteDesktopMenuListener {
    fun onSwitchWindowsClick()
    fun onShutDownClick()
    fun onRestartClick()
    fun onSleepClick()
    fun onGestureGuideClick()
    fun onSwitchScreenClick()
    fun onFlipScreensClick()
    fun onPrivacyModeClick()
    fun onMicrophoneClick()
    fun onDispatchCenterClick()
    fun onLockScreenClick()
    fun onSharpnessOfPictureClick()
    fun onKeyBoardMusicClick()
    fun onSoundClick()
    fun onScreenRotationClick()
    fun onProgramDockClick()
    fun onTaskManagerClick()
    fun onStartupPlatformClick()
    fun onSendFileClick()

}
