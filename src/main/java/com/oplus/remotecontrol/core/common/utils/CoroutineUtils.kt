@file:JvmName("CoroutineUtils")

package com.oplus.remotecontrol.core.common.utils

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** A scope named [name] on [context]: see [CommonUtils.createScope]. */
fun createScope(name: String, context: CoroutineContext): CoroutineScope =
    CommonUtils.createScope(name, context)

/** A fresh job for a scope whose children fail alone: `createContext() + Dispatchers.IO`. */
fun createContext(): CoroutineContext = SupervisorJob()

/** The default context of the app's scopes, a [SupervisorJob]: `defaultContext() + Dispatchers.Main`. */
fun defaultContext(): CoroutineContext = SupervisorJob()
