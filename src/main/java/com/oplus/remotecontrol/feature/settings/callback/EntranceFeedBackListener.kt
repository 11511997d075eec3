/*
 * Two no-argument callbacks, one for a positive click and one for a negative click.
 */
package com.oplus.remotecontrol.feature.settings.callback

interface EntranceFeedBackListener {
    fun onPositiveClick()

    fun onNegativeClick()
}
