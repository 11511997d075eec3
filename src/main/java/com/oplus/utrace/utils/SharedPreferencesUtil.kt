/*
 * Opens one private "utrace" SharedPreferences file on first use and wraps it in typed read, write
 * and remove helpers. The file is opened only once context.isUserUnlocked() is true. Until then
 * every read returns its default and every write or remove is dropped. Blank keys are ignored in
 * the same way.
 */
package com.oplus.utrace.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

/**
 * Utils to handle access to SharedPreferences.
 */
object SharedPreferencesUtil {
    /**
     * Null until the first open succeeds; after that it is cached and never cleared.
     */
    private var sps: SharedPreferences? = null

    @JvmStatic
    private fun getSps(context: Context): SharedPreferences? {
        // The outer check skips the lock once the file is cached. The inner check stops a second
        // waiting thread from opening it again after the first thread has assigned it.
        if (sps == null && context.isUserUnlocked()) {
            synchronized(this) {
                if (sps == null)
                    sps = context.getSharedPreferences("utrace", Context.MODE_PRIVATE)
            }
        }
        return sps
    }

    @JvmStatic
    fun getBoolean(context: Context, key: String): Boolean {
        return if (key.isBlank()) false else getSps(context)?.getBoolean(key, false) ?: false
    }

    @JvmStatic
    fun getLong(context: Context, key: String): Long {
        return if (key.isBlank()) 0L else getSps(context)?.getLong(key, 0L) ?: 0L
    }

    @JvmStatic
    fun getInt(context: Context, key: String): Int {
        return if (key.isBlank()) 0 else getSps(context)?.getInt(key, 0) ?: 0
    }

    @JvmStatic
    fun getString(context: Context, key: String): String? {
        // Only a blank key gives null; a missing key or unavailable preferences give an empty
        // string.
        return if (key.isBlank()) null else getSps(context)?.getString(key, "") ?: ""
    }

    @SuppressLint("ApplySharedPref")
    @JvmStatic
    fun putInt(context: Context, key: String, value: Int, commit: Boolean = false) {
        // commit = true writes synchronously and blocks the caller; otherwise apply() queues an
        // asynchronous write, as the other put methods always do.
        if (!key.isBlank())
            getSps(context)?.edit()?.apply {
                putInt(key, value)
                if (commit)
                    commit()
                else
                    apply()
            }
    }

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long) {
        if (!key.isBlank())
            getSps(context)?.edit()?.apply {
                putLong(key, value)
                apply()
            }
    }

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) {
        if (!key.isBlank())
            getSps(context)?.edit()?.apply {
                putBoolean(key, value)
                apply()
            }
    }


    @JvmStatic
    fun putString(context: Context, key: String, value: String) {
        if (!key.isBlank())
            getSps(context)?.edit()?.apply {
                putString(key, value)
                apply()
            }
    }

    @JvmStatic
    fun remove(context: Context, key: String) {
        if (!key.isBlank()) {
            getSps(context)?.edit()?.apply {
                remove(key)
                apply()
            }
        }
    }
}
