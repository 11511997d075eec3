/*
 * Adds remote-config version exchange to every HTTP call through this OkHttp interceptor. Before
 * the request goes out, it gathers product name/version pairs from the remote config manager of
 * each registered track app id and sends them as one header. If the response carries the same
 * header, each "name:version" item in it is dispatched. Names starting with "compass_" go straight
 * to every app's remote config manager. Other names are queued on the app-level upload worker with
 * a random delay.
 */
package com.oplus.nearx.track.internal.remoteconfig.cloudconfig

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.content.ContextManager
import com.oplus.nearx.track.internal.upload.TrackUploadManager
import com.oplus.nearx.track.internal.utils.logger

import kotlin.random.Random

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 云控更新通知 Interceptor
 * 请求时在 header "TAP-APP-CONF-VER" 中带上各产品的版本，根据响应中同名 header 判断是否需要更新
 */
class CloudCtrlUpdateInterceptor : Interceptor {

    companion object {
        private const val TAG = "CloudCtrlUpdateInterceptor"

        private const val CLOUD_CONFIG_VER = "TAP-APP-CONF-VER"

        /**
         * Ten minutes in milliseconds (600,000), used as the exclusive upper bound of the random
         * delay before a non-compass update is handled.
         */
        private const val MAX_HASH_TIME: Long = 10 * 60 * 1000
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()

        // The header is always added; with no app ids, or none reporting products, its value is an
        // empty string.
        request.addHeader(CLOUD_CONFIG_VER, getStrategy())

        val response = chain.proceed(request.build())
        val header = response.header(CLOUD_CONFIG_VER)
        header?.let {
            dealResponseCloudConfigVerHeader(it)
        }
        return response
    }

    /**
     * Builds a value such as "compass_a:3,compass_b:5"; the map keeps insertion order, and a
     * product name reported by several app ids keeps the version of the last one visited.
     */
    private fun getStrategy(): String {
        val configParams = mutableMapOf<String, String>()
        val trackAppIdList = ContextManager.getTrackAppIdList()
        trackAppIdList?.forEach { trackAppId ->
            TrackApi.getInstance(trackAppId).remoteConfigManager.productVersion.forEach {
                logger.d(TAG, "appId=[$trackAppId] productVersion=${it.first to it.second}")
                configParams[it.first] = it.second.toString()
            }
        }

        return configParams.entries.map {
            "${it.key}:${it.value}"
        }.joinToString(",")
    }


    /**
     * Takes a header value such as "compass_a:4,1234:2" and handles each comma-separated item on
     * its own.
     */
    internal  fun dealResponseCloudConfigVerHeader(result: String) {
        logger.d("GatewayUpdate", "gateway exists update, result=[$result]")
        result.split(",").forEach {
            val split = it.split(":")
            // Items without a colon are skipped; fields after the second are ignored.
            if (split.size < 2) {
                return@forEach
            }
            val productName = split.first()
            // A non-numeric version is treated as 0 rather than dropping the item.
            val productVersion = split[1].toIntOrNull() ?: 0
            when {
                productName.startsWith("compass_") -> {
                    // A failure is logged instead of thrown, so the response still reaches the
                    // caller; app ids after the failing one are not notified for this item.
                    try {
                        ContextManager.getTrackAppIdList()?.forEach { trackAppId ->
                            TrackApi.getInstance(trackAppId).remoteConfigManager.notifyUpdate(
                                productName,
                                productVersion
                            )
                        }
                    } catch (e: Throwable) {
                        logger.e(TAG, "Throwable error=[$e]")
                    }
                }
                else -> {
                    val trackApi: TrackApi? = TrackApi.getInstanceForApp()
                    if (trackApi != null) {
                        val uploadManager = trackApi.trackUploadManager as TrackUploadManager
                        // A delay drawn from [0, 600000) ms spreads the follow-up work out in
                        // time.
                        val delay = Random.nextLong(0, MAX_HASH_TIME)
                        // Only the exact name "50351" is sent with message code 50351; every other
                        // non-compass name uses 1281.
                        if (productName == "50351") {
                            uploadManager.worker.sendDelayNotifyUpdateMessage(
                                50351,
                                delay,
                                productName, productVersion
                            )
                        } else {
                            uploadManager.worker.sendDelayNotifyUpdateMessage(
                                1281,
                                delay,
                                productName, productVersion
                            )
                        }
                    } else {
                        logger.w(TAG, "trackApi for app is null")
                    }
                }
            }
        }
    }
}
