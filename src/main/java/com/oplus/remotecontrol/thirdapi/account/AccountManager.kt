/*
 * Adapts the account SDK to IAccountManager, reading sign-in state, tokens and account details
 * from AccountAgent and AcIDAccountManager under one APP_ID. The sdk getter configures the shared
 * AcIDAccountManager on first use if it has no config, so callers reach a configured manager even
 * without init. init itself always configures it again with the given context. Tokens reach
 * callbacks as strings, and account fields fall back to empty strings when no account is found.
 * Only one instance exists, handed out by getInstance.
 */
package com.oplus.remotecontrol.thirdapi.account

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import com.heytap.usercenter.accountsdk.AccountAgent
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.AccountStatus
import com.oplus.remotecontrol.thirdapi.account.bean.AccountInfo
import com.oplus.remotecontrol.thirdapi.account.interfaces.IAccountManager
import com.oplus.remotecontrol.thirdapi.account.interfaces.ICallAccountInfoResult
import com.oplus.remotecontrol.thirdapi.account.interfaces.ICallTokenResult
import com.platform.usercenter.account.ams.AcAccountConfig
import com.platform.usercenter.account.ams.AcIDAccountManager
import com.platform.usercenter.account.ams.ipc.AcAccountInfo
import com.platform.usercenter.common.constants.AccountLoginStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The SDK's country is not carried over. getCountry reads it from the SDK directly.
 */
internal fun AcAccountInfo.toLocalAccountInfo(): AccountInfo {
    return AccountInfo(accountName, ssoid, avatarUrl, userName)
}

/**
 * The app's account: sign-in state, token and account info from the account ID SDK
 * (AcIDAccountManager, set up on first use). A token callback always fires, with "" when no
 * account is signed in.
 */
class AccountManager private constructor() : IAccountManager {
    private val appContext: Context get() = BaseApplication.getAppContext()

    /**
     * This is a getter, not a cached field, so every read queries AccountAgent again and sees the
     * current sign-in. It is null when no account is found.
     */
    private val account: AcAccountInfo? get() = AccountAgent.getAccountInfo(appContext, APP_ID)

    private val sdk: AcIDAccountManager
        get() = AcIDAccountManager.getInstance().also { if (it.config == null) it.init(appContext, AcAccountConfig(APP_ID, INIT_TIMEOUT_MS)) }

    override fun init(context: Context, callback: ICallTokenResult?) {
        LogUtils.d(TAG, "init")
        AcIDAccountManager.getInstance().init(context, AcAccountConfig(APP_ID, INIT_TIMEOUT_MS))
        callback?.onNewToken(loadSpToken())
    }

    /**
     * A null token from the SDK becomes "", which isTokenExist treats as no token.
     */
    override fun loadSpToken(): String = sdk.getOldToken(appContext) ?: ""

    override fun getLoginAccountToken(context: Context, callback: ICallTokenResult) = callback.onNewToken(loadSpToken())

    /**
     * Reports the refreshed access token later, from the SDK's callback, or "" when the response
     * carries no data.
     */
    override fun refreshToken(context: Context, callback: ICallTokenResult) =
        sdk.refreshOldToken { callback.onNewToken(it.data?.accessToken ?: "") }

    override fun registerLogout() {
    }

    override fun unregisterLogout() {
    }

    override fun isTokenExist(context: Context): Boolean = loadSpToken().isNotEmpty()

    override fun getAccountInfo(context: Context, callback: ICallAccountInfoResult) {
        // When no account is found, the callback is never invoked.
        account?.let { callback.getAcAccountInfo(it.toLocalAccountInfo()) }
    }

    /** Signs in through the SDK when no account is signed in, or always when [forceRefresh]. */
    override suspend fun authFirstLogin(context: Context, forceRefresh: Boolean, callBack: ICallTokenResult) {
        // The sign-in request runs on the IO dispatcher. The token is read and the callback fires
        // after that returns, back on the caller's dispatcher.
        withContext(Dispatchers.IO) {
            if (forceRefresh || !AccountAgent.isLogin(appContext, APP_ID)) {
                AccountAgent.reqSignInAccount(appContext, APP_ID)
            }
        }
        callBack.onNewToken(loadSpToken())
    }

    /**
     * Unlike the other token methods, this uses the caller's appId and passes the SDK token on
     * without the empty-string fallback.
     */
    override fun hasAutoLogin(appId: String, context: Context, callback: ICallTokenResult) =
        callback.onNewToken(AccountAgent.getToken(appContext, appId))

    override fun getAccountBrand(): String = Build.BRAND

    override fun getAccountSettingIntent(context: Context) {
        try {
            context.startActivity(sdk.getAccountSettingIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            LogUtils.e(TAG, "no account settings: $e")
        }
    }

    /**
     * Any status other than LOGIN maps to LOGOUT.
     */
    override fun accountLoginStatus(): AccountStatus =
        if (sdk.accountLoginStatus == AccountLoginStatus.LOGIN) AccountStatus.LOGIN else AccountStatus.LOGOUT

    override fun getUserName(): String = account?.userName ?: ""

    override fun getSsoId(): String = account?.ssoid ?: ""

    override fun getCountry(): String = account?.country ?: ""

    override fun getIdc(): String = ""

    override fun getBrand(): String = Build.BRAND

    override fun getDeviceId(): String = ""

    override fun switchEnv(id: Int, isNeedRelogin: Boolean) {
    }

    override suspend fun isLogin(): Boolean = accountLoginStatus() == AccountStatus.LOGIN

    companion object {
        private const val TAG = "AccountManager"
        private const val APP_ID = "remote_control"
        private const val INIT_TIMEOUT_MS = 3000L

        /**
         * Built on first access in the default synchronized lazy mode, so concurrent first calls
         * share one instance.
         */
        private val INSTANCE by lazy { AccountManager() }

        @JvmStatic
        fun getInstance(): AccountManager = INSTANCE
    }
}
