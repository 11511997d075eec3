package unnamed

import com.oplus.remotecontrol.core.common.log.LogUtils

/** Error logging of a caught exception: the message so far, then the exception, under the caller's tag. */
object ErrorLogger {
    @JvmStatic
    fun appendAndLog(e: Exception, message: StringBuilder, tag: String) {
        LogUtils.e(tag, message.append(e).toString())
    }
}
