/*
 * Exception process whose filter limits it to SDK-originated throwables; it adds no extra
 * properties and reports a fixed version string.
 */
package com.oplus.nearx.track.internal.autoevent

import com.oplus.nearx.track.IExceptionProcess
import com.oplus.nearx.track.internal.utils.stackMsg
import com.oplus.nearx.visulization_assist.TrackSerializable

class SdkPackageExceptionProcess : IExceptionProcess {
    // Only accepts exceptions whose stack trace passes through the tracking SDK
    override fun filter(thread: Thread?, e: Throwable): Boolean {
        // The match is case-sensitive, since ignoreCase is false.
        return e.stackMsg.contains("com.oplus.nearx.track", false)
    }

    override fun getKvProperties(): TrackSerializable? {
        return null
    }

    override fun getModuleVersion(): String {
        return "3.4.22"
    }
}
