/*
 * Builds the key-value maps attached to trace events and sends two kinds of event through the
 * uploader that AcAccountManager returns. networkErrorTrace and binderDepthTrace each fetch the
 * uploader and log and return when it is null. Otherwise they assemble a map carrying the SDK
 * version and a formatted timestamp, and upload it under the system id with their own log tag and
 * event id. The mapOf helpers only build maps for callers and keep no state. Id, access and
 * refresh tokens and the auth code are reduced by presenceOf to "empty" or "not empty", so their
 * values never enter a map.
 */
package com.platform.usercenter.account.ams.trace

import android.content.Context

import com.platform.usercenter.account.ams.AcAccountManager
import com.platform.usercenter.account.ams.ITraceUploader
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.apis.beans.AcRefreshTokenResponse
import com.platform.usercenter.account.ams.ipc.AuthResponse
import com.platform.usercenter.account.oauth.beans.AcOAuthResult
import com.platform.usercenter.common.util.AcAppHelper
import com.platform.usercenter.common.util.AcDateUtils
import com.platform.usercenter.common.util.AcEnvUtil
import com.platform.usercenter.common.util.AcLogUtil

/**
 * 日志上报
 */
object AcTraceHelper {

    /**
     * Tag passed to every AcLogUtil call in this object.
     */
    private const val TAG = "TraceHelper"

    internal const val TRACE_SYSTEM_KEY = "2130"
    /**
     * System id passed as the first argument of both upload calls here.
     */
    internal const val TRACE_SYSTEM_ID = "3012"
    const val TRACE_SYSTEM_SECRET = "YOUR_TRACE_SYSTEM_SECRET"

    /**
     * Log tag used by binderDepthTrace, paired with AUTH_EVENT_ID as its event id.
     */
    private const val AUTH_LOG_TAG = "100"
    /**
     * Log tag for networkErrorTrace, whose event id is the literal AccountSdk_network.
     */
    private const val TECH_LOG_TAG = "106"
    private const val AUTH_EVENT_ID = "100000"

    /**
     * 网络请求失败
     */
    @JvmStatic
    fun networkErrorTrace(
        bizAppId: String,
        bizAppKey: String,
        methodId: String,
        params: String,
        host: String,
        pkgName: String,
        pkgVersion: String,
        timeStamp: Long,
        code: Int,
        message: String,
        traceId: String
    ) {
        // Any Exception from the uploader, version or date helpers is caught and logged with the
        // traceId instead of reaching the caller.
        try {
            // Returning the AcLogUtil.e call ends the function after logging when no uploader is
            // available, and nothing is kept for a later upload.
            val uploader = AcAccountManager.getTraceUploader()
                ?: return AcLogUtil.e(
                    TAG,
                    "networkErrorTrace fail! uploader is null, code: $code, message: $message, traceId: $traceId"
                )
            // code is stored as its decimal string, so 404 becomes "404". timeStamp goes through
            // AcDateUtils rather than being sent as raw millis.
            val map = mapOf(
                "bizAppId" to bizAppId,
                "bizAppKey" to bizAppKey,
                "method_id" to methodId,
                "params" to params,
                "host" to host,
                "pkgName" to pkgName,
                "pkgVersion" to pkgVersion,
                "sdkVersion" to AcAppHelper.getSdkVersionName(),
                "timeStamp" to AcDateUtils.toDateString(timeStamp),
                "code" to "$code",
                "message" to message,
                "sdk_trace_id" to traceId
            )
            uploader.upload(TRACE_SYSTEM_ID, TECH_LOG_TAG, "AccountSdk_network", map)
            AcLogUtil.i(TAG, "networkErrorTrace upload, code: $code, message: $message, traceId: $traceId")
        } catch (e: Exception) {
            // Only the traceId is logged on failure, and the exception itself is dropped.
            AcLogUtil.e(TAG, "networkErrorTrace upload failed, traceId: $traceId")
        }
    }

