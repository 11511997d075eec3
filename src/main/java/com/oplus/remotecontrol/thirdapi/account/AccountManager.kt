package com.oplus.remotecontrol.thirdapi.account

import com.oplus.remotecontrol.thirdapi.account.bean.AccountInfo
import com.platform.usercenter.account.ams.ipc.AcAccountInfo

/**
 * The arguments are positional and must stay in AccountInfo's constructor order.
 */
internal fun AcAccountInfo.toLocalAccountInfo(): AccountInfo {
    return AccountInfo(accountName, ssoid, avatarUrl, userName)
}
