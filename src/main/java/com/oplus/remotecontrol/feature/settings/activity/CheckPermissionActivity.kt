/*
 * Runs a one-time consent sequence and then closes. It checks the account token, shows the user
 * statement, initialises the feedback, account and tracking code once the user agrees, asks for
 * all-files access and offers the account login prompt, and closes or shows the remote-control
 * availability prompt. Two preference-backed flags record which prompts were already answered, so
 * later launches skip them. Each dialog reports back through the listener methods below, which use
 * a fromClick string to pick the next step. Night-mode changes rebuild whichever dialogs are open.
 */
package com.oplus.remotecontrol.feature.settings.activity

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.coui.appcompat.theme.COUIThemeOverlay
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.bi.BiHelper
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.sp.SharePreference
import com.oplus.remotecontrol.core.common.sp.SharedPreferencesUtil
import com.oplus.remotecontrol.core.common.utils.AccountStatus
import com.oplus.remotecontrol.core.common.utils.CommonUtils
import com.oplus.remotecontrol.core.common.utils.DependSettingValueProxy
import com.oplus.remotecontrol.core.common.utils.DeviceUtil
import com.oplus.remotecontrol.feature.service.NotifyUserStateUtil
import com.oplus.remotecontrol.feature.service.RemoteControlCoreService
import com.oplus.remotecontrol.feature.service.callBack.NotifyUserStateListener
import com.oplus.remotecontrol.feature.settings.R
import com.oplus.remotecontrol.feature.settings.callback.AvailableDialogListener
import com.oplus.remotecontrol.feature.settings.callback.LoginAccountDialogListener
import com.oplus.remotecontrol.feature.settings.callback.RemoteFilePermissionDialogListener
import com.oplus.remotecontrol.feature.settings.util.DialogUtil
import com.oplus.remotecontrol.feature.settings.util.FeedBackUtils
import com.oplus.remotecontrol.thirdapi.account.AccountManager
import com.oplus.remotecontrol.thirdapi.account.interfaces.IAccountManager
import com.oplus.remotecontrol.thirdapi.account.interfaces.ICallTokenResult

import kotlin.coroutines.resume

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import unnamed.RegionDomainManager

