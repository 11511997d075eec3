// Stand-in for the nearx track SDK's fallback store when the preferences file cannot be opened:
// reads give the defaults, writes are dropped.
package com.oplus.nearx.track.internal.storage.sp

import android.content.SharedPreferences

class EmptySharePreferenceImpl : SharedPreferences, SharedPreferences.Editor {
    override fun getAll(): Map<String, *> = emptyMap<String, Any>()
    override fun getString(key: String?, defValue: String?) = defValue
    override fun getStringSet(key: String?, defValues: Set<String>?) = defValues
    override fun getInt(key: String?, defValue: Int) = defValue
    override fun getLong(key: String?, defValue: Long) = defValue
    override fun getFloat(key: String?, defValue: Float) = defValue
    override fun getBoolean(key: String?, defValue: Boolean) = defValue
    override fun contains(key: String?) = false
    override fun edit(): SharedPreferences.Editor = this
    override fun registerOnSharedPreferenceChangeListener(l: SharedPreferences.OnSharedPreferenceChangeListener?) = Unit
    override fun unregisterOnSharedPreferenceChangeListener(l: SharedPreferences.OnSharedPreferenceChangeListener?) = Unit
    override fun putString(key: String?, value: String?) = this
    override fun putStringSet(key: String?, values: Set<String>?) = this
    override fun putInt(key: String?, value: Int) = this
    override fun putLong(key: String?, value: Long) = this
    override fun putFloat(key: String?, value: Float) = this
    override fun putBoolean(key: String?, value: Boolean) = this
    override fun remove(key: String?) = this
    override fun clear() = this
    override fun commit() = false
    override fun apply() = Unit
}
