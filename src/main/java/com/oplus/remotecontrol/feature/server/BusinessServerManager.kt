package com.oplus.remotecontrol.feature.server

import android.util.Base64
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.sp.SharePreference
import com.oplus.remotecontrol.core.common.utils.RemoteThreadPool
import com.oplus.remotecontrol.core.common.utils.toJson
import com.oplus.remotecontrol.core.common.utils.toObject
import com.oplus.remotecontrol.core.model.constans.ConnectCode
import com.oplus.remotecontrol.core.model.data.AnonymousVerifyInfo
import com.oplus.remotecontrol.core.model.data.BaseResult
import com.oplus.remotecontrol.core.model.data.RemoteDeviceInfo
import com.oplus.remotecontrol.core.model.data.SunLoginSessionInfo
import com.oplus.remotecontrol.feature.server.model.DeviceInfoResponseData
import com.oplus.remotecontrol.feature.server.model.DeviceListResponseData
import com.oplus.remotecontrol.feature.server.model.DeviceStatusInfoRequest
import com.oplus.remotecontrol.feature.server.model.DomainBean
import com.oplus.remotecontrol.feature.server.model.DomainRequestBody
import com.oplus.remotecontrol.feature.server.model.RdsRequestBody
import com.oplus.remotecontrol.feature.server.model.RdsResponse
import com.oplus.remotecontrol.feature.server.model.RdsResponseData
import com.oplus.remotecontrol.feature.server.model.toRemoteDevice
import com.oplus.remotecontrol.feature.server.model.toRemoteDeviceList
import com.oplus.remotecontrol.thirdapi.account.AccountManager
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.GeneralSecurityException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.DomainCallback

/**
 * The device server of the user's PCs: region domains, device-code verification, engine sessions,
 * same-account devices and device status. Its address is the setting "server_url". Every request
 * and answer body is AES-GCM encrypted under a fresh key carried in the RdsRequestBody envelope;
 * the answer is an RdsResponse whose code "0" means success.
 */
class BusinessServerManager private constructor() {
    /** Checks a device code and the SHA-256 of its password; the device on success. */
    internal suspend fun verifyDevice(info: AnonymousVerifyInfo): BaseResult<RemoteDeviceInfo> =
        post<DeviceInfoResponseData>("device/verify", info).map { it.toRemoteDevice() }

    /** The engine session of a device reached by its code and password hash. */
    internal suspend fun getDeviceSession(info: AnonymousVerifyInfo): BaseResult<SunLoginSessionInfo> =
        post("device/session", info)

    /** The engine session of a device of the signed-in account. */
    suspend fun getSameAccountSession(remoteDeviceId: String): BaseResult<SunLoginSessionInfo> =
        post("device/session", accountRequest() + ("remoteDeviceId" to remoteDeviceId))

    suspend fun getSameAccountDeviceList(): BaseResult<List<RemoteDeviceInfo>> =
        post<DeviceListResponseData>("device/list", accountRequest())
            .map { data -> data.devices.filterNotNull().toRemoteDeviceList().onEach { it.connectType = 1 } }

    suspend fun getDeviceStatus(remoteDeviceId: String): BaseResult<RemoteDeviceInfo> =
        post<DeviceInfoResponseData>("device/status", DeviceStatusInfoRequest(remoteDeviceId)).map { it.toRemoteDevice() }

    /** Asks for the region domains of [countryCode] in the background; the answer goes to [callback]. */
    fun getDomainRequest(callback: DomainCallback, countryCode: String) {
        RemoteThreadPool.getInstance().execute {
            val body = DomainRequestBody().apply { accountRegisterLocation = countryCode }
            val result = request<DomainBean>("domain", body)
            if (result.code == ConnectCode.SUCCESS && result.data != null) {
                callback.onSuccess(result.data)
            } else {
                callback.onFail(result.code)
            }
        }
    }

    private fun accountRequest(): Map<String, String> {
        val account = AccountManager.getInstance()
        return mapOf("ssoid" to account.getSsoId(), "token" to (account.loadSpToken() ?: ""))
    }

    private suspend inline fun <reified T> post(path: String, body: Any): BaseResult<T> =
        withContext(Dispatchers.IO) { request<T>(path, body) }

    private inline fun <reified T> request(path: String, body: Any): BaseResult<T> {
        val serverUrl = serverUrl()
        if (serverUrl.isBlank()) {
            LogUtils.w(TAG, "no server set")
            return BaseResult(ConnectCode.NO_NETWORD)
        }
        return try {
            val key = ByteArray(KEY_SIZE).also { SecureRandom().nextBytes(it) }
            val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
            val envelope = RdsRequestBody(encode(iv), encode(key), encode(crypt(Cipher.ENCRYPT_MODE, key, iv, body.toJson()!!.toByteArray())))
            val response = exchange("${serverUrl.trimEnd('/')}/$path", envelope.toJson()!!).toObject<RdsResponse>()
                ?: return BaseResult(ConnectCode.LOCAL_ERROR_SERVER_RESPONSE)
            if (response.code != ConnectCode.SUCCESS) {
                return BaseResult(response.code ?: ConnectCode.LOCAL_ERROR_SERVER_RESPONSE)
            }
            val content = response.data?.let { decrypt(key, it) }.toObject<T>()
                ?: return BaseResult(ConnectCode.REQUEST_RESPONSE_BODY_RESPONSE)
            BaseResult(ConnectCode.SUCCESS, content)
        } catch (e: IOException) {
            LogUtils.e(TAG, "$path failed: $e")
            BaseResult(ConnectCode.NO_NETWORD)
        } catch (e: GeneralSecurityException) {
            LogUtils.e(TAG, "$path bad answer: $e")
            BaseResult(ConnectCode.LOCAL_ERROR_SERVER_RESPONSE)
        }
    }

    /** The setting read on each request, so a changed address takes effect at once. */
    private fun serverUrl(): String {
        val url: String by SharePreference(BaseApplication.getAppContext(), KEY_SERVER_URL, "")
        return url
    }

    private fun exchange(url: String, json: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(json.toByteArray()) }
            return connection.inputStream.use { it.readBytes().decodeToString() }
        } finally {
            connection.disconnect()
        }
    }

    private fun decrypt(key: ByteArray, data: RdsResponseData): String =
        crypt(Cipher.DECRYPT_MODE, key, decode(data.iv), decode(data.encryptContent)).decodeToString()

    private fun crypt(mode: Int, key: ByteArray, iv: ByteArray, input: ByteArray): ByteArray =
        Cipher.getInstance(TRANSFORMATION).run {
            init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BITS, iv))
            doFinal(input)
        }

    private fun encode(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.NO_WRAP)

    private fun decode(text: String?) = Base64.decode(text ?: "", Base64.NO_WRAP)

    private inline fun <T, R> BaseResult<T>.map(transform: (T) -> R): BaseResult<R> =
        BaseResult(code, data?.let(transform))

    companion object {
        private const val TAG = "BusinessServerManager"
        const val KEY_SERVER_URL = "server_url"
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val KEY_SIZE = 16
        private const val IV_SIZE = 12
        private const val TAG_BITS = 128
        private const val TIMEOUT_MS = 10_000

        private val INSTANCE by lazy { BusinessServerManager() }

        @JvmStatic
        fun getInstance(): BusinessServerManager = INSTANCE
    }
}
