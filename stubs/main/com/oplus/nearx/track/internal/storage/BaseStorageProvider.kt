// Stand-in for the nearx track SDK's base of its cross-process providers: a provider may start
// before the SDK in its process, so it hands the SDK the application context.
package com.oplus.nearx.track.internal.storage

import android.content.ContentProvider
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper

abstract class BaseStorageProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        context?.applicationContext?.let { GlobalConfigHelper.context = it }
        return true
    }
}
