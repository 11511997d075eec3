/*
 * Callback for a hide click that carries an integer type.
 */
package com.oplus.remotecontrol.feature.desktop.inter

interface HideViewListener {
    fun onHideClick(type: Int)
}
