// Stand-in for the nearx track SDK's upload request: URL, query parameters, headers, signature
// and body.
package com.oplus.nearx.track.internal.upload.net.model

class TrackRequest private constructor(
    val url: String,
    val headers: Map<String, String>,
    val params: Map<String, String>,
    val body: ByteArray,
    val sign: String,
    val timeoutMillis: Int,
) {
    class Builder {
        private val headers = LinkedHashMap<String, String>()
        private val params = LinkedHashMap<String, String>()
        private var body = ByteArray(0)
        private var sign = ""
        private var timeoutMillis = 0

        fun addHeader(key: String, value: String) = apply { headers[key] = value }

        fun addParams(map: Map<String, String>) = apply { params.putAll(map) }

        fun body(bytes: ByteArray) = apply { body = bytes }

        fun sign(value: String) = apply { sign = value }

        /** The SDK's connect and read timeout, 30 s. */
        fun setTimeOut() = apply { timeoutMillis = 30_000 }

        fun build(url: String) = TrackRequest(url, headers, params, body, sign, timeoutMillis)
    }
}
