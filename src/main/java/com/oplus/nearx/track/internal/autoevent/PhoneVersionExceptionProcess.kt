/*
 * Exception process that accepts every throwable, attaches no extra key-value properties, and
 * reports the phone's version code as the module version.
 */
package com.oplus.nearx.track.internal.autoevent

import com.oplus.nearx.track.IExceptionProcess
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil
import com.oplus.nearx.visulization_assist.TrackSerializable

class PhoneVersionExceptionProcess : IExceptionProcess {
    override fun filter(thread: Thread?, e: Throwable): Boolean {
        return true
    }

    override fun getKvProperties(): TrackSerializable? {
        return null
    }

    override fun getModuleVersion(): String {
        return PhoneMsgUtil.getVersionCode().toString()
    }

}
