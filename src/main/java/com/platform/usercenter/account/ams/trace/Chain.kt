/*
 * Collects the spans of one trace under a traceId and businessId, and toString renders the whole
 * object as JSON. Each add call numbers a new span and stamps the caller's map with span ids,
 * timing, versions, and any bodies and result given. It then appends that same map to list. The
 * numbering state lives in fields marked transient, and timestamp records when the Chain was
 * created.
 */
package com.platform.usercenter.account.ams.trace

import android.content.Context

import androidx.annotation.Keep

import com.platform.usercenter.common.util.AcAppHelper
import com.platform.usercenter.common.util.AcEnvUtil
import com.platform.usercenter.common.util.AcJsonUtils

import kotlin.jvm.Transient

@Keep
class Chain(val traceId: String, val businessId: String, @Transient val logParentId: String = "0") {

    @Transient
    var curLogId: Int = 0

    val list = ArrayList<Map<String, Any>>()
    val timestamp = System.currentTimeMillis()

    private val terminal = TERMINAL_SDK

    @Transient
    var curLogSpanId = ""

    fun add(
        context: Context, map: MutableMap<String, Any>,
        startMillis: Long, endMillis: Long,
        methodId: String, eventId: String?,
        requestBody: String?, responseBody: String?,
        result: Boolean? = null
    ) {
        curLogId++
        curLogSpanId = if (logParentId == "0") "$curLogId" else "${logParentId}.$curLogId"
        map["logSpanId"] = curLogSpanId
        map["logParentId"] = logParentId
        map["startMillis"] = "$startMillis"
        map["endMillis"] = "$endMillis"
        map["methodId"] = methodId
        eventId?.let { map["eventId"] = it }
        requestBody?.let { map["requestBody"] = it }
        responseBody?.let { map["responseBody"] = it }
        map["appVersion"] = AcEnvUtil.getPkgVersion(context)
        map["sdkVersion"] = AcAppHelper.getSdkVersionName()
        // _result is set only when result is non-null, to SUCCESS or FAIL.
        result?.let { map["_result"] = if (it) RESULT_SUCCESS else RESULT_FAIL }
        // The caller's map is mutated and stored by reference, so later changes to it show up in
        // list.
        list.add(map)
    }

    override fun toString(): String {
        return AcJsonUtils.toJson(this)
    }

    private companion object {
        @Deprecated("")
        private const val TERMINAL_SDK = "ACCOUNT_SDK"

        @Deprecated("")
        private const val RESULT_FAIL = "FAIL"

        @Deprecated("")
        private const val RESULT_SUCCESS = "SUCCESS"
    }

}
