// Stand-in for the PantaConnect SDK's tagged logger, over the SDK's Logger (logcat by default).
package com.oplus.pantaconnect.sdk.logger

class SdkLogger private constructor(private val tag: String) {
    fun info(msg: String) = sink.log(Logger.Level.INFO, tag, msg)

    fun warning(msg: String) = sink.log(Logger.Level.WARNING, tag, msg)

    fun error(msg: String?) = sink.log(Logger.Level.ERROR, tag, msg ?: "")

    fun printPTCSdkInfo() = info("PantaConnect SDK client")

    companion object {
        private val sink: Logger = AndroidLogger()

        @JvmStatic
        fun getDefault(tag: String) = SdkLogger(tag)
    }
}
