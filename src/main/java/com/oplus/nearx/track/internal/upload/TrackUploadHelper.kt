/*
 * Maps a data type code to an upload host: getUploadHost reads the primary host from the given
 * IRemoteConfig, and getBackupHost reads the backup domain from RemoteGlobalConfigManager.
 */
package com.oplus.nearx.track.internal.upload

import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.remoteconfig.IRemoteConfig
import com.oplus.nearx.track.internal.remoteconfig.RemoteGlobalConfigManager

internal object TrackUploadHelper {

    fun getUploadHost(data_type: Int, remoteConfigManager: IRemoteConfig): String {
        // The host stays empty for any code other than BIZ or TECH, so callers get an empty host
        // rather than an error.
        var host = ""
        if (data_type == DataType.BIZ.value()) {
            host = remoteConfigManager.bziUploadHost
        } else if (data_type == DataType.TECH.value()) {
            host = remoteConfigManager.techUploadHost
        }
        return host
    }


    fun getBackupHost(data_type: Int): String {
        var host = ""
        if (data_type == DataType.BIZ.value()) {
            host = RemoteGlobalConfigManager.bizBackupDomain
        } else if (data_type == DataType.TECH.value()) {
            host = RemoteGlobalConfigManager.techBackUpDomain
        }
        return host
    }


}
