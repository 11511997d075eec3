package com.oplus.remotecontrol.feature.service.processor

import android.os.Bundle

/**
 * One handler of the core service, chosen by its processor tag. [syncProcess] answers on the
 * binder thread; [asyncProcess] runs in the service's coroutine scope and answers through the
 * callback binder in the bundle.
 */
interface IProcessor {
    fun onCreate()

    fun onDestroy()

    fun getProcessorTag(): String

    fun cancelAllProcess(args: String, extra: Bundle?, code: Int)

    fun syncProcess(method: String, args: String, extra: Bundle?, code: Int): Bundle?

    suspend fun asyncProcess(method: String, args: String, extra: Bundle?, code: Int)
}
