// Stand-in for the nearx track SDK's Bundle readers: a missing or mistyped value reads as the default.
package com.oplus.nearx.track.internal.ext

import android.os.Bundle

internal fun Bundle.getLongSafely(key: String): Long = runCatching { getLong(key) }.getOrDefault(0L)

internal fun Bundle.getIntSafely(key: String, def: Int = 0): Int = runCatching { getInt(key, def) }.getOrDefault(def)

internal fun Bundle.getStringSafely(key: String): String? = runCatching { getString(key) }.getOrNull()

internal fun Bundle.getStringArrayListSafely(key: String): ArrayList<String>? =
    runCatching { getStringArrayList(key) }.getOrNull()

internal fun Bundle.getLongArraySafely(key: String): LongArray? = runCatching { getLongArray(key) }.getOrNull()
