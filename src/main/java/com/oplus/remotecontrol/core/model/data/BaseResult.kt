/*
 * Pairs a String result code with optional data, which is null by default.
 */
package com.oplus.remotecontrol.core.model.data

import androidx.annotation.Keep

@Keep
data class BaseResult<T>(val code: String, val data: T? = null)