class CheckPermissionActivity : AppCompatActivity(),
    LoginAccountDialogListener,
    RemoteFilePermissionDialogListener,
    AvailableDialogListener,
    NotifyUserStateListener {

    /**
     * Shared account manager instance, used both for the token wait at start-up and for reading
     * the login status.
     */
    private val iAccountManager: IAccountManager = AccountManager.getInstance()

    /**
     * Background scope on the IO dispatcher; the supervisor job keeps one failing child from
     * cancelling its siblings.
     */
    private val scope = CommonUtils.createScope(
        TAG,
        SupervisorJob() + Dispatchers.IO
    )

    /**
     * Night bits of the last applied uiMode, compared in onConfigurationChanged to detect a
     * light/dark switch.
     */
    private var mOldUiMode = 0

    /**
     * Persisted under "user_notify" and false by default. It becomes true when the statement is
     * accepted and false again when it is declined or dismissed, so a declined statement shows
     * again on the next launch.
     */
    private var mIsShowUserNotify by SharePreference(
        BaseApplication.getAppContext(),
        USER_NOTIFY,
        false
    )

    /**
     * Persisted under "login_account" and false by default. Any answer to the account prompt sets
     * it to true, so the prompt appears at most once.
     */
    private var mIsShowLoginAccountDialog by SharePreference(
        BaseApplication.getAppContext(),
        LOGIN_ACCOUNT,
        false
    )

    /**
     * Holds this activity from onCreate on; before that it is null, and the mContext?.let blocks
     * then do nothing.
     */
    var mContext: Context? = null

    // 账号是否已登录
    private var mIsAccountLoginStatus = false

    /**
     * Read once in onCreate; decides whether the availability dialog is shown instead of closing.
     */
    private var mIsRemoteControlEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate and setContentView so the layout inflated below is created
        // under the overlay.
        COUIThemeOverlay.getInstance().applyThemeOverlays(this)
        super.onCreate(savedInstanceState)
        LogUtils.d(TAG, "onCreate")
        setContentView(R.layout.activity_base_settings)
        // Keeps only the night bits. For example, uiMode 0x21 (night yes, normal type) gives 0x20.
        mOldUiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        mContext = this
        mIsRemoteControlEnabled = DependSettingValueProxy.getRemoteControlAvailable(this)
        // Starts the sequence asynchronously; onCreate returns before any dialog appears.
        checkIsAccountLoginStatus()
        // Unregistered in onDestroy so the listener list does not keep this activity.
        NotifyUserStateUtil.registerStatementListener(this)
    }

    private fun checkIsAccountLoginStatus() {
        lifecycleScope.launch {
            if (SharedPreferencesUtil.getIsUserNotifyDialog(BaseApplication.getAppContext())) {
                // Waits at most 2000 ms for a token. On timeout withTimeoutOrNull returns null,
                // cancels the suspended wait, and the flow continues anyway.
                withTimeoutOrNull(REQUEST_TIMEOUT_ACCOUNT) {
                    suspendCancellableCoroutine { continuation ->
                        iAccountManager.getLoginAccountToken(
                            BaseApplication.getAppContext(),
                            object : ICallTokenResult {
                                override fun onNewToken(newToken: String) {
                                    // Domain lookup is triggered only once a token exists.
                                    RegionDomainManager.requestDomain()
                                    continuation.resume(Unit)
                                }
                            }
                        )
                    }
                }
            }
            // Runs whether the token arrived, timed out or was never requested.
            remotePermissionCheck()
        }
    }

    /**
     * Reads the login status on IO with the 2000 ms limit; a timeout gives null, which counts as
     * logged out. The account dialog is shown only if it was never answered and the user is not
     * logged in. Otherwise the availability dialog is shown if remote control is disabled, or the
     * activity closes. Example: flag false and a timed-out status give false, so the account
     * dialog appears.
     */
    fun checkIsNeedShowAccountDialog() {
        lifecycleScope.launch {
            val result = withTimeoutOrNull(REQUEST_TIMEOUT_ACCOUNT) {
                withContext(Dispatchers.IO) {
                    val status = iAccountManager.accountLoginStatus()
                    LogUtils.d(TAG, "checkIsNeedShowAccountDialog $status")
                    status == AccountStatus.LOGIN
                }
            }
            mIsAccountLoginStatus = result ?: false
            LogUtils.d(
                TAG, "mIsAccountLoginStatus: $mIsAccountLoginStatus" +
                    "-----mIsShowLoginAccountDialog:" +
                    "$mIsShowLoginAccountDialog"
            )
            if (!mIsShowLoginAccountDialog && !mIsAccountLoginStatus) {
                LogUtils.d(TAG, "checkIsNeedShowAccountDialog")
                DialogUtil.showAccountDialog(this@CheckPermissionActivity, this@CheckPermissionActivity)
            } else {
                if (!mIsRemoteControlEnabled) {
                    DialogUtil.showRemoteControlAvailableDialog(
                        this@CheckPermissionActivity,
                        this@CheckPermissionActivity
                    )
                } else {
                    this@CheckPermissionActivity.finish()
                }
            }
        }
    }

    /**
     * First branch point: a statement not yet accepted is shown first; otherwise the flow goes
     * straight to the account check.
     */
    private fun remotePermissionCheck() {
        if (!mIsShowUserNotify) {
            showUserStatement()
        } else {
            checkIsNeedShowAccountDialog()
        }
    }

    private fun showUserStatement() {
        mContext?.let { context ->
            val content = DialogUtil.userStatementContent(context)
            DialogUtil.showUserStatementDialog(mContext, content, this)
        }
    }

    private fun dealWithUserStatementAgree() {
        initApplicationData()
    }

    /**
     * Runs block with this activity only while it is neither finishing nor destroyed; otherwise it
     * logs and drops the block, so late callbacks do not touch a dead activity.
     */
    private fun getSafeActivity(block: (Activity) -> Unit) {
        if (this.isFinishing || this.isDestroyed) {
            LogUtils.e(TAG, "getSafeActivity activity is not available, stop!")
        } else {
            block(this)
        }
    }

    private fun isLoginStatus(): Boolean =
        iAccountManager.accountLoginStatus().equals(AccountStatus.LOGIN)

    /**
     * Feedback SDK set-up runs on IO, then account init is waited on through a deferred for up to
     * 2000 ms. If mContext is null the deferred is never completed and the full timeout elapses.
     * Tracking and the file-permission check then run either way.
     */
    private fun initApplicationData() {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                mContext?.let { FeedBackUtils.idSDKInit(it) }
            }
            val deferred = CompletableDeferred<Unit>()
            mContext?.let {
                AccountManager.getInstance().init(
                    it,
                    object : ICallTokenResult {
                        override fun onNewToken(newToken: String) {
                            RegionDomainManager.requestDomain()
                            deferred.complete(Unit)
                        }
                    }
                )
            }
            withTimeoutOrNull(REQUEST_TIMEOUT_ACCOUNT) {
                deferred.await()
            }
            initLogSetting()
            isAllowFilePermission()
        }
    }

    private fun initLogSetting() {
        LogUtils.initTrack()
        mContext?.let {
            BiHelper.uploadTrackInformation(it)
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.d(TAG, "onResume")
    }

    override fun onStart() {
        super.onStart()
        LogUtils.d(TAG, "onStart")
    }

    /**
     * On Android R and later this opens the all-files-access settings page for this package, bound
     * to the settings package. Earlier versions make a runtime WRITE_EXTERNAL_STORAGE request only
     * when it is not yet granted. A missing settings screen is only logged.
     */
    private fun requestStoragePermission() {
        getSafeActivity {
            try {
                if (DeviceUtil.isSDKVersionR()) {
                    val intent = Intent(ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                    intent.data = Uri.parse("package:" + it.packageName)
                    intent.setPackage(DeviceUtil.SETTING_PACKAGE_NAME)
                    it.startActivity(intent)
                } else {
                    when (ContextCompat.checkSelfPermission(
                        BaseApplication.getAppContext(),
                        WRITE_EXTERNAL_STORAGE
                    )) {
                        PackageManager.PERMISSION_GRANTED -> {
                        }
                        else -> ActivityCompat.requestPermissions(
                            it,
                            arrayOf(WRITE_EXTERNAL_STORAGE),
                            DeviceUtil.REQUEST_CODE_WRITE_EXTERNAL_STORAGE
                        )
                    }
                }
            } catch (e: ActivityNotFoundException) {
                LogUtils.e(TAG, "NotFoundException")
            }
        }
    }

    /**
     * With access already granted the flow moves on to the account check; otherwise the permission
     * dialog's onRequestFile callbacks continue it.
     */
    private fun isAllowFilePermission() {
        when (DeviceUtil.isAllowAllFilePermission()) {
            true -> {
                checkIsNeedShowAccountDialog()
            }
            else -> {
                DialogUtil.showOpenAllFilePermission(this, this)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val newUiMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        LogUtils.d(TAG, "onConfigurationChanged newUiMode = $newUiMode mOldUiMode = $mOldUiMode")
        // Only a change in the night bits rebuilds dialogs; other configuration changes are logged
        // and ignored.
        if (newUiMode != mOldUiMode) {
            refreshDialog()
            mOldUiMode = newUiMode
        }
    }

    /**
     * Each dialog is read from DialogUtil and, if showing, is dismissed and shown again so it is
     * rebuilt under the new configuration. mContext!! relies on onCreate having run, which holds
     * for any showing dialog.
     */
    private fun refreshDialog() {
        getSafeActivity {
            val remoteControlAvailableDialog = DialogUtil.remoteControlAvailableDialog
            val userNotifyDialog = DialogUtil.userNotifyDialog
            val accountStatusDialog = DialogUtil.accountStatusDialog
            val permissionAllFileDialog = DialogUtil.permissionAllFileDialog
            if (remoteControlAvailableDialog != null && remoteControlAvailableDialog.isShowing) {
                remoteControlAvailableDialog.dismiss()
                DialogUtil.showRemoteControlAvailableDialog(it, this)
            }
            val phoneControlledDialog = DialogUtil.phoneControlledDialog
            if (phoneControlledDialog != null && phoneControlledDialog.isShowing) {
                phoneControlledDialog.dismiss()
                DialogUtil.showPhoneControlledDialog(it)
            }
            if (userNotifyDialog != null && userNotifyDialog.isShowing) {
                userNotifyDialog.dismiss()
                val content = DialogUtil.userStatementContent(mContext!!)
                DialogUtil.showUserStatementDialog(mContext, content, this)
            }
            if (accountStatusDialog != null && accountStatusDialog.isShowing) {
                accountStatusDialog.dismiss()
                DialogUtil.showAccountDialog(this, this)
            }
            if (permissionAllFileDialog != null && permissionAllFileDialog.isShowing) {
                permissionAllFileDialog.dismiss()
                DialogUtil.showOpenAllFilePermission(this, this)
            }
            // Called on every refresh; the feedback helper decides whether it has a dialog to show
            // again.
            FeedBackUtils.reShowNetworkDialog(it)
        }
    }

    companion object {
        /**
         * The two result codes are written to the "remote_control_result_value" extra of the
         * returned intent.
         */
        private const val RESULT_CODE_USER_NOTIFY = 1001
        private const val RESULT_CODE_LOGIN = 1002
        private const val TAG = "CheckPermissionActivity"
        private const val USER_NOTIFY = "user_notify"
        private const val LOGIN_ACCOUNT = "login_account"
        /**
         * Shared limit in milliseconds for all three account waits.
         */
        private const val REQUEST_TIMEOUT_ACCOUNT = 2000L
    }

    override fun onPositiveListener(di: DialogInterface?) {
        LogUtils.d(TAG, "onPositiveListener")
        // A positive answer stores remote control as available before closing.
        DependSettingValueProxy.setRemoteControlAvailable(mContext, true)
        di?.dismiss()
        this.finish()
    }

    override fun onDismissListener(di: DialogInterface?) {
        LogUtils.d(TAG, "onDismissListener")
        this.finish()
    }

    /**
     * "userStatement" persists acceptance and starts initialisation. "accountMessage" marks the
     * prompt answered, returns RESULT_OK with code 1002 in the activity's own intent and closes.
     * Any other fromClick only dismisses the dialog.
     */
    override fun onPositiveClick(di: DialogInterface?, fromClick: String) {
        di?.dismiss()
        when (fromClick) {
            "userStatement" -> {
                mIsShowUserNotify = true
                dealWithUserStatementAgree()
            }
            "accountMessage" -> {
                mIsShowLoginAccountDialog = true
                getSafeActivity {
                    intent.putExtra(
                        "remote_control_result_value",
                        RESULT_CODE_LOGIN
                    )
                    this@CheckPermissionActivity.setResult(
                        Activity.RESULT_OK,
                        this@CheckPermissionActivity.intent
                    )
                    this.finish()
                }
            }
        }
    }

    /**
     * An account-prompt refusal is remembered and closes with no result set. Any other refusal
     * clears the statement flag and returns RESULT_OK with code 1001.
     */
    override fun onNegativeClick(di: DialogInterface?, fromClick: String) {
        di?.dismiss()
        if (TextUtils.equals(fromClick, "accountMessage")) {
            mIsShowLoginAccountDialog = true
            this.finish()
        } else {
            mIsShowUserNotify = false
            getSafeActivity {
                intent.putExtra(
                    "remote_control_result_value",
                    RESULT_CODE_USER_NOTIFY
                )
                this@CheckPermissionActivity.setResult(
                    Activity.RESULT_OK,
                    this@CheckPermissionActivity.intent
                )
                this.finish()
            }
        }
    }

    /**
     * Handles dismissal exactly like onNegativeClick, so backing out counts as declining.
     */
    override fun onDismiss(di: DialogInterface?, fromClick: String) {
        di?.dismiss()
        if (TextUtils.equals(fromClick, "accountMessage")) {
            mIsShowLoginAccountDialog = true
            this.finish()
        } else {
            mIsShowUserNotify = false
            getSafeActivity {
                intent.putExtra(
                    "remote_control_result_value",
                    RESULT_CODE_USER_NOTIFY
                )
                this@CheckPermissionActivity.setResult(
                    Activity.RESULT_OK,
                    this@CheckPermissionActivity.intent
                )
                this.finish()
            }
        }
    }

    /**
     * Only the dismiss is guarded here; requestStoragePermission has its own guard. The account
     * check is launched on lifecycleScope, so it runs after the settings page or permission
     * request has been started.
     */
    override fun onRequestFilePositive(di: DialogInterface?) {
        getSafeActivity {
            di?.dismiss()
        }
        requestStoragePermission()
        checkIsNeedShowAccountDialog()
    }

    /**
     * Declining file access does not stop the flow; it goes on to the account check.
     */
    override fun onRequestFileNegative(di: DialogInterface?) {
        getSafeActivity {
            di?.dismiss()
            checkIsNeedShowAccountDialog()
        }
    }

    override fun onRequestFileDismiss(di: DialogInterface?) {
        getSafeActivity {
            di?.dismiss()
            checkIsNeedShowAccountDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        NotifyUserStateUtil.unregisterStatementListener(this)
        // Clears any pending messages so none runs after destruction.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onNotifyUserStatement(remoteControlCoreService: RemoteControlCoreService) {
        LogUtils.d(TAG, "onNotifyUserStatement onPositiveListener")
        // Started from the service context, so FLAG_ACTIVITY_NEW_TASK is required because a
        // service has no task of its own.
        val intent = Intent(remoteControlCoreService, UserStatmentActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        remoteControlCoreService.startActivity(intent)
    }

    /**
     * Bound to the main looper. Property initialisers run during construction, so this exists
     * before onDestroy uses it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
}
