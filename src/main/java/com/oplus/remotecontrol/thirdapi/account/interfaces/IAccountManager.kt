/*
 * Declares the account operations the remote-control code relies on: initialising, reading,
 * fetching or refreshing a token, logout registration, account info and identity fields, and
 * environment switching. Token results come back through ICallTokenResult and account details
 * through ICallAccountInfoResult, and authFirstLogin and isLogin are suspend functions.
 */
package com.oplus.remotecontrol.thirdapi.account.interfaces

import android.content.Context
import com.oplus.remotecontrol.core.common.utils.AccountStatus

interface IAccountManager {
    fun init(context: Context, callback: ICallTokenResult?)
    fun loadSpToken(): String?
    fun getLoginAccountToken(context: Context, callback: ICallTokenResult)
    fun refreshToken(context: Context, callback: ICallTokenResult)
    fun registerLogout()
    fun unregisterLogout()
    fun isTokenExist(context: Context): Boolean
    fun getAccountInfo(context: Context, callback: ICallAccountInfoResult)
    suspend fun authFirstLogin(context: Context, forceRefresh: Boolean, callBack: ICallTokenResult)
    fun hasAutoLogin(appId: String, context: Context, callback: ICallTokenResult)
    fun getAccountBrand(): String
    fun getAccountSettingIntent(context: Context)

    fun accountLoginStatus(): AccountStatus

    fun getUserName(): String

    fun getSsoId(): String

    fun getCountry(): String

    fun getIdc(): String

    fun getBrand(): String

    fun getDeviceId(): String

    fun switchEnv(id: Int, isNeedRelogin: Boolean)

    /**
     * A suspend function, so it can only be called from a coroutine or another suspend function.
     */
    suspend fun isLogin(): Boolean
}
