// Stand-in for the nearx track SDK's HTTP client: POSTs the request over HttpURLConnection, the
// parameters in the query string and the signature in the "sign" header.
package com.oplus.nearx.track.internal.upload.net

import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.upload.net.model.TrackResponse
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

object NetworkManager {
    fun buildUploadNetwork(appId: Long, request: TrackRequest) = UploadNetwork(request)

    class UploadNetwork(private val request: TrackRequest) {
        fun sendRequest(): TrackResponse {
            val query = request.params.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
            val conn = URL(if (query.isEmpty()) request.url else "${request.url}?$query").openConnection() as HttpURLConnection
            return try {
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.connectTimeout = request.timeoutMillis
                conn.readTimeout = request.timeoutMillis
                request.headers.forEach { (k, v) -> conn.setRequestProperty(k, v) }
                conn.setRequestProperty("sign", request.sign)
                conn.outputStream.use { it.write(request.body) }
                val code = conn.responseCode
                val body = (if (code < 400) conn.inputStream else conn.errorStream)?.use { it.readBytes() } ?: ByteArray(0)
                val headers = conn.headerFields.filterKeys { it != null }.mapValues { it.value.joinToString(",") }
                TrackResponse(code, conn.responseMessage ?: "", headers, body, body.size.toLong())
            } catch (e: Exception) {
                TrackResponse(-1, e.toString(), body = ByteArray(0), contentLength = 0)
            } finally {
                conn.disconnect()
            }
        }
    }
}
