/*
 * Uploads the stored balance statistics for one appId in a single request, and deletes them only
 * when the server accepts them. run picks the remote-config upload host and the global backup
 * domain. upload checks the CTA and process switches, reads the three completeness sets from the
 * DAO and merges them into one JSON body. dealUpload wraps that body with a head and posts it.
 * After a success, the rows that were read are removed and the NTP time is stored as the manager's
 * last upload time, which gates the next upload check.
 */
package com.oplus.nearx.track.internal.balance

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.JsonContainer
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.common.ntp.NtpHelper
import com.oplus.nearx.track.internal.remoteconfig.IRemoteConfig
import com.oplus.nearx.track.internal.remoteconfig.RemoteGlobalConfigManager
import com.oplus.nearx.track.internal.storage.db.app.balance.dao.BalanceEventDao
import com.oplus.nearx.track.internal.upload.net.model.TrackResponse
import com.oplus.nearx.track.internal.upload.request.BalanceUploadRequest
import com.oplus.nearx.track.internal.utils.BalanceUtils
import com.oplus.nearx.track.internal.utils.TrackEventUtils
import com.oplus.nearx.track.internal.utils.TrackParseUtil
import com.oplus.nearx.track.internal.utils.getStackMsg
import com.oplus.nearx.track.internal.utils.logger
import org.json.JSONObject

internal class BalanceUploadTask(
    val appId: Long,
    private val balanceEventDao: BalanceEventDao,
    private val remoteConfigManager: IRemoteConfig,
    private val balanceUploadRequest: BalanceUploadRequest
) :Runnable {

    /**
     * These are reassigned on every run and read by dealUpload, so upload must only run after run
     * has filled them.
     */
    private var uploadHost = ""
    private var backUploadHost = ""

    override fun run() {
        uploadHost = remoteConfigManager.bziUploadHost
        backUploadHost = RemoteGlobalConfigManager.bizBackupDomain
        // With neither host configured there is nowhere to send to, so the stored rows are kept
        // for a later run.
        if (uploadHost.isBlank() && backUploadHost.isBlank()) {
            logger.e("TrackBalance", "appId[$appId] uploadHost and backUploadHost is blank")
            return
        }
        upload()
    }

    private fun upload() {
        // The return happens before any DAO read, so when either switch is off the data is left in
        // place.
        if (!GlobalConfigHelper.isCtaOpen()) {
            logger.d("TrackBalance", "appId[$appId] isCtaOpen(): false")
            return
        }
        if (!GlobalConfigHelper.enableTrackInCurrentProcess) {
            logger.d("TrackBalance", "upload: appId[$appId] current process isn't upload process")
            return
        }
        val balanceCompleteness = balanceEventDao.queryBalanceCompleteness()
        val balanceRealtimeCompleteness = balanceEventDao.queryBalanceRealtimeCompleteness()
        val balanceHashCompleteness = balanceEventDao.queryBalanceHashCompleteness()
        // The upload is skipped only when all three sets are empty. If any one has rows, all three
        // go into the body.
        if(balanceCompleteness.isNullOrEmpty() && balanceRealtimeCompleteness.isNullOrEmpty() && balanceHashCompleteness.isNullOrEmpty()){
            logger.e("TrackBalance", "appId[$appId] balance data is null, don't upload")
            return
        }
        val data = BalanceUtils.listToJson(balanceCompleteness,balanceRealtimeCompleteness,balanceHashCompleteness)
        // On failure nothing is removed, so the same rows are sent again next time. On success,
        // only the lists read above are removed, not rows inserted during the request.
        if (dealUpload(appId, data)) {
            balanceEventDao.removeBalance(balanceCompleteness)
            balanceEventDao.removeBalance(balanceRealtimeCompleteness)
            balanceEventDao.removeBalance(balanceHashCompleteness)
            logger.d("TrackBalance", "appId[$appId] balance upload&&clear success\t $data")
            // The new last upload time is NTP-based, matching the clock that
            // TrackBalanceManager.checkBalanceUpload compares it against.
            NtpHelper.getTimeSync { timeMillis, _ ->
                val sdkInstance = TrackApi.getInstance(appId)
                sdkInstance.getTrackBalanceManager()
                    .setLastUploadTime(timeMillis)
            }
        }
    }


    private fun dealUpload(appId: Long, data: JSONObject): Boolean {
        val head = TrackParseUtil.packBalanceHead(appId, remoteConfigManager.balanceHeadSwitch)
        val requestBody = JSONObject().apply {
            put("head", head)
            put("body", data)
        }
        var trackResponse: TrackResponse
        // With a blank primary host, only the backup is tried. Otherwise the primary goes first
        // and the backup is tried only if the primary fails and the backup is non-blank. tempHost
        // records the host actually used, for the log.
        var tempHost = uploadHost
        if (tempHost.isBlank()) {
            logger.d("TrackBalance", "appId=[$appId] globalDomain is not configured, " +
                    "use backUploadHost=" + backUploadHost
            )
            tempHost = backUploadHost
            trackResponse = balanceUploadRequest.sendRequest(tempHost, requestBody.toString())
        } else {
            trackResponse = balanceUploadRequest.sendRequest(tempHost, requestBody.toString())
            if (!trackResponse.isSuccess) {
                logger.d("TrackBalance", "appId[$appId] balance uploadHost=" + this.uploadHost + " request error " + trackResponse.message + ", use backUploadHost=" + backUploadHost)
                if (!backUploadHost.isBlank()) {
                    tempHost = backUploadHost
                    trackResponse = balanceUploadRequest.sendRequest(tempHost, requestBody.toString())
                }
            }
        }
        logger.d("TrackBalance", "appId[$appId] balance upload success\t $data")
        logger.d("TrackBalance", "appId[$appId] balance upload data:\n ${TrackEventUtils.getTrackSafeData(requestBody)}")
        var responseContent = ""
        var isUploaded = false
        responseContent = String(trackResponse.body, Charsets.UTF_8)
        val msg = "code=[${trackResponse.code}], msg=[${trackResponse.message}], body=[" + responseContent + "]" + ", uploadHost = [" + tempHost + "]"
        try {
            // Acceptance needs both a successful transport response and a JSON code of 200. A body
            // that fails to parse is caught and leaves isUploaded false.
            isUploaded = if (trackResponse.isSuccess) {
                JsonContainer.create(responseContent).getInt("code") == 200
            } else {
                false
            }
        } catch (e: java.lang.Exception) {
            logger.e("TrackBalance", getStackMsg(e))
        }
        logger.d("TrackBalance", "appId[$appId] balance data upload success:$isUploaded    responseContent:$msg")
        return isUploaded
    }

    companion object {
        private const val TAG = "BalanceUploadTask"
    }

}