    /**
     * Binder深度上报
     */
    fun binderDepthTrace(
        bizAppId: String,
        bizAppKey: String,
        pkgName: String,
        pkgVersion: String,
        timeStamp: Long,
        code: Int,
        message: String,
        traceId: String
    ) {
        // Unlike networkErrorTrace there is no try/catch here, so exceptions from the uploader or
        // helpers propagate to the caller.
        val uploader = AcAccountManager.getTraceUploader()
            ?: return AcLogUtil.e(
                TAG,
                "binderDepthTrace fail! uploader is null, code: $code, message: $message, traceId: $traceId"
            )
        // method_id is fixed to binder_depth, and there are no params or host entries.
        val map = mapOf(
            "bizAppId" to bizAppId,
            "bizAppKey" to bizAppKey,
            "method_id" to "binder_depth",
            "pkgName" to pkgName,
            "pkgVersion" to pkgVersion,
            "sdkVersion" to AcAppHelper.getSdkVersionName(),
            "timeStamp" to AcDateUtils.toDateString(timeStamp),
            "code" to "$code",
            "message" to message,
            "sdk_trace_id" to traceId
        )
        uploader.upload(TRACE_SYSTEM_ID, AUTH_LOG_TAG, AUTH_EVENT_ID, map)
        AcLogUtil.i(TAG, "binderDepthTrace upload, code: $code, message: $message, traceId: $traceId")
    }


    /**
     * Returns a fresh id from AcAppHelper.getUuid on each call. Passed as traceId above, it lands
     * in sdk_trace_id and in the log lines.
     */
    @JvmStatic
    /**
     * 创建跟踪ID
     */
    fun createTraceId(): String {
        return AcAppHelper.getUuid()
    }

    /**
     * 通用请求Map
     */
    fun mapOfNetRequest(bizAppId: String, bizAppKey: String, host: String): Map<String, Any?> {
        return mapOf(
            "bizAppId" to bizAppId,
            "bizAppKey" to bizAppKey,
            "host" to host
        )
    }

    /**
     * 通用回复Map
     */
    @JvmStatic
    fun mapOfNetResponse(host: String, code: Int, message: String?): Map<String, Any?> {
        // The map is mutable so message is added only when non-null; a null message leaves the key
        // absent rather than mapped to null. code is stringified, so 500 becomes "500".
        val map = mutableMapOf<String, Any>(
            "host" to host,
            "code" to "$code"
        )
        message?.let {
            map["message"] = it
        }
        return map
    }

    /**
     * OAuth请求Map
     */
    @JvmStatic
    fun mapOfOAuthRequest(context: Context): Map<String, Any?> {
        // threadId is the id of the thread calling this method and is stored as a Long, not a
        // String.
        val pkgName = AcEnvUtil.getPkgName(context)
        return mapOf(
            "threadId" to Thread.currentThread().id,
            "pkgName" to pkgName,
            "appVersion" to AcEnvUtil.getPkgVersion(context),
            "sdkVersion" to AcAppHelper.getSdkVersionName()
        )
    }

    /**
     * OAuth回复Map
     */
    @JvmStatic
    fun mapOfOAuthResponse(
        context: Context,
        bizAppId: String,
        bizAppKey: String,
        response: AcApiResponse<*>
    ): Map<String, Any?> {
        val pkgName = AcEnvUtil.getPkgName(context)
        // msg falls back to an empty string when null, so the key is always present. code keeps
        // the response's own type.
        return mapOf(
            "bizAppId" to bizAppId,
            "bizAppKey" to bizAppKey,
            "threadId" to Thread.currentThread().id,
            "pkgName" to pkgName,
            "code" to response.code,
            "msg" to (response.msg ?: "")
        )
    }

    /**
     * OAuth结果Map
     */
    @JvmStatic
    fun mapOfOAuthResult(response: AcApiResponse<AcOAuthResult>): Map<String, Any?> {
        // With data present the map holds only ac, set to "empty" or "not empty". With null data
        // the result is an empty map.
        return (response.data?.let { data ->
            mapOf("ac" to presenceOf(data.authCode))
        } ?: emptyMap<String, String>())
    }

    /**
     * 业务请求Map
     */
    fun mapOfBizRequest(bizAppId: String, bizAppKey: String): Map<String, Any?> {
        return mapOf(
            "bizAppId" to bizAppId,
            "bizAppKey" to bizAppKey,
            "threadId" to Thread.currentThread().id
        )
    }

