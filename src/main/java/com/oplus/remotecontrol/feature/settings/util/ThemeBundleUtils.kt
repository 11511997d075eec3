/*
 * Caches two boolean theme resources as object state; both read false until init is called with a
 * context, and only init can change them.
 */
package com.oplus.remotecontrol.feature.settings.util

import android.content.Context
import com.oplus.remotecontrol.feature.settings.R

object ThemeBundleUtils {

    var immersiveTheme: Boolean = false
        private set

    var statusWhite: Boolean = false
        private set

    @JvmStatic
    fun init(context: Context) {
        immersiveTheme = context.resources.getBoolean(R.bool.is_immersive_theme)
        statusWhite = context.resources.getBoolean(R.bool.is_status_white)
    }

}
