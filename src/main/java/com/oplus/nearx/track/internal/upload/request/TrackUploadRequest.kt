/*
 * Sends a payload to the v3_1 endpoint under the SDK logo path. sendRequest gzips the content and
 * encrypts it with a key made from the app secret. It then builds parameters for app key, brand,
 * IV, nonce, timestamp and SDK version. It signs those parameters with the body using SHA-256. The
 * signature is sent both as the sign parameter and through sign().
 */
package com.oplus.nearx.track.internal.upload.request

import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.ext.byteMerger
import com.oplus.nearx.track.internal.ext.compress
import com.oplus.nearx.track.internal.ext.sha256
import com.oplus.nearx.track.internal.upload.net.NetworkManager
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.upload.net.model.TrackResponse
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil
import com.oplus.nearx.track.internal.utils.logger
import java.security.SecureRandom

class TrackUploadRequest(appId: Long) : BaseUploadRequest(appId) {
    override fun createSignature(params: Map<String, String>, gzipAndAESbody: ByteArray?, appSecret: String): String? {
        val paramStr = getUrlParamStr(params)
        //拼接数据
        return sha256(byteMerger(paramStr.toByteArray(), gzipAndAESbody ?: byteArrayOf())?.let { byteMerger(it, appSecret.toByteArray()) }!!)
    }

    override fun sendRequest(baseUrl: String, content: String): TrackResponse {
        val secretStatBody = createSecretStatBody(content.compress() ?: byteArrayOf(), getAppSecret())
        val params = generateParams(appId, secretStatBody.second)
        // The signature is computed before sign is added, so the sign parameter itself is not
        // covered by it.
        val signSign = createSignature(params, secretStatBody.first, getAppSecret()) ?: ""
        // Copying leaves the signed params map unchanged while the sent map also carries sign.
        val newParams = HashMap<String, String>().apply {
            putAll(params)
            put(SIGN_SIGN, signSign)
        }
        logger.d("TrackUpload", "TrackUploadRequest sendRequest appId[$appId] sign[$signSign] newParams=[$newParams]")

        return NetworkManager.buildUploadNetwork(appId, TrackRequest.Builder()
                .addHeader("Content-Encoding", "gzip")
                .addHeader("Content-Type", "text/json; charset=UTF-8")
                .addParams(newParams)
                .body(secretStatBody.first)
                .sign(signSign)
                .setTimeOut()
                .build("$baseUrl/v3_1/${GlobalConfigHelper.getSdkLogo()}/$appId"))
                .sendRequest()
    }

    override fun generateParams(appId: Long, iv: String): Map<String, String> {

        val random = SecureRandom()

        val nonce = ByteArray(20)
        random.nextBytes(nonce)
        val mAppKey = getAppKey()

        // The nonce falls from 1000 to 10999, so nextInt returning 5 gives "1005".
        val intNonce = (1000 + random.nextInt(10000)).toString()

        // This is whole seconds, truncated, so 9999 ms gives "9".
        val timestamp = (System.currentTimeMillis() / 1000).toString()



        return HashMap<String, String>().apply {

            // An empty app key or brand is left out rather than sent empty, which also keeps it
            // out of the signed string.
            if (mAppKey.isNotEmpty()) {
                put(APP_KEY, mAppKey)
            }
            val uploadBrandLabel = PhoneMsgUtil.getUploadBrandLabel()
            if (uploadBrandLabel.isNotEmpty()) {
                put("brand", uploadBrandLabel)
            }
            // 加密用的iv
            if (iv.isNotEmpty()) {
                put("iv", iv)
            }
            // 一个用于生产签名的随机文本
            if (intNonce.isNotEmpty()) {
                put("nonce", intNonce)
            }
            // timestamp and sdk_version are always added, so the map handed to getUrlParamStr is
            // never empty.
            put(TIME_STAMP, timestamp)
            put(SDK_VERSION, 30422.toString())
        }
    }



    private companion object {
        // time stamp
        private const val TIME_STAMP = "timestamp"

        // APP key
        private const val APP_KEY = "app_key"
        private const val SDK_VERSION = "sdk_version"
        private const val SIGN_SIGN = "sign"
    }
}
