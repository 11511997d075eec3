/*
 * Wraps an Android SharedPreferences file as an ISharePrefercence. Reads return the stored value
 * or the caller's default, and every write is committed through apply. If opening the file throws,
 * the error is logged and an EmptySharePreferenceImpl takes its place, so all reads and writes go
 * to that object. A single editor, created at construction, serves every write, so each write's
 * apply also commits any edits still pending on that editor.
 */
package com.oplus.nearx.track.internal.storage.sp

import android.content.Context
import android.content.SharedPreferences

import com.oplus.nearx.track.internal.utils.logger

internal class SharePreferenceImpl(context: Context, name: String) :
    ISharePrefercence {

    companion object {
        private const val TAG = "SharePreferenceImpl"
    }

    /**
     * The file is opened once per instance with MODE_PRIVATE, and a failure here never escapes the
     * constructor.
     */
    private val sharedPreference: SharedPreferences = try {
        context.getSharedPreferences(name, Context.MODE_PRIVATE)
    } catch (e: Exception) {
        logger.e(TAG, e.toString())
        EmptySharePreferenceImpl()
    }

    /**
     * This editor is reused for every write instead of calling edit() each time, so edits staged
     * by one call can be committed by another call's apply.
     */
    private val editor: SharedPreferences.Editor = sharedPreference.edit()


    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return sharedPreference.getBoolean(key, defValue)
    }

    override fun getInt(key: String, defValue: Int): Int {
        return sharedPreference.getInt(key, defValue)
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return sharedPreference.getFloat(key, defValue)
    }

    override fun getString(key: String, defValue: String?): String? {
        return sharedPreference.getString(key, defValue)
    }

    override fun getLong(key: String, defValue: Long): Long {
        return sharedPreference.getLong(key, defValue)
    }

    override fun getStringSet(key: String, defValues: Set<String>?): Set<String>? {
        return sharedPreference.getStringSet(key, defValues)
    }

    /**
     * apply updates memory at once and writes to disk asynchronously, so no write failure reaches
     * the caller.
     */
    override fun apply(key: String, value: String) {
        editor.putString(key, value).apply()
    }

    override fun apply(key: String, value: Int) {
        editor.putInt(key, value).apply()
    }

    override fun apply(key: String, value: Boolean) {
        editor.putBoolean(key, value).apply()
    }

    override fun apply(key: String, value: Long) {
        editor.putLong(key, value).apply()
    }

    override fun apply(key: String, value: Float) {
        editor.putFloat(key, value).apply()
    }

    override fun apply(key: String, value: Set<String>) {
        editor.putStringSet(key, value).apply()
    }

    override fun removeKey(key: String) {
        editor.remove(key)
        editor.apply()
    }

    /**
     * Android runs clear before any puts in the same commit, so a put staged on this shared editor
     * but not yet applied survives the clear.
     */
    override fun clear() {
        editor.clear()
        editor.apply()
    }

}