    /**
     * 业务回复Map
     */
    fun mapOfBizResponse(
        bizAppId: String,
        bizAppKey: String,
        code: Int,
        message: String?
    ): Map<String, Any?> {
        // Unlike mapOfNetResponse, code stays an Int here. message is added only when non-null.
        val map = mutableMapOf<String, Any>(
            "bizAppId" to bizAppId,
            "bizAppKey" to bizAppKey,
            "threadId" to Thread.currentThread().id,
            "code" to code
        )
        message?.let {
            map["message"] = it
        }
        return map
    }

    /**
     * IPC请求Map
     */
    fun mapOfIpcRequest(
        requestType: Int,
        basicInfo: String,
        paramsJson: String?
    ): Map<String, String> {
        // Only nullness of paramsJson is recorded: any non-null value, even a zero-length one,
        // gives "not empty". presenceOf, by contrast, treats zero-length as empty.
        return mapOf(
            "requestType" to requestType.toString(),
            "basicInfo" to basicInfo,
            "paramsJson" to (paramsJson?.let { "not empty" } ?: "empty")
        )
    }

    /**
     * IPC回复Map
     */
    fun mapOfIpcResponse(
        requestType: Int,
        code: Int,
        message: String?
    ): Map<String, Any?> {
        // Both numbers are stringified, so requestType 3 and code 0 become "3" and "0". message is
        // omitted when null.
        val map = mutableMapOf<String, Any>(
            "requestType" to requestType.toString(),
            "code" to code.toString()
        )
        message?.let {
            map["message"] = it
        }
        return map
    }

    /**
     * 绑定Binder Map
     */
    fun mapOfRequireBinder(isSuccess: Boolean, message: String?): Map<String, String> {
        // A null message becomes "", so both keys are always present.
        return mapOf(
            "isSuccess" to isSuccess.toString(),
            "message" to (message ?: "")
        )
    }

    /**
     * 账户Token
     */
    fun mapOfAccountToken(token: AcAccountToken?): Map<String, String> {
        // A null token gives an empty map. The access token is reduced to presence, while deviceId
        // is copied as is.
        if (token == null) {
            return emptyMap()
        }
        return mapOf(
            "at" to presenceOf(token.accessToken),
            "dd" to token.deviceId
        )
    }

    /**
     * 授权结果
     */
    fun mapOfAuthResponse(response: AuthResponse?): Map<String, String> {
        if (response == null) {
            return emptyMap()
        }
        // The three tokens are reduced to presence. pkgSign, deviceId and host are stored as
        // given, and the four expiry and refresh-advance values are stored as strings.
        return mapOf(
            "it" to presenceOf(response.idToken),
            "at" to presenceOf(response.accessToken),
            "rt" to presenceOf(response.refreshToken),
            "ps" to response.pkgSign,
            "dd" to response.deviceId,
            "ht" to response.host,
            "rfe" to "${response.refreshTokenExp}",
            "rfad" to "${response.refreshTokenRfAdv}",
            "ace" to "${response.accessTokenExp}",
            "acad" to "${response.accessTokenRfAdv}",
        )
    }

    /**
     * Token刷新结果
     */
    fun mapOfRefreshResponse(refreshTokenResponse: AcRefreshTokenResponse?): Map<String, String> {
        if (refreshTokenResponse == null) {
            return emptyMap()
        }
        // Only v3TokenResp is inspected. When it is null the map holds a single token entry set to
        // "empty", unlike the empty map returned for a null response.
        val v3 = refreshTokenResponse.v3TokenResp
        return if (v3 == null)
            mapOf(
                "token" to "empty"
            )
        else mapOf(
            "it" to presenceOf(v3.idToken),
            "at" to presenceOf(v3.accessToken),
            "rt" to presenceOf(v3.refreshToken)
        )
    }

    /**
     * Maps null and zero-length strings to "empty" and any other string, even one of spaces, to
     * "not empty".
     */
    private fun presenceOf(value: String?): String {
        return if (value.isNullOrEmpty()) "empty" else "not empty"
    }
}
