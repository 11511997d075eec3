package com.oplus.remotecontrol.core.common.sp

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's shared preferences under [name]; reading an entry that was never
 * written gives [default]. Every key of the app lives in one file, [SP_FILE_NAME], so the same key
 * read from two places (e.g. "user_notify" in settings and in [SharedPreferencesUtil]) is the same
 * value, and the keyboard pages, which watch this file, hear the click-sound switch. Supported
 * types: Boolean, Int, Long, Float and String.
 *
 *     private var mIsShowUserNotify: Boolean by SharePreference(context, "user_notify", false)
 */
class SharePreference<T>(
    context: Context,
    private val name: String,
    private val default: T
) : ReadWriteProperty<Any?, T> {

    private val prefs: SharedPreferences =
        (context.applicationContext ?: context).getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = read(name, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = write(name, value)

    @Suppress("UNCHECKED_CAST")
    private fun read(key: String, def: T): T = with(prefs) {
        val value: Any? = when (def) {
            is Boolean -> getBoolean(key, def)
            is Int -> getInt(key, def)
            is Long -> getLong(key, def)
            is Float -> getFloat(key, def)
            is String -> getString(key, def)
            null -> getString(key, null)
            else -> throw IllegalArgumentException("SharePreference cannot keep ${def!!::class.java}")
        }
        value as T
    }

    @SuppressLint("CommitPrefEdits")
    private fun write(key: String, value: T) = with(prefs.edit()) {
        when (value) {
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is String -> putString(key, value)
            null -> remove(key)
            else -> throw IllegalArgumentException("SharePreference cannot keep ${value!!::class.java}")
        }
        apply()
    }

    companion object {
        const val SP_FILE_NAME = "com.oplus.remotecontrol.default_prefs"
    }
}
