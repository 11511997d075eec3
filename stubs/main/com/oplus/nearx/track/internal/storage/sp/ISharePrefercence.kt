// Stand-in for the nearx track SDK's key-value store interface.
package com.oplus.nearx.track.internal.storage.sp

interface ISharePrefercence {
    fun getBoolean(key: String, defValue: Boolean): Boolean
    fun getInt(key: String, defValue: Int): Int
    fun getFloat(key: String, defValue: Float): Float
    fun getString(key: String, defValue: String?): String?
    fun getLong(key: String, defValue: Long): Long
    fun getStringSet(key: String, defValues: Set<String>?): Set<String>?
    fun apply(key: String, value: String)
    fun apply(key: String, value: Int)
    fun apply(key: String, value: Boolean)
    fun apply(key: String, value: Long)
    fun apply(key: String, value: Float)
    fun apply(key: String, value: Set<String>)
    fun removeKey(key: String)
    fun clear()
}
