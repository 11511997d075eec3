/*
 * Base for upload requests. Subclasses build parameters, sign and send, while the base encrypts
 * bodies, reads the app key and secret from the TrackApi instance for appId, and turns parameters
 * into the string that signatures cover.
 */
package com.oplus.nearx.track.internal.upload.request

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.ext.getAESWithCBCPKCS5Padding
import com.oplus.nearx.track.internal.ext.makeSecretKey
import com.oplus.nearx.track.internal.upload.net.model.TrackResponse

abstract class BaseUploadRequest(val appId: Long) {
    abstract fun sendRequest(baseUrl: String, content: String): TrackResponse

    abstract fun generateParams(appId: Long, iv: String): Map<String, String>
    abstract fun createSignature(params: Map<String, String>, gzipAndAESbody: ByteArray?, appSecrets: String): String?


    fun createSecretStatBody(content: ByteArray, appSecrets: String): Pair<ByteArray, String> {

        // Returns the ciphertext and the IV text, or two empty values if encryption yields null.
        return content.getAESWithCBCPKCS5Padding(appSecrets.makeSecretKey()) ?: Pair(byteArrayOf(), "")
    }

    fun getAppKey():String{
        return TrackApi.getInstance(appId).appKey
    }

    fun getAppSecret():String{
        return TrackApi.getInstance(appId).appSecret
    }

    fun getUrlParamStr(params: Map<String, String>): String {
        val stringBuilder = StringBuilder()
        val keyList = ArrayList(params.keys)
        // Sorting keys makes the signed string independent of map order, so {b=2, a=1} gives
        // "a=1&b=2".
        keyList.sort()
        keyList.forEach {
            stringBuilder.append(it)
            stringBuilder.append("=")
            stringBuilder.append(params[it])
            stringBuilder.append("&")
        }
        // Drops the trailing "&".
        return stringBuilder.substring(0, stringBuilder.length - 1)
    }
    companion object {
        private const val TAG = "BaseNetwork"

    }
}
