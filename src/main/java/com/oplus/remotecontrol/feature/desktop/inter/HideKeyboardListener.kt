/*
 * Callback for a hide click, with a flag for showing or hiding the keyboard view.
 */
package com.oplus.remotecontrol.feature.desktop.inter

interface HideKeyboardListener {
    fun onHideClick(showOrHideKeyBoardView: Boolean)
}
