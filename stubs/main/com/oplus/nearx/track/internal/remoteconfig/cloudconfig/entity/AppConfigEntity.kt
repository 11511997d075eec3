// Stand-in for the nearx track SDK's cloud-config entity of upload settings; defaults from
// Constants.UploadStrategy.
package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

import com.oplus.nearx.track.internal.common.Constants.UploadStrategy

class AppConfigEntity {
    var uploadIntervalCount = UploadStrategy.UPLOAD_INTERVAL_COUNT
    var uploadIntervalTime = UploadStrategy.UPLOAD_INTERVAL_TIME
    var hashUploadIntervalCount = UploadStrategy.HASH_UPLOAD_INTERVAL_COUNT
    var hashTimeFrom = UploadStrategy.UPLOAD_HASH_TIME_FROM
    var hashTimeUntil = UploadStrategy.UPLOAD_HASH_TIME_UNTIL
    var balanceIntervalTime = UploadStrategy.BALANCE_INTERVAL_TIME
    var balanceFlushIntervalTime = UploadStrategy.BALANCE_FLUSH_INTERVAL_TIME
    var balanceHeadSwitch = UploadStrategy.BALANCE_HEADER_SWITCH
    var balanceSwitch = UploadStrategy.BALANCE_SWITCH
    var enableFlush = UploadStrategy.ENABLE_FLUSH
    var disableNetConnectedFlush = false
    var enableHLog = false
    var testDeviceList: List<String>? = null
}
