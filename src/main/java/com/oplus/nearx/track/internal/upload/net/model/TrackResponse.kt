/*
 * Holds the result of an upload call: status, message, headers, raw body bytes, content length,
 * and extra values read back through a generic lookup. Equality and hashing cover all six fields.
 */
package com.oplus.nearx.track.internal.upload.net.model

data class TrackResponse(val code: Int, val message: String, val header: Map<String, String> = mutableMapOf(), val body: ByteArray, val contentLength: Long, private val configs: MutableMap<String, Any> = mutableMapOf()) {
    fun <T> config(key: String): T? {
        // The cast is unchecked, so a wrong T fails with ClassCastException only where the caller
        // uses the value. A missing key yields null.
        return configs[key] as T?
    }

    val isSuccess: Boolean
        get() = code == 200

    // body is compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TrackResponse

        if (code != other.code) return false
        if (message != other.message) return false
        if (header != other.header) return false
        if (!body.contentEquals(other.body)) return false
        if (contentLength != other.contentLength) return false
        if (configs != other.configs) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code
        result = 31 * result + message.hashCode()
        result = 31 * result + header.hashCode()
        // contentHashCode matches the content-based equals, so equal bodies in different arrays
        // hash alike.
        result = 31 * result + body.contentHashCode()
        result = 31 * result + contentLength.hashCode()
        result = 31 * result + configs.hashCode()
        return result
    }
}
