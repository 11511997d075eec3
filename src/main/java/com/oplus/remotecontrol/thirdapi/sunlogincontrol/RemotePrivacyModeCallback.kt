package com.oplus.remotecontrol.thirdapi.sunlogincontrol

/**
 * A single boolean event carrying the privacy switch state.
 */
interface RemotePrivacyModeCallback {
    /**
     * 被控端隐私权限开关通知
     * Switch notification of the privacy permission of the controlled terminal
     */
    fun onGetPrivacyMode(isPrivate: Boolean)
}
