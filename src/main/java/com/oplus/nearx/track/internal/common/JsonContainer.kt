/*
 * Wraps a JSONObject parsed from text and offers typed reads that do not throw on a missing, null
 * or mistyped key. Numbers fall back to zero, Boolean to false, and String, object or array to
 * null. Each getter checks isEmpty before reading.
 */
package com.oplus.nearx.track.internal.common

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class JsonContainer private constructor(private val jsonObject: JSONObject) {

    companion object {
        @Throws(JSONException::class)
        fun create(data: String): JsonContainer {
            // Malformed text makes the JSONObject constructor throw, and the exception passes to
            // the caller; @Throws declares it for Java callers.
            return JsonContainer(JSONObject(data))
        }
    }

    /**
     * isNull is true both for an absent key and for a value of JSONObject.NULL.
     */
    fun isEmpty(key: String): Boolean {
        //要么值不存在，要么值为null（仅JSONObject.NULL而非普通null）
        return jsonObject.isNull(key) || jsonObject.opt(key) == null
    }

    fun getBoolean(key: String): Boolean {
        return try {
            if (isEmpty(key)) false else jsonObject.getBoolean(key)
        } catch (e: JSONException) {
            false
        }
    }

    fun getDouble(key: String): Double {
        return try {
            if (isEmpty(key)) 0.0 else jsonObject.getDouble(key)
        } catch (e: JSONException) {
            0.0
        }
    }

    fun getFloat(key: String): Float {
        return try {
            // Read as a double and narrowed, so precision beyond Float is lost.
            if (isEmpty(key)) 0.0F else jsonObject.getDouble(key).toFloat()
        } catch (e: JSONException) {
            0.0F
        }
    }

    fun getInt(key: String): Int {
        return try {
            // A value such as "abc" makes getInt throw; the catch turns that into 0.
            if (isEmpty(key)) 0 else jsonObject.getInt(key)
        } catch (e: JSONException) {
            0
        }
    }

    fun getLong(key: String): Long {
        return try {
            if (isEmpty(key)) 0L else jsonObject.getLong(key)
        } catch (e: JSONException) {
            0L
        }
    }

    fun getString(key: String): String? {
        // optString gives the text form of non-string values, e.g. a number 5 becomes "5".
        return if (isEmpty(key)) null else jsonObject.optString(key)
    }

    fun getJSONObject(key: String): JSONObject? {
        // optJSONObject returns null for a non-object value, so no try is needed here.
        return if (isEmpty(key)) null else jsonObject.optJSONObject(key)
    }

    fun getJSONArray(key: String): JSONArray? {
        return try {
            // getJSONArray throws for a non-array value; the catch returns null instead.
            if (isEmpty(key)) null else jsonObject.getJSONArray(key)
        } catch (e: JSONException) {
            null
        }
    }

    override fun toString(): String {
        return jsonObject.toString()
    }

}
