/*
 * Positive and negative click callbacks, each given the dialog, which may be null.
 */
package com.oplus.remotecontrol.feature.settings.callback

import android.content.DialogInterface

interface WithDrawPrivacyPolicyListener {

    fun onPositiveClick(dialog: DialogInterface?)

    fun onNegativeClick(dialog: DialogInterface?)
}
