/*
 * Callback for IAccountManager.getAccountInfo; receives the resulting AccountInfo.
 */
package com.oplus.remotecontrol.thirdapi.account.interfaces

import com.oplus.remotecontrol.thirdapi.account.bean.AccountInfo

interface ICallAccountInfoResult {
    fun getAcAccountInfo(accountInfo: AccountInfo)
}
