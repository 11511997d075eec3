/*
 * Checks a device id and code, asks another process over IPC to verify them, and reports each
 * stage as a Result on remoteControlResult while also returning the device info. Blank input posts
 * "30001" and a region mismatch posts "20004". Otherwise "10000" is posted before the request, and
 * the code is sent only as a SHA-256 hex digest. postValue delivers only the latest pending value,
 * so observers may not see "10000".
 */
package com.oplus.remotecontrol.feature.settings.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.toJson
import com.oplus.remotecontrol.core.common.utils.toObject
import com.oplus.remotecontrol.core.model.data.AnonymousVerifyInfo
import com.oplus.remotecontrol.core.model.data.RemoteDeviceInfo
import com.oplus.remotecontrol.feature.service.ipc.IpcManager
import com.oplus.remotecontrol.feature.service.response.IpcBaseResponse
import org.apache.commons.codec.digest.DigestUtils
import unnamed.RegionDomainManager

class ConnectViewModel: ViewModel() {

    companion object {
        private const val TAG: String = "ConnectViewModel"
    }

    private val _remoteControlResult = MutableLiveData<Result>()
    val remoteControlResult: LiveData<Result>
        get() = _remoteControlResult

    /**
     * code is the stage or error string; data is set only on the success path, where code is "0".
     */
    data class Result(val code: String, val data: RemoteDeviceInfo? = null)

    fun startServerConnect(
        deviceId: String?,
        code: String?
    ): RemoteDeviceInfo? {
        if (deviceId.isNullOrBlank() || code.isNullOrBlank()) {
            _remoteControlResult.postValue(
                Result("30001")
            )
            return null
        }
        /**
         * deviceId is non-blank here, so it has at least one character; for "A123" only "A" is
         * checked against the current region.
         */
        if (!RegionDomainManager.isCurrentRegion(deviceId.substring(0, 1))) {
            _remoteControlResult.postValue(Result("20004"))
            return null
        }
        _remoteControlResult.postValue(Result("10000"))

        /**
         * Joining a single string with an empty separator yields that string, so "1234" is hashed
         * as-is into 64 lowercase hex characters.
         */
        val codeHex = DigestUtils("SHA-256").digestAsHex(java.lang.String.join("", code))

        LogUtils.d(TAG, "startServerConnect()")
        val response = IpcManager.getInstance().remoteRequest(
            "PROCESSOR_TAG_CONNECT",
            "connect_device_verify",
            "",
            Bundle().apply {
                putString("anonymous_device", AnonymousVerifyInfo(deviceId, codeHex).toJson())
            }).getString("ipcResponse").let {
                it?.toObject<IpcBaseResponse<RemoteDeviceInfo>>()
        }
        LogUtils.d(TAG, "startServerConnect() result: ${response?.code}")
        return when {
            response == null -> {
                _remoteControlResult.postValue(
                    Result("20001")
                )
                null
            }
            response.code == 0 -> {
                LogUtils.d(TAG, "startServerConnect() result: ${response.data}")
                _remoteControlResult.postValue(Result("0", response.data))
                response.data
            }
            else -> {
                // On a non-zero code the response message itself becomes the Result code, while
                // any data the response carried is still returned.
                _remoteControlResult.postValue(Result(response.msg, null))
                response.data
            }
        }
    }
}
