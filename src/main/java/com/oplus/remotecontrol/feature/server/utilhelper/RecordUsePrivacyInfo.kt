package com.oplus.remotecontrol.feature.server.utilhelper

import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.RemoteThreadPool
import com.oplus.remotecontrol.devicemanager.database.DbRemoteControlRecordPrivacyInfo
import com.oplus.remotecontrol.devicemanager.database.RemoteControlRepository

/**
 * Records each use of personal data (screen size, density, device model, ...) in the device
 * database's collect_privacy table, which the settings screen "personal information collected"
 * lists by type and time range. [type] is one of CollectPrivacyConstant's codes.
 */
object RecordUsePrivacyInfo {
    private const val TAG = "RecordUsePrivacyInfo"

    /**
     * Stores one record in the background (callers are views and the main thread); a failure is
     * logged, never thrown.
     */
    @JvmStatic
    fun collectUsePrivacyInfo(type: Int, content: String, timestamp: Long) {
        RemoteThreadPool.getInstance().execute { record(type, content, timestamp) }
    }

    /** Stores one record on the calling thread. */
    @JvmStatic
    fun record(type: Int, content: String, timestamp: Long) {
        try {
            RemoteControlRepository.getInstance().insertRemoteControlCollectDevices(
                DbRemoteControlRecordPrivacyInfo(type = type, content = content, timestamp = timestamp)
            )
        } catch (e: RuntimeException) {
            LogUtils.e(TAG, "collectUsePrivacyInfo type=$type failed: $e")
        }
    }
}
