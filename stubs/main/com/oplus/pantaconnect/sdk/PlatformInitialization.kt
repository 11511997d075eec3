// Stand-in for the PantaConnect SDK's platform state: the app context it was started with.
package com.oplus.pantaconnect.sdk

import android.content.Context

object PlatformInitialization {
    lateinit var context: Context
}
