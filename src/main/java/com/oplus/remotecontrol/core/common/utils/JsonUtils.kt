@file:JvmName("JsonUtils")

package com.oplus.remotecontrol.core.common.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import com.oplus.remotecontrol.core.common.log.LogUtils

private const val TAG = "JsonUtils"

/**
 * The app's one Gson. Numbers read into an untyped place (Any, Map<String, Any>) come back as Long
 * when whole and Double otherwise, which is what the readers of IPC maps cast them to.
 */
val appGson: Gson = GsonBuilder()
    .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
    .create()

/** This value as JSON; null for null or when Gson cannot write it. */
fun Any?.toJson(): String? {
    if (this == null) return null
    return try {
        appGson.toJson(this)
    } catch (e: Exception) {
        LogUtils.e(TAG, "toJson failed: $e")
        null
    }
}

/** This JSON read as a [T] (generic types such as IpcBaseResponse<List<X>> included); null for null, blank or bad JSON. */
inline fun <reified T> String?.toObject(): T? {
    if (this.isNullOrBlank()) return null
    return try {
        appGson.fromJson<T>(this, object : TypeToken<T>() {}.type)
    } catch (e: Exception) {
        LogUtils.e("JsonUtils", "toObject failed: $e")
        null
    }
}
