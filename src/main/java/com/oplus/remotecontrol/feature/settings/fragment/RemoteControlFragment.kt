/*
 * Runs the remote-control settings screen: it inflates the preference list, turns every row on or
 * off from the remote-control availability setting, and keeps the "my device" category in step
 * with the device list. Device-change callbacks, broadcasts, loading timeouts and lifecycle events
 * all funnel into sendRefreshHandler. That either posts MSG_AVAILABLE, or posts mRefreshRunnable,
 * which fetches the list and hands it to refreshMyDeviceList through mRefreshHandler.
 * refreshMyDeviceList compares the list with mCurrentDeviceMessageList and rebuilds the rows only
 * when something changed. On first use, a user-statement dialog gates the rest: accepting it
 * starts account and SDK setup, the device query, tracking and the all-files permission check, and
 * the account-login dialog comes last.
 */
package com.oplus.remotecontrol.feature.settings.fragment

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import com.coui.appcompat.contextutil.COUIContextUtil
import com.coui.appcompat.preference.COUIJumpPreference
import com.coui.appcompat.theme.COUIThemeOverlay
import com.google.android.material.appbar.AppBarLayout
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.bi.BiHelper
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.sp.SharePreference
import com.oplus.remotecontrol.core.common.sp.SharedPreferencesUtil
import com.oplus.remotecontrol.core.common.utils.AccountStatus
import com.oplus.remotecontrol.core.common.utils.CommonUtils
import com.oplus.remotecontrol.core.common.utils.DependSettingValueProxy
import com.oplus.remotecontrol.core.common.utils.DeviceUtil
import com.oplus.remotecontrol.core.common.utils.FlavorUtils
import com.oplus.remotecontrol.core.common.utils.RemoteThreadPool
import com.oplus.remotecontrol.core.common.utils.SettingsUtil
import com.oplus.remotecontrol.devicemanager.database.RemoteControlDeviceInfoWithProperty
import com.oplus.remotecontrol.devicemanager.util.RemoteControlDeviceManager
import com.oplus.remotecontrol.feature.service.ipc.IpcManager
import com.oplus.remotecontrol.feature.settings.R
import com.oplus.remotecontrol.feature.settings.activity.ConnectNewDeviceActivity
import com.oplus.remotecontrol.feature.settings.activity.PrivacyPolicyManageActivity
import com.oplus.remotecontrol.feature.settings.activity.RecordPersonInformationPrivacyActivity
import com.oplus.remotecontrol.feature.settings.activity.RemoteControlAboutActivity
import com.oplus.remotecontrol.feature.settings.activity.ThirdPartyInformationShareActivity
import com.oplus.remotecontrol.feature.settings.base.BaseSettingsFragment
import com.oplus.remotecontrol.feature.settings.base.MyDeviceMessage
import com.oplus.remotecontrol.feature.settings.callback.AvailableDialogListener
import com.oplus.remotecontrol.feature.settings.callback.LoadingCategoryListener
import com.oplus.remotecontrol.feature.settings.callback.LoginAccountDialogListener
import com.oplus.remotecontrol.feature.settings.callback.RemoteFilePermissionDialogListener
import com.oplus.remotecontrol.feature.settings.util.AreaUtil
import com.oplus.remotecontrol.feature.settings.util.DialogUtil
import com.oplus.remotecontrol.feature.settings.util.FeedBackUtils
import com.oplus.remotecontrol.feature.settings.util.MyDeviceListUtil
import com.oplus.remotecontrol.feature.settings.util.StatusBarUtils
import com.oplus.remotecontrol.feature.settings.widgets.LoginAccountPreference
import com.oplus.remotecontrol.feature.settings.widgets.MyDevicePreference
import com.oplus.remotecontrol.feature.settings.widgets.RemoteLoadingPreferenceCategory
import com.oplus.remotecontrol.thirdapi.account.AccountManager
import com.oplus.remotecontrol.thirdapi.account.interfaces.ICallTokenResult
import com.oplus.remotecontrol.thirdapi.account.interfaces.IAccountManager
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteDesktopApi
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob

/**
 * Acts as the click listener for the plain rows and as the callback target for the availability,
 * account, user-statement and file-permission dialogs. The callbacks tell dialogs apart by the
 * fromClick string.
 */
