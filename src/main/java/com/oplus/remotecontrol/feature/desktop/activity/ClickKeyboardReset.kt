package com.oplus.remotecontrol.feature.desktop.activity

import kotlinx.coroutines.delay

/**
 * Resets [isClickKeyboard] after a delay to prevent rapid keyboard click events.
 */
private suspend fun RemoteControlDesktopActivity.resetClickKeyboardAfterDelay() {
    // isClickKeyboard stays true for 300 ms. Cancelling during the delay leaves it true.
    delay(300L)
    isClickKeyboard = false
}
