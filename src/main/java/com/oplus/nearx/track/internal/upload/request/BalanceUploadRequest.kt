/*
 * Sends a payload to the balance endpoint. sendRequest first gzips the content and encrypts it
 * with a key made from the app key. It then builds query parameters that carry the IV and an MD5
 * check value. Next it signs the sorted parameters plus the encrypted body with HMAC-SHA1, keyed
 * by the app secret, and sends the request through NetworkManager. The parameters must exist
 * before the signature, because the signature covers them.
 */
package com.oplus.nearx.track.internal.upload.request

import com.oplus.nearx.track.internal.ext.byteMerger
import com.oplus.nearx.track.internal.ext.compress
import com.oplus.nearx.track.internal.ext.getHmacSHA1
import com.oplus.nearx.track.internal.ext.md5
import com.oplus.nearx.track.internal.upload.net.NetworkManager
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.upload.net.model.TrackResponse
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil
import com.oplus.nearx.track.internal.utils.logger
import java.security.SecureRandom

class BalanceUploadRequest(appId: Long) : BaseUploadRequest(appId) {
    override fun createSignature(params: Map<String, String>, gzipAndAESbody: ByteArray?, appSecret: String): String? {
        // The signed bytes are the sorted "k=v&k=v" parameter string followed by the encrypted
        // body. A null body adds nothing.
        val byteMerger = byteMerger(getUrlParamStr(params).toByteArray(), gzipAndAESbody
            ?: byteArrayOf())

        // If byteMerger returns null, the !! throws NullPointerException.
        return getHmacSHA1(byteMerger!!, appSecret)
    }

    override fun sendRequest(baseUrl: String, content: String): TrackResponse {
        // A null from compression becomes empty bytes, and an encryption failure yields an empty
        // body and an empty IV. The request is still sent in that case.
        val secretStatBody = createSecretStatBody(content.compress() ?: byteArrayOf(), getAppKey())
        val params = generateParams(appId, secretStatBody.second)
        logger.d("TrackBalance", "BalanceUploadRequest sendRequest appId[$appId] newParams=[${params}]")
        // The signature goes only through sign(), not into the parameter map. A null signature is
        // sent as an empty string.
        return NetworkManager.buildUploadNetwork(appId, TrackRequest.Builder()
                .addHeader("Content-Encoding", "gzip")
                .addHeader("Content-Type", "text/json; charset=UTF-8")
                .addParams(params)
                .body(secretStatBody.first)
                .sign(createSignature(params, secretStatBody.first, getAppSecret()) ?: "")
                .setTimeOut()
                .build("$baseUrl/v3/balance/$appId"))
                .sendRequest()
    }

    override fun generateParams(appId: Long, iv: String): Map<String, String> {
        val random = SecureRandom()
        val nonce = ByteArray(20)
        random.nextBytes(nonce)

        // This is whole seconds, truncated, so 1234567 ms gives "1234".
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        // The nonce is a decimal from 1000 to 10999. For example, nextInt returning 42 gives
        // "1042".
        val intNonce = (1000 + random.nextInt(10000)).toString()
        // The MD5 input is appId, nonce, timestamp and the key joined with no separators. For
        // example, appId 7, nonce 1042 and timestamp 1234 hash "710421234" followed by the key.
        val sign = md5(appId.toString() + intNonce + timestamp + CELLAR_SIGN_KEY)
        val brandLabel = PhoneMsgUtil.getUploadBrandLabel()
        return hashMapOf(
                BALANCE_BRAND to brandLabel,
                BALANCE_NONCE to intNonce,
                BALANCE_TIMESTAMP to timestamp,
                BALANCE_SIGN to sign,
                BALANCE_SDK_VERSION to 30422.toString(),
                BALANCE_MODULE_ID to appId.toString()
        ).let {
            // The iv parameter is omitted when encryption produced no IV.
            if (iv.isNotEmpty()) {
                it[BALANCE_IV] = iv
            }
            it
        }
    }



    private companion object {
        const val BALANCE_NONCE = "nonce"
        const val BALANCE_BRAND = "brand"
        const val BALANCE_IV = "iv"
        const val BALANCE_SIGN = "sign"
        const val BALANCE_MODULE_ID = "module_id"
        const val BALANCE_TIMESTAMP = "timestamp"
        const val BALANCE_SDK_VERSION = "sdk_version"
        const val CELLAR_SIGN_KEY = "YOUR_SIGN_KEY"
    }
}