class RemoteControlFragment : BaseSettingsFragment(),
    Preference.OnPreferenceClickListener,
    AvailableDialogListener,
    LoginAccountDialogListener, RemoteFilePermissionDialogListener {

    /**
     * The PRF_/PREFERENCE_ keys must match the keys in the inflated preference XML, because
     * findPreference returns null for an unknown key. The MSG_ values are the two message codes
     * handled by mRefreshHandler.
     */
    companion object {
        private const val TAG = "RemoteControlFragment"
        private const val PREFERENCE_KEY_MY_DEVICE = "my_device"
        private const val PRF_KEY_PRIVACY_SHARE_POLICY = "cj_privacy_share_policy"
        private const val PRF_KEY_PRIVACY_COLLECT_POLICY = "cj_privacy_collect_policy"
        private const val PRF_KEY_LOGIN = "login"
        private const val PRF_KEY_FEEDBACK = "cj_feedback"
        private const val PRF_KEY_ADD_NEW_DEVICE = "add_new_device"
        private const val PRF_KEY_PRIVACY_POLICY = "cj_privacy_policy"
        private const val PRF_KEY_ABOUT = "cj_about"
        private const val LOGIN_ACCOUNT = "login_account"
        private const val PRF_KEY_RECEIVE_FILES = "cj_receive_files"
        private const val USER_NOTIFY = "user_notify" //用户声明
        private const val MSG_MY_DEVICE_LIST = 20
        private const val MSG_AVAILABLE = 21
        /**
         * 60 * 1000 = 60000 ms, so the refresh spinner started in onRefreshClick hides itself
         * after one minute.
         */
        private const val COMMIT_TIME = 60*1000L
    }

    /**
     * Used by the login token callback, which runs off the main thread, to post the login-row
     * visibility change back to the main looper. It is cleared in onDestroy.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var mPrivacySharePolicyView: COUIJumpPreference? = null
    private var mPrivacyCollectPolicyView: COUIJumpPreference? = null
    private var mReceiveFilesView: COUIJumpPreference? = null
    private var mAccountLogin: LoginAccountPreference? = null  //登录账号
    private var mAboutView: COUIJumpPreference? = null
    private var mPrivacyPolicyView: COUIJumpPreference? = null
    private var mFeedBackView: COUIJumpPreference? = null
    /**
     * Holds the device rows followed by the "connect new device" row. Every rebuild calls
     * removeAll and then addPreference, so the row order is the insertion order.
     */
    var mMyDeviceView: RemoteLoadingPreferenceCategory? = null
    /**
     * Persisted under USER_NOTIFY with a default of false. It becomes true only when the user
     * statement is accepted and goes back to false when it is declined or dismissed, so the
     * statement reappears on the next launch until it is accepted.
     */
    private var mIsShowUserNotify: Boolean by SharePreference(BaseApplication.getAppContext(), USER_NOTIFY, false)
    /**
     * Set to true after any answer to the account dialog (accept, decline or dismiss), so
     * checkIsNeedShowAccountDialog stops offering it.
     */
    private var mIsShowLoginAccountDialog: Boolean by SharePreference(BaseApplication.getAppContext(), LOGIN_ACCOUNT, false)
    /**
     * Holds only the night-mode bits of uiMode, recorded in onCreate and compared in
     * onConfigurationChanged.
     */
    private var mOldUiMode: Int = 0
    private val mRemoteDesktopApi: RemoteDesktopApi = RemoteDesktopApi.getApi()
    /**
     * Holds the list that was last rendered. It serves as the baseline for isRefresh and as the
     * source for ifExistConnectedDevice and deviceListBi. Clearing it forces the next non-empty
     * list to rebuild the rows.
     */
    val mCurrentDeviceMessageList = ArrayList<MyDeviceMessage>()
    /**
     * Replaced wholesale with each list delivered through MSG_MY_DEVICE_LIST, before the diff
     * against mCurrentDeviceMessageList runs.
     */
    val mNewDeviceMessageList = ArrayList<MyDeviceMessage>()
    /**
     * An IO-dispatched scope with a SupervisorJob, so one failing child does not cancel the
     * others. The account-status query and the login call run on it.
     */
    private val scope = CommonUtils.createScope("RemoteControlFragment", SupervisorJob() + Dispatchers.IO)
    /**
     * Starts as true and is re-read from DependSettingValueProxy in onCreate and
     * updateAllPreferenceEnable. While it is false, the device category shows only a disabled add
     * row.
     */
    private var mIsRemoteControlEnabled = true//是否接入超级远控标识
    /**
     * Result of the latest account-status query. The login row is visible exactly when this is
     * false, and the value is passed to ConnectNewDeviceActivity as "isLogin".
     */
    var mIsAccountLoginStatus: Boolean = false

    val iAccountManager: IAccountManager = AccountManager.getInstance()

    //接收连接状态发生变化
    private val mRemoteControlAvailableReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            LogUtils.d(TAG, "mRemoteControlAvailableReceiver onReceive $action")
            // Clearing the cache before re-reading availability makes the refresh posted by
            // updateAllPreferenceEnable rebuild the rows, even if the list is unchanged.
            if (action == "remote_control_available_action") {
                mCurrentDeviceMessageList.clear()
                updateAllPreferenceEnable()
                return
            }

            if (action == "com.oplus.remotecontrol.dismiss_disconnect_dialog"){
                // The IPC request runs on the thread pool so the receiver, which runs on the main
                // thread, does not block on it.
                RemoteThreadPool.getInstance().execute {
                    IpcManager.getInstance()
                        .remoteRequest("PROCESSOR_TAG_QUERY_NEW", "refresh_devices", "", null)
                }
                return
            }
        }
    }

    /**
     * Reacts only when both Wi-Fi and mobile data are unavailable: it stops the spinner and asks
     * the service to stop refreshing. Regaining a network triggers nothing here.
     */
    private val networkChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val isWifiAvailable = SettingsUtil.isNetworkAvailable(context)
            val isMobileAvailable = SettingsUtil.isMobileAvailable(context)
            LogUtils.d(TAG, "networkChangeReceiver $isWifiAvailable $isMobileAvailable")
            if (!isWifiAvailable && !isMobileAvailable) {
                mMyDeviceView?.hideLoading()
                RemoteThreadPool.getInstance().execute {
                    IpcManager.getInstance()
                        .remoteRequest("PROCESSOR_TAG_QUERY_NEW", "stop_refresh_devices", "", null)
                }
            }
        }
    }

    /**
     * Runs on the main looper. Every message passes through getSafeActivity, so messages that
     * arrive once the activity is finishing or destroyed are dropped.
     */
    private val mRefreshHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            getSafeActivity {
                LogUtils.d(TAG, "handleMessage ${msg.what}")
                when (msg.what) {
                    MSG_MY_DEVICE_LIST -> {
                        // obj is the CopyOnWriteArrayList built in mRefreshRunnable.
                        val deviceList = msg.obj as List<MyDeviceMessage>
                        mNewDeviceMessageList.clear()
                        mNewDeviceMessageList.addAll(deviceList)
                        refreshMyDeviceList(deviceList)
                    }
                    // Shown when remote control is unavailable: the category is disabled, its
                    // right-hand text and rows are cleared, and only the add row built by
                    // addNewDevice is left.
                    MSG_AVAILABLE -> {
                        mMyDeviceView?.setEnabled(mIsRemoteControlEnabled)
                        mMyDeviceView?.setTextInRight("")
                        mMyDeviceView?.removeAll()
                        addNewDevice()
                    }
                }
            }
        }
    }

    /**
     * All three callbacks ignore the lists they receive and request a full refresh, which reads
     * the list again through MyDeviceListUtil.
     */
    private val mRegisterDeviceChangeListener =
        object : RemoteControlDeviceManager.IDeviceChangeListener {
            override fun onDeviceInfoAdd(
                deviceList: List<RemoteControlDeviceInfoWithProperty>,
                newTotalList: List<RemoteControlDeviceInfoWithProperty>
            ) {
                LogUtils.d(TAG, "onDeviceInfoAdd")
                sendRefreshHandler()
            }

            override fun onDeviceInfoRemove(
                deviceList: List<RemoteControlDeviceInfoWithProperty>,
                newTotalList: List<RemoteControlDeviceInfoWithProperty>
            ) {
                LogUtils.d(TAG, "onDeviceInfoRemove")
                sendRefreshHandler()
            }

            override fun onDeviceInfoUpdate(
                deviceList: List<RemoteControlDeviceInfoWithProperty>,
                newTotalList: List<RemoteControlDeviceInfoWithProperty>
            ) {
                LogUtils.d(TAG, "onDeviceInfoUpdate")
                sendRefreshHandler()
            }
        }

    /**
     * Copies the fetched list into a CopyOnWriteArrayList, gives it to the category, and sends it
     * as MSG_MY_DEVICE_LIST, so the row rebuild happens in handleMessage on the main looper.
     */
    private val mRefreshRunnable = Runnable {
        LogUtils.d(TAG, "getMyDeviceList")
        MyDeviceListUtil.getMyDeviceList {
            val deviceList = CopyOnWriteArrayList(it)
            mMyDeviceView?.setDeviceMessageList(deviceList)

            val msg = Message()
            msg.what = MSG_MY_DEVICE_LIST
            msg.obj = deviceList
            mRefreshHandler.sendMessage(msg)
        }
    }

    /**
     * Must run after the XML is inflated, and again after every re-inflation in
     * onConfigurationChanged, because the old Preference objects are discarded. All fields are
     * nullable and every later use is null-safe. The login row is wired separately in
     * setClickListener.
     */
    private fun initPreference() {
        mMyDeviceView = findPreference<RemoteLoadingPreferenceCategory>(PREFERENCE_KEY_MY_DEVICE)
        mAboutView = findPreference(PRF_KEY_ABOUT)
        mReceiveFilesView = findPreference(PRF_KEY_RECEIVE_FILES)
        mPrivacyPolicyView = findPreference(PRF_KEY_PRIVACY_POLICY)
        mFeedBackView = findPreference(PRF_KEY_FEEDBACK)
        mAccountLogin = findPreference(PRF_KEY_LOGIN)
        mPrivacySharePolicyView = findPreference(PRF_KEY_PRIVACY_SHARE_POLICY)
        mPrivacyCollectPolicyView = findPreference(PRF_KEY_PRIVACY_COLLECT_POLICY)

        mReceiveFilesView?.onPreferenceClickListener = this
        mAboutView?.onPreferenceClickListener = this
        mPrivacyPolicyView?.onPreferenceClickListener = this
        mFeedBackView?.onPreferenceClickListener = this
        mPrivacySharePolicyView?.onPreferenceClickListener = this
        mPrivacyCollectPolicyView?.onPreferenceClickListener = this

        setClickListener()

        // Visibility is decided once per inflation by AreaUtil, independent of the enable state
        // set later.
        mFeedBackView?.isVisible = AreaUtil.isSupportFeedBack()

    }

    private fun setClickListener() {
        // Outside the domestic region, the two extra privacy rows are hidden; in that region they
        // keep their XML visibility.
        if (!FlavorUtils.isRegionDomestic()) {
            mPrivacySharePolicyView?.isVisible = false
            mPrivacyCollectPolicyView?.isVisible = false
        }
        mAccountLogin?.setOnPreferenceClickListener {
            loginAccount()
            true
        }
        // When the spinner hides, whether by timeout or by hideLoading, a refresh runs so the rows
        // reflect whatever arrived while loading.
        mMyDeviceView?.setLoadingListener(
            object : LoadingCategoryListener {
                override fun onHideLoading() {
                    LogUtils.d(TAG, "onHideLoading")
                    sendRefreshHandler()
                }

                override fun onRefreshClick() {
                    LogUtils.d(TAG, "refresh click")
                    // The let returns null when mContext is null, and comparing with true turns
                    // that into false. So with no context, the code treats the device as online
                    // and sends the request.
                    val isNoNetwork = mContext?.let {
                        !SettingsUtil.isNetworkAvailable(it) && !SettingsUtil.isMobileAvailable(it)
                    } == true
                    if (isNoNetwork) {
                        Toast.makeText(
                            context,
                            R.string.remote_control_settins_no_network_toast,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        RemoteThreadPool.getInstance().execute {
                            IpcManager.getInstance()
                                .remoteRequest("PROCESSOR_TAG_QUERY_NEW", "refresh_devices", "", null)
                        }
                        // After COMMIT_TIME (60 s), the spinner hides itself, which fires
                        // onHideLoading and another sendRefreshHandler.
                        mMyDeviceView?.startLoadingWithAutoHide(COMMIT_TIME)
                        mContext?.let {
                            BiHelper.Builder(it).event("remote_control_refresh_button").logTag(
                                "2024120201").upload()
                        }
                    }
                }
            })
        // Only warns when offline; when online, a tap on the widget area does nothing here.
        mMyDeviceView?.setWidgetLayoutClickListener {
            LogUtils.d(TAG, "refresh list")
            val isNoNetwork = mContext?.let { ctx ->
                !SettingsUtil.isNetworkAvailable(ctx) && !SettingsUtil.isMobileAvailable(ctx)
            } == true
            if (isNoNetwork) {
                Toast.makeText(
                    context,
                    R.string.remote_control_settins_no_network_toast,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * When remote control is unavailable, it posts MSG_AVAILABLE instead of fetching. Otherwise
     * removeCallbacks before post keeps at most one pending fetch. For example, three
     * onDeviceInfoUpdate calls in one main-loop turn lead to a single getMyDeviceList.
     */
    fun sendRefreshHandler(){
        LogUtils.d(TAG, "sendRefreshHandler")
        if (!mIsRemoteControlEnabled) {
            val msg = Message()
            msg.what = MSG_AVAILABLE
            mRefreshHandler.sendMessage(msg)
            return
        }

        mRefreshHandler.removeCallbacks(mRefreshRunnable)
        mRefreshHandler.post(mRefreshRunnable)
    }

    /**
     * Appends the add row at the end of the category. Callers clear the category first, otherwise
     * a second add row appears. Nothing happens when mContext is null. The layout and enabled
     * state follow mIsRemoteControlEnabled at call time.
     */
    fun addNewDevice() {
        val currentContext = mContext ?: return
        mMyDeviceView?.isVisible = true
        val prf = COUIJumpPreference(mContext)
        prf.key = PRF_KEY_ADD_NEW_DEVICE
        if (!mIsRemoteControlEnabled) {
            prf.setLayoutResource(com.support.preference.R.layout.coui_preference)
        } else {
            prf.setLayoutResource(com.support.preference.R.layout.coui_preference_focus)
        }
        prf.setTitle(R.string.remote_control_connect_new_device)
        prf.isEnabled = mIsRemoteControlEnabled
        mMyDeviceView?.addPreference(prf)
        prf.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                LogUtils.d(TAG, "jump new device")
                // The click is logged first, so the event is uploaded even when the device is
                // offline.
                BiHelper.Builder(currentContext).event("remote_control_setting_page_click").logTag(
                    "2024120201").upload()
                val isNoNetwork = mContext?.let {
                    !SettingsUtil.isNetworkAvailable(it) && !SettingsUtil.isMobileAvailable(it)
                } == true
                if (isNoNetwork) {
                    Toast.makeText(
                        context,
                        R.string.remote_control_settins_no_network_toast,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // When any cached device is in connect state 2, a dialog opens instead of the
                    // connect screen. The click handler returns false either way.
                    if (ifExistConnectedDevice()) {
                        DialogUtil.showPhoneControlledDialog(mContext)
                    } else {
                        val intent = Intent(mContext, ConnectNewDeviceActivity::class.java)
                        intent.putExtra("isLogin", mIsAccountLoginStatus)
                        startActivity(intent)
                    }
                }

                false
            }
    }

    /**
     * Scans only the cached list from the last rebuild, so it reflects the rows on screen. An
     * empty cache returns false, and the first entry with connectState 2 returns true.
     */
    private fun ifExistConnectedDevice(): Boolean {
        val deviceList = mCurrentDeviceMessageList
        if (deviceList.isEmpty()) return false

        for (item in deviceList) {
            val connectState = item.connectState
            if (connectState == 2) {
                return true
            }
        }
        return false
    }

    /**
     * The status query runs on the IO scope, while the await and the UI updates resume in
     * lifecycleScope on the main thread. The coroutine is cancelled with the fragment's lifecycle.
     * The login row is shown when the account is not logged in.
     */
    fun checkIsNeedShowAccountDialog() {
        lifecycleScope.launch {
            val result = async(scope.coroutineContext) {
                val loginStatus = iAccountManager.accountLoginStatus()
                LogUtils.d(TAG, "checkIsNeedShowAccountDialog $loginStatus")
                loginStatus == AccountStatus.LOGIN
            }
            mIsAccountLoginStatus = result.await()
            setAccountLoginStatus(!mIsAccountLoginStatus)
            if (!mIsShowLoginAccountDialog && !mIsAccountLoginStatus) {
                // setAccountLoginStatus returns true, so the dialog is shown whenever the account
                // is logged out and the dialog has not been answered before.
                if (setAccountLoginStatus(!mIsAccountLoginStatus)) {
                    LogUtils.d(TAG, "checkIsNeedShowAccountDialog")
                    DialogUtil.showAccountDialog(getActivity(), this@RemoteControlFragment)
                }
            }
        }
    }

    private fun loginAccount() {
        //登录
        lifecycleScope.launch(scope.coroutineContext) {
            val context = BaseApplication.getAppContext()
            iAccountManager.authFirstLogin(context, true, object : ICallTokenResult {
                override fun onNewToken(newToken: String) {
                    // An empty token changes nothing. A non-empty token re-queries the status and
                    // updates the flag before the login row's visibility is toggled.
                    if (!TextUtils.isEmpty(newToken)) {
                        val loginStatus = iAccountManager.accountLoginStatus()
                        PridUtils.logUnRegisterLogout()
                        mIsAccountLoginStatus = loginStatus == AccountStatus.LOGIN
                        mainHandler.post {
                            setAccountLoginStatus(!mIsAccountLoginStatus)
                        }
                    }
                }
            })
        }

    }

    /**
     * The order matters. Setup and the device query run first, and isAllowFilePermission runs last
     * because every path out of it ends in checkIsNeedShowAccountDialog. This makes the account
     * dialog appear only after the file-permission step resolves.
     */
    private fun dealWithUserStatementAgree() {
        initApplicationData()
        updateDeviceState()
        initLogSetting()
        isAllowFilePermission()
    }

    private fun initApplicationData() {
        mContext?.let {
            // Initializes the account manager with the fragment context. The feedback SDK
            // initialization that follows runs on the thread pool.
            AccountManager.getInstance().init(it, object : ICallTokenResult {
                override fun onNewToken(newToken: String) {
                    LogUtils.d(TAG, "initApplicationData")
                    PridUtils.logUnRegisterLogout()
                }
            })
        }
        RemoteThreadPool.getInstance().execute {
            mContext?.let { FeedBackUtils.idSDKInit(it) }
        }

    }

    private fun initLogSetting() {
        LogUtils.initTrack()
        mContext?.let { BiHelper.uploadTrackInformation(it) }
    }

    /**
     * Without all-files access, a dialog opens, and each of its three callbacks runs
     * checkIsNeedShowAccountDialog. With access, the check runs directly, so it happens once on
     * either path.
     */
    private fun isAllowFilePermission() {
        if (!DeviceUtil.isAllowAllFilePermission()) {
            DialogUtil.showOpenAllFilePermission(getActivity(), this)
        } else {
            //检查账号登录状态，是否显示登录页面
            checkIsNeedShowAccountDialog()
        }
    }

    /**
     * Called from onCreate. Once the statement has been accepted on an earlier launch, the flow
     * skips straight to the account check.
     */
    private fun remotePermissionCheck() {
        if (!mIsShowUserNotify) {
            showUserStatement()
        } else {
            //检查账号登录状态，是否显示登录页面
            checkIsNeedShowAccountDialog()
        }
    }

    private fun showUserStatement() {
        if (mContext == null) {
            return
        }
        val builder = DialogUtil.userStatementContent(mContext!!)
        DialogUtil.showUserStatementDialog(mContext, builder, this@RemoteControlFragment)
    }

    /**
     * Updates visibility only and returns true.
     */
    fun setAccountLoginStatus(isVisible: Boolean): Boolean {
        mAccountLogin?.isVisible = isVisible
        return true
    }

    /**
     * The outcomes are: unavailable gives the add row only; an empty list clears the cache and
     * shows the add row; an unchanged list leaves the rows alone; anything else rebuilds the rows.
     * For example, a cache of [A state 2] and a new list of [A state 0] make isRefresh return
     * true, so the rows are rebuilt.
     */
    fun refreshMyDeviceList(myDeviceList: List<MyDeviceMessage>) {
        LogUtils.d(TAG, "refreshMyDeviceList: $myDeviceList")
        getSafeActivity {
            if (!mIsRemoteControlEnabled) {
                mMyDeviceView?.setEnabled(mIsRemoteControlEnabled)
                mMyDeviceView?.setTextInRight("")
                mMyDeviceView?.removeAll()
                addNewDevice()
                return@getSafeActivity
            }

            // An empty list skips the diff, so the add row is rebuilt and the list event is logged
            // each time one arrives.
            if (myDeviceList.isEmpty()) {
                mCurrentDeviceMessageList.clear()
                mMyDeviceView?.removeAll()
                addNewDevice()
                deviceListBi()
                return@getSafeActivity
            }

            val needRefresh = isRefresh(mCurrentDeviceMessageList, myDeviceList)
            LogUtils.d(TAG, "isRefresh $needRefresh deviceList: $mCurrentDeviceMessageList")
            if (!needRefresh) {
                return@getSafeActivity
            }
            // The cache is replaced before ifExistConnectedDevice runs, so the connected check
            // sees the new list.
            mCurrentDeviceMessageList.clear()
            mCurrentDeviceMessageList.addAll(myDeviceList)
            mMyDeviceView?.setTextInRight(getString(R.string.remote_control_my_device_refresh))
            mMyDeviceView?.removeAll()
            mMyDeviceView?.isVisible = true
            val exist = ifExistConnectedDevice()
            LogUtils.d(TAG, "exist: $exist")
            for (i in myDeviceList.indices) {
                // Each row gets its index, the total count and the same exist value, computed once
                // before the loop. No row is created while context is null.
                val myDevicePreferences: MyDevicePreference? =
                    if (context == null) {
                        null
                    } else {
                        MyDevicePreference(
                            context!!,
                            null,
                            myDeviceList[i],
                            i,
                            myDeviceList.size,
                            false,
                            exist
                        )
                    }

                myDevicePreferences?.let { mMyDeviceView?.addPreference(it) }
            }
            // Added after the device rows, so the add row stays last.
            addNewDevice()
            deviceListBi()
        }
    }

    /**
     * Returns true when the sizes differ, when an old deviceId is missing from the new list, or
     * when a device with the same id differs in sameAccountFlag, connectState or deviceName. ids
     * and names are compared case-sensitively. Order is ignored, so old [A, B] and new [B, A] with
     * equal fields give false and the rows are not rebuilt.
     */
    private fun isRefresh(
        oldList: List<MyDeviceMessage>,
        newList: List<MyDeviceMessage>
    ): Boolean {
        if (oldList.size != newList.size) return true
        for (i in oldList.indices) {
            if (newList.none { it.deviceId.equals(oldList[i].deviceId, false) }) return true
            for (j in newList.indices) {
                if (!oldList[i].deviceId.equals(newList[j].deviceId, false)) {
                    continue
                }

                if (oldList[i].sameAccountFlag != newList[j].sameAccountFlag
                    || oldList[i].connectState != newList[j].connectState
                    || !oldList[i].deviceName.equals(newList[j].deviceName, false)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Availability is re-applied first. The branch checks only SettingsUtil.isNetworkAvailable:
     * when it is false, the code sends query_all_devices, shows a toast and stops the spinner;
     * otherwise it sends refresh_devices. A null mContext takes the refresh path.
     */
    private fun updateDeviceState() {
        updateAllPreferenceEnable()
        val isNetworkUnavailable = mContext?.let { !SettingsUtil.isNetworkAvailable(it) } == true
        if (isNetworkUnavailable) {
            RemoteThreadPool.getInstance().execute {
                IpcManager.getInstance()
                    .remoteRequest("PROCESSOR_TAG_QUERY_NEW", "query_all_devices", "", null)
            }
            Toast.makeText(
                context,
                R.string.remote_control_mydevice_no_network,
                Toast.LENGTH_SHORT
            ).show()
            mMyDeviceView?.hideLoading()
        } else {
            RemoteThreadPool.getInstance().execute {
                IpcManager.getInstance()
                    .remoteRequest("PROCESSOR_TAG_QUERY_NEW", "refresh_devices", "", null)
            }
        }
    }

    /**
     * Re-reads availability and applies it to every row found. Because it ends with
     * sendRefreshHandler, each caller (onResume, broadcasts, dialog dismissal, theme change) also
     * refreshes the device list.
     */
    fun updateAllPreferenceEnable() {
        mIsRemoteControlEnabled = DependSettingValueProxy.getRemoteControlAvailable(mContext)
        LogUtils.d(TAG, "updateAllViewState:isEnable $mIsRemoteControlEnabled")
        mMyDeviceView?.setEnabled(mIsRemoteControlEnabled)
        mReceiveFilesView?.setEnabled(mIsRemoteControlEnabled)
        mPrivacyPolicyView?.setEnabled(mIsRemoteControlEnabled)
        mFeedBackView?.setEnabled(mIsRemoteControlEnabled)
        mAccountLogin?.setEnabled(mIsRemoteControlEnabled)
        mPrivacyCollectPolicyView?.setEnabled(mIsRemoteControlEnabled)
        mPrivacySharePolicyView?.setEnabled(mIsRemoteControlEnabled)

        sendRefreshHandler()
    }

    private fun registerAvailableReceiver(activity: Activity) {
        val intentFilter = IntentFilter()
        intentFilter.addAction("remote_control_available_action")
        intentFilter.addAction("com.oplus.remotecontrol.dismiss_disconnect_dialog")
        // Only senders holding this permission reach the receiver. It is registered on the
        // activity and unregistered through the activity in onDestroy.
        activity.registerReceiver(
            mRemoteControlAvailableReceiver,
            intentFilter,
            "com.oplus.remotecontrol.permission.DISCONNECTED",
            null,
            Context.RECEIVER_EXPORTED
        )
    }

    private fun registerNetworkReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        // Registered on mContext and unregistered from mContext in onDestroy.
        mContext?.registerReceiver(networkChangeReceiver, intentFilter)
    }

    private fun requestStoragePermission() {
        getSafeActivity {
            try {
                // On R and later, this opens the system all-files-access page for this package.
                // Earlier versions request WRITE_EXTERNAL_STORAGE at runtime, and only when it is
                // not yet granted.
                if (DeviceUtil.isSDKVersionR()) {
                    val intent =
                        Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
                    intent.data = Uri.parse("package:${it.packageName}")
                    intent.setPackage(DeviceUtil.SETTING_PACKAGE_NAME)
                    it.startActivity(intent)
                } else {
                    if (ContextCompat.checkSelfPermission(
                            BaseApplication.getAppContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(
                            it,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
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
     * Called after a night-mode switch. Each dialog that is showing is dismissed and shown again
     * so it picks up the new theme, with this fragment as its listener.
     */
    private fun refreshDialog() {
        getSafeActivity {
            val remoteControlAvailableDialog = DialogUtil.remoteControlAvailableDialog
            val userNotifyDialog = DialogUtil.userNotifyDialog
            val accountStatusDialog = DialogUtil.accountStatusDialog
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
                val sp: SpannableStringBuilder = DialogUtil.userStatementContent(mContext!!)
                DialogUtil.showUserStatementDialog(mContext, sp, this)
            }

            if (accountStatusDialog != null && accountStatusDialog.isShowing) {
                accountStatusDialog.dismiss()
                DialogUtil.showAccountDialog(getActivity(), this)
            }

            FeedBackUtils.reShowNetworkDialog(it)
        }
    }

    /**
     * Recolors the app bar from the current resources after a theme change.
     */
    private fun refreshAppBarLayout() {
        val appBarLayout: AppBarLayout? = activity?.findViewById((R.id.appbar_layout))
        val color = activity?.getColor(R.color.default_color)
        if (color != null) {
            appBarLayout?.setBackgroundColor(color)
        }
    }

    /**
     * Recolors the divider line from the current theme's divider attribute.
     */
    private fun refreshDividerLine(){
        val tabode: View? = activity?.findViewById(R.id.divider_line)
        tabode?.setBackgroundColor(
            COUIContextUtil.getAttrColor(
                activity,
                com.support.appcompat.R.attr.couiColorDivider
            ))
    }

    override fun getTitle(): String {
        return getString(R.string.app_name)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // UI_MODE_NIGHT_MASK is 0x30. For example, a uiMode of 0x21 gives 0x20 (night), and 0x11
        // gives 0x10 (day). Changes to other configuration bits skip the rebuild.
        val newUiMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        LogUtils.d(TAG, "onConfigurationChanged newUiMode = $newUiMode mOldUiMode = $mOldUiMode")
        if (newUiMode != mOldUiMode) {
            DialogUtil.dismissWithDirection()
            //刷新主题属性
            COUIThemeOverlay.getInstance().applyThemeOverlays(context)
            // Re-inflation replaces every Preference, which is why initPreference and
            // updateAllPreferenceEnable follow it.
            setPreferencesFromResource(R.xml.fragment_remote_control_settings, null)
            getSafeActivity {
                if (StatusBarUtils.isGestureNavMode(context)) {
                    StatusBarUtils.initFullScreenWindow(it, false)
                } else {
                    StatusBarUtils.setStatusBarVisibility(it)
                }
            }
            refreshDividerLine()
            refreshAppBarLayout()
            initPreference()
            updateAllPreferenceEnable()
            refreshDialog()

            // The refresh posted by updateAllPreferenceEnable runs only after this method returns
            // on the main thread. Clearing the cache here therefore makes that refresh rebuild the
            // rows into the new category.
            mCurrentDeviceMessageList.clear()
            mOldUiMode = newUiMode
            setAccountLoginStatus(!mIsAccountLoginStatus)
        }
    }

    /**
     * Everything after inflation runs only with a live activity: receiver and listener
     * registration, availability, and the statement/account flow. The availability dialog and the
     * statement check can both start here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d(TAG, "onCreate")
        addPreferencesFromResource(R.xml.fragment_remote_control_settings)
        getSafeActivity {
            val window = it.window
            window?.statusBarColor = it.getColor(R.color.default_color)
            initPreference()
            registerNetworkReceiver()
            registerAvailableReceiver(it)
            RemoteControlDeviceManager.getInstance()
                .registerDeviceChangeListener(mRegisterDeviceChangeListener)
            // Records the starting night mode so onConfigurationChanged can detect a change.
            mOldUiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            mIsRemoteControlEnabled = DependSettingValueProxy.getRemoteControlAvailable(mContext)
            if (!mIsRemoteControlEnabled) {
                DialogUtil.showRemoteControlAvailableDialog(it, this)
            }
            remotePermissionCheck()
        }
    }

    /**
     * Pending handler work is removed so no refresh touches the views after destruction. The
     * service is told to stop refreshing.
     */
    override fun onDestroy() {
        LogUtils.d(TAG, "onDestroy")
        super.onDestroy()
        mRefreshHandler.removeCallbacksAndMessages(null)
        mainHandler.removeCallbacksAndMessages(null)
        RemoteThreadPool.getInstance().execute {
            IpcManager.getInstance()
                .remoteRequest("PROCESSOR_TAG_QUERY_NEW", "stop_refresh_devices", "", null)
        }
        // Unregistering a receiver that was never registered, as when onCreate had no live
        // activity, throws IllegalArgumentException. That case is caught and logged.
        try {
            mContext?.unregisterReceiver(networkChangeReceiver)
            activity?.unregisterReceiver(mRemoteControlAvailableReceiver)
        } catch (e: IllegalArgumentException) {
            LogUtils.w(
                TAG,
                "networkChangeReceiver and RemoteControlAvailableReceiver had not registered"
            )
        }

        RemoteControlDeviceManager.getInstance()
            .unRegisterDeviceChangeListener(mRegisterDeviceChangeListener)

    }

    /**
     * Availability is re-read every time the screen returns, so a setting changed elsewhere is
     * applied.
     */
    override fun onResume() {
        super.onResume()
        updateAllPreferenceEnable()
    }

    /**
     * Devices are queried only after the user statement has been accepted.
     */
    override fun onStart() {
        super.onStart()
        LogUtils.d(TAG, "onStart()")
        if (mIsShowUserNotify) {
            updateDeviceState()
        }

    }

    /**
     * Once the statement is accepted, leaving the screen stops the service refresh and the
     * spinner, and queues one list refresh.
     */
    override fun onStop() {
        super.onStop()
        if (mIsShowUserNotify) {
            RemoteThreadPool.getInstance().execute {
                IpcManager.getInstance()
                    .remoteRequest("PROCESSOR_TAG_QUERY_NEW", "stop_refresh_devices", "", null)
            }
            mMyDeviceView?.hideLoading()
            sendRefreshHandler()
        }

    }

    /**
     * Returns false for every key, so the preference's default click handling still runs.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        val key = preference?.key
        LogUtils.d(TAG, "onPreferenceClick, key:$key")
        when (key) {
            PRF_KEY_ABOUT -> {
               mContext?.let { BiHelper.Builder(it).event("remote_control_about").logTag("2024120201").upload() }
                startActivity(Intent(mContext, RemoteControlAboutActivity::class.java))
            }

            PRF_KEY_PRIVACY_POLICY -> {
                mContext?.let { BiHelper.Builder(it).event("remote_control_privacy_policy_page").logTag("2024120201").upload() }
                val intent = Intent(context, PrivacyPolicyManageActivity::class.java)
                intent.putExtra("flag", 2)
                startActivity(intent)
            }

            PRF_KEY_FEEDBACK -> {
                mContext?.let { BiHelper.Builder(it).event("remote_control_help_and_feedback").logTag("2024120201").upload() }
                mContext?.let { FeedBackUtils.startFeedBackActivity(it) }
            }

            PRF_KEY_RECEIVE_FILES -> {
                mContext?.let { BiHelper.Builder(it).event("remote_control_receive_files").logTag("2024120201").upload() }
                // The save directory is created when it is missing, before the receive-files
                // screen opens on that path.
                val dir = File(SettingsUtil.getFileSavePath())
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                SettingsUtil.startReceiveFile(mContext, SettingsUtil.getFileSavePath())
            }

            PRF_KEY_PRIVACY_COLLECT_POLICY -> {
                getSafeActivity {
                    val intent = Intent(it, RecordPersonInformationPrivacyActivity::class.java)
                    startActivity(intent)
                }
            }

            PRF_KEY_PRIVACY_SHARE_POLICY -> {
                getSafeActivity {
                    val intent = Intent(it, ThirdPartyInformationShareActivity::class.java)
                    startActivity(intent)
                }
            }
        }
        return false
    }

    /**
     * A dismissed account dialog is only marked as shown. Dismissing any other dialog reported
     * here resets the statement flag and closes the activity.
     */
    override fun onDismiss(di: DialogInterface?, fromClick: String) {
        di?.dismiss()
        if (TextUtils.equals(fromClick, "accountMessage")) {
            mIsShowLoginAccountDialog = true
        } else {
            mIsShowUserNotify = false
            getSafeActivity {
                it.finish()
            }
        }
    }

    /**
     * Accepting the statement persists it and starts the setup flow. Accepting the account dialog
     * marks it as shown and starts the login.
     */
    override fun onPositiveClick(di: DialogInterface?, fromClick: String) {
        di?.dismiss()
        if (fromClick == "userStatement") {
            mIsShowUserNotify = true
            dealWithUserStatementAgree()
        } else if (fromClick == "accountMessage") {
            mIsShowLoginAccountDialog = true
            loginAccount()
        }
    }

    /**
     * Declining behaves like dismissing: the account dialog is marked as shown, and for any other
     * source the activity closes.
     */
    override fun onNegativeClick(di: DialogInterface?, fromClick: String) {
        di?.dismiss()
        if (TextUtils.equals(fromClick, "accountMessage")) {
            mIsShowLoginAccountDialog = true
        } else {
            mIsShowUserNotify = false
            getSafeActivity {
                it.finish()
            }
        }
    }

    /**
     * When the availability dialog is dismissed, availability is re-read and applied to the rows
     * and the list.
     */
    override fun onDismissListener(di: DialogInterface?) {
        LogUtils.d(TAG, "onDismissListener")
        updateAllPreferenceEnable()
    }

    /**
     * Writes availability as true before dismissing the dialog.
     */
    override fun onPositiveListener(di: DialogInterface?) {
        LogUtils.d(TAG, "onPositiveListener")
        DependSettingValueProxy.setRemoteControlAvailable(context, true)
        di?.dismiss()
    }

    /**
     * Starts the permission request and the account check one after the other, without waiting for
     * the permission result.
     */
    override fun onRequestFilePositive(di: DialogInterface?) {
        getSafeActivity { di?.dismiss() }
        requestStoragePermission()
        checkIsNeedShowAccountDialog()
    }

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

    /**
     * Builds one name/code/state map per cached device, with null fields as "". It uploads the
     * list's string form only when SharedPreferencesUtil reports the user-notify flag; an empty
     * cache uploads "[]".
     */
    private fun deviceListBi(){
        val deviceListInfo = ArrayList<Any>()
        if (mCurrentDeviceMessageList.size != 0) {
            for (deviceMessage in mCurrentDeviceMessageList) {
                val deviceInfo: MutableMap<String?, String?> = LinkedHashMap()

                val deviceName = deviceMessage.deviceName ?: ""
                val deviceCode = deviceMessage.deviceCode ?: ""
                val connectState = deviceMessage.connectState.toString()

                deviceInfo["deviceName"] = deviceName
                deviceInfo["deviceCode"] = deviceCode
                deviceInfo["connectState"] = connectState

                deviceListInfo.add(deviceInfo)
            }
        }
        if (SharedPreferencesUtil.getIsUserNotifyDialog(BaseApplication.getAppContext())) {
            mContext?.let { BiHelper.Builder(it).event("remote_control_device_list_panel").logTag("2024120201").data("data_device_list_info", deviceListInfo.toString()).upload() }
        }

    }

    /**
     * Runs the block with the hosting activity only when it is attached, not finishing and not
     * destroyed. Otherwise it logs and skips the block, so callers get no result in that case.
     */
    private fun getSafeActivity(block: (Activity) -> Unit) {
        val activity = activity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            block(activity)
        } else {
            LogUtils.e(TAG, "getSafeActivity activity is not available, stop!")
        }
    }
}
