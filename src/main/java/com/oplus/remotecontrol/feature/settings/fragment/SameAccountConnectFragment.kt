/*
 * Lists devices signed into the same account that report an available status and have no entry in
 * the local remote-device database, and polls for them while a loading state runs. onCreate starts
 * a background HandlerThread, registers a connectivity receiver and shows either the loading or
 * the empty placeholder. onResume and notifyRefreshDevice run one query each, while a refresh
 * click starts a 60-second CountDownTimer that queries every 5 seconds. Each query runs in an IO
 * coroutine: it reads one database snapshot, makes an IPC request and parses the JSON reply with
 * Gson. It then posts the filtered list to the main-thread mRefreshHandler, which rebuilds the
 * category only when shouldRefresh reports a change. The lists myDeviceMessageList and
 * oldDeviceList and the mIsLogin flag (set only through setIsLogin) are the state these paths
 * share.
 */
package com.oplus.remotecontrol.feature.settings.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.coui.appcompat.preference.COUIPagerFooterPreference
import com.coui.appcompat.preference.COUIPreference
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import com.oplus.remotecontrol.core.common.bi.BiHelper
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.SettingsUtil
import com.oplus.remotecontrol.core.model.data.RemoteDeviceInfo
import com.oplus.remotecontrol.core.model.data.isStatusAvailable
import com.oplus.remotecontrol.devicemanager.util.RemoteControlDeviceManager
import com.oplus.remotecontrol.feature.service.db.remoteDeviceType2DeviceType
import com.oplus.remotecontrol.feature.service.ipc.IpcManager
import com.oplus.remotecontrol.feature.service.response.IpcBaseResponse
import com.oplus.remotecontrol.feature.service.response.IpcBaseResponseHelper
import com.oplus.remotecontrol.feature.settings.R
import com.oplus.remotecontrol.feature.settings.activity.ConnectNewDeviceActivity
import com.oplus.remotecontrol.feature.settings.base.BaseConnectFragment
import com.oplus.remotecontrol.feature.settings.base.MyDeviceMessage
import com.oplus.remotecontrol.feature.settings.callback.LoadingCategoryListener
import com.oplus.remotecontrol.feature.settings.callback.NotifyRefreshDeviceListener
import com.oplus.remotecontrol.feature.settings.widgets.MyDevicePreference
import com.oplus.remotecontrol.feature.settings.widgets.RemoteLoadingPreferenceCategory
import com.oplus.remotecontrol.thirdapi.account.AccountManager
import com.oplus.remotecontrol.thirdapi.account.interfaces.IAccountManager
import com.support.appcompat.R.color
import com.support.preference.R.id as supportId
import com.support.preference.R.layout
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first

class SameAccountConnectFragment : BaseConnectFragment(), NotifyRefreshDeviceListener {

    private val iAccountManager: IAccountManager = AccountManager.getInstance()
    private var mActivity: Activity? = null
    private var mMyDeviceView: RemoteLoadingPreferenceCategory? = null
    private var mFooterView: COUIPagerFooterPreference? =
        null // 同账号连接界面的底部搜索toast
    /**
     * When false, timer ticks skip the query and onHideLoading shows the empty placeholder instead
     * of the list.
     */
    private var mIsLogin = false
    /**
     * Assigned in onAttach by casting the host context.
     */
    private var mConnectActivity: ConnectNewDeviceActivity? = null
    /**
     * After a render this is the same object as myDeviceMessageList, so clearing one clears both
     * until the next query swaps in a fresh list.
     */
    private var oldDeviceList: MutableList<MyDeviceMessage> = arrayListOf()// 上次的连接器列表
    private var myDeviceMessageList: MutableList<MyDeviceMessage> = arrayListOf()
    /**
     * Background looper on which the CountDownTimer is created and cancelled, so its onTick and
     * onFinish run on this thread rather than the main thread.
     */
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null

    /**
     * Read and written only inside runnables posted to handler, which keeps creation and
     * cancellation on one thread.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * IO dispatcher for the database and IPC calls; onDestroy cancels it, which stops any query
     * still running.
     */
    private val scope = CoroutineScope(Dispatchers.IO + CoroutineName(TAG))

    private val networkChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val isNetworkAvailable: Boolean = SettingsUtil.isNetworkAvailable(context)
            val isMobileAvailable = SettingsUtil.isMobileAvailable(context)
            LogUtils.d(
                TAG,
                "networkChangeReceiver $isNetworkAvailable $isMobileAvailable"
            )
            // Acts only when both checks fail: it stops polling, hides the loading indicator and
            // posts the empty view to the main thread. Regaining connectivity does nothing here.
            if (!isNetworkAvailable && !isMobileAvailable) {
                cancelCountDownTimer()
                mMyDeviceView?.hideLoading()
                mRefreshHandler.sendEmptyMessage(MSG_SHOW_EMPTY_VIEW)
            }
        }
    }

    /**
     * Posts the cancel instead of running it directly; if handler is still null, which is the case
     * before onCreate, nothing happens.
     */
    private fun cancelCountDownTimer() {
        handler?.post {
            try {
                countDownTimer?.cancel()
                countDownTimer = null
            } catch (e: UninitializedPropertyAccessException) {
                LogUtils.d(TAG, "cancelCountDownTimer: exception")
            }
        }
    }

    /**
     * The cancel is queued before the new timer is built, so on the handler's queue the old timer
     * stops before the new one starts, and at most one runs at a time.
     */
    private fun startCountDownTimer() {
        cancelCountDownTimer()
        handler?.post {
            // Polls the same-account device list every PERIOD_TIME until COMMIT_TIME elapses
            val timer = object : CountDownTimer(COMMIT_TIME, PERIOD_TIME) {
                override fun onTick(millisUntilFinished: Long) {
                    LogUtils.d(
                        TAG,
                        "Thread_Name = ${Thread.currentThread().name} + refreshDevices",
                    )
                    if (!mIsLogin) {
                        LogUtils.d(TAG, "is not Login ")
                        return
                    }
                    // Each tick launches its own coroutine without waiting for the previous query.
                    getSameAccountDevice()
                }

                // Hides the loading indicator and re-renders on the main thread through
                // MSG_STOP_HIDE_LOADING.
                override fun onFinish() {
                    mRefreshHandler.sendEmptyMessage(MSG_STOP_HIDE_LOADING)
                }
            }
            countDownTimer = timer
            timer.start()
        }
    }

    /**
     * Fetches same-account devices and keeps only new ones. A failed, blank, malformed or empty
     * reply posts nothing, so the list shown earlier stays on screen.
     */
    @Suppress("MagicNumber", "LongMethod")
    private fun getSameAccountDevice() {
        scope.launch {
            val flow =
                RemoteControlDeviceManager.getInstance().getAllRemoteControlDevices()
            // Takes only the current value of the flow instead of observing later changes.
            val dbRemoteDevices = flow.first()
            val bundle: Bundle = IpcManager.getInstance().remoteRequest(
                "PROCESSOR_TAG_QUERY_NEW",
                "query_same_account_device_list",
                "",
                null,
            )
            // The reply JSON is read from the "ipcResponse" key of the returned Bundle.
            val ipcResponse = bundle.getString("ipcResponse")
            val data: IpcBaseResponse<List<RemoteDeviceInfo>>? =
                if (ipcResponse != null && !ipcResponse.isBlank()) {
                    try {
                        GsonBuilder()
                            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                            .create()
                            .fromJson(
                                ipcResponse,
                                object : TypeToken<IpcBaseResponse<List<RemoteDeviceInfo>>>() {}.type,
                            )
                    } catch (e: Exception) {
                        LogUtils.e("JsonUtils", "to object error! ${e.message}")
                        null
                    }
                } else {
                    null
                }
            if (data != null && IpcBaseResponseHelper.isSuccess(data)) {
                val queryList = data.data
                if (!queryList.isNullOrEmpty()) {
                    val loadingConnectDeviceList: MutableList<MyDeviceMessage> = mutableListOf()
                    data.data?.forEach {
                        if (it.isStatusAvailable()) {
                            // A device is skipped when the database has a row with the same
                            // remoteDeviceId; a null database list treats every device as new.
                            val dbDevice = dbRemoteDevices?.firstOrNull { db -> db.remoteDeviceId == it.remoteDeviceId}
                            if (null == dbDevice) {
                                loadingConnectDeviceList.add(MyDeviceMessage().apply {
                                    remoteDeviceId = it.remoteDeviceId
                                    // A null deviceType is passed on as an empty string.
                                    deviceType = remoteDeviceType2DeviceType(it.deviceType ?: "")
                                    deviceName = it.deviceName
                                    icon = it.modelId
                                    deviceCode = it.deviceIdCode
                                    deviceId = it.oafDeviceId
                                    // Every entry built here gets connectState 1 and
                                    // sameAccountFlag 1.
                                    connectState = 1
                                    sameAccountFlag = 1
                                })
                            }
                        }
                    }
                    // A new list object is swapped in rather than the old one being mutated, so
                    // oldDeviceList still holds the previous result for shouldRefresh. This list
                    // is swapped in on the main thread, where it is read.
                    mRefreshHandler.post {
                        myDeviceMessageList = loadingConnectDeviceList
                        refreshMyDeviceList()
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not ConnectNewDeviceActivity; registering this
        // fragment lets the activity trigger notifyRefreshDevice.
        mConnectActivity = context as ConnectNewDeviceActivity
        mConnectActivity?.setNotifyRefreshListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started first so that handler exists before any timer post; onDestroy quits it.
        handlerThread = HandlerThread("SameAccountCountDownTimerThread")
        handlerThread?.start()
        handler = Handler(handlerThread!!.looper)
        LogUtils.d(TAG, "onCreate")
        addPreferencesFromResource(R.xml.fragment_remote_control_same_account)
        mActivity = activity
        // Returning here skips initPreference and the receiver registration, so mMyDeviceView
        // stays null and later ?. calls on it do nothing.
        if (mActivity == null) {
            return
        }
        val window: Window? = mActivity?.window
        if (window != null) {
            window.statusBarColor = mActivity?.getColor(com.oplus.remotecontrol.feature.settings.R.color.default_color)!!
        }
        initPreference()
        registerNetWorkReceiver()
        // A missing context counts as connected.
        val isNetworkAvailable: Boolean = mContext?.let {
            SettingsUtil.isNetworkAvailable(it) || SettingsUtil.isMobileAvailable(it)
        } ?: true
        if (!isNetworkAvailable) {
            Toast.makeText(context, R.string.remote_control_settins_no_network_toast, Toast.LENGTH_SHORT).show()
            mMyDeviceView?.hideLoading()
            showSearchEmpty()
            return
        }
        // Only the placeholder is shown here; the first query comes from onResume.
        showSearchLoading()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        LogUtils.d(TAG, "onCreateView")
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val group = view as ViewGroup
        // Removes the support library's app bar from the inflated preference layout.
        group.removeView(group.findViewById(supportId.appbar_layout))
        return view
    }

    private fun initPreference() {
        // The nullable cast yields null if the key is missing from the XML.
        mMyDeviceView =
            findPreference(PREFERENCE_KEY_SAME_DEVICE) as RemoteLoadingPreferenceCategory?
        mFooterView = findPreference(PRF_KEY_SAME_ACCOUNT_FOOT)
        setClickListener()
    }

    /**
     * Uploads the current list as its string form; one device gives "[{deviceName=X, deviceCode=Y,
     * connectState=1}]", and an empty list gives "[]".
     */
    private fun newDeviceListBi() {
        val arrayList = ArrayList<Map<String, String?>>()
        if (myDeviceMessageList.size != 0) {
            myDeviceMessageList.forEach {
                val map = LinkedHashMap<String, String?>()
                map["deviceName"] = it.deviceName ?: ""
                map["deviceCode"] = it.deviceCode ?: ""
                map["connectState"] = it.connectState.toString()
                arrayList.add(map)
            }
        }
        mContext?.let {
            BiHelper.Builder(it)
                .event("start_remote_control_new_device_list_panel")
                .logTag("2024120201")
                .data("data_new_device_list_info", "$arrayList")
                .upload()
        }
    }

    /**
     * 展示连接器列表
     */
    @Suppress("MagicNumber")
    private fun refreshMyDeviceList() {
        if (mActivity?.isFinishing == true || mActivity?.isDestroyed == true) {
            return
        }
        // With nothing to show, the category keeps the loading placeholder while it is still
        // loading and otherwise shows the empty one; the analytics event is sent either way.
        if (myDeviceMessageList.isEmpty()) {
            mMyDeviceView?.isVisible = true
            mMyDeviceView?.removeAll()
            if (mMyDeviceView?.getIsLoading() == true) {
                showSearchLoading()
            } else {
                showSearchEmpty()
            }
            newDeviceListBi()
            return
        }
        // Skips the rebuild when both lists hold the same device ids, which avoids flicker on
        // every 5-second poll.
        if (!shouldRefresh(oldDeviceList, myDeviceMessageList)) {
            return
        }
        mMyDeviceView?.isVisible = true
        mMyDeviceView?.removeAll()
        (0 until myDeviceMessageList.size).forEach { index ->
            val myDevicePreference = activity?.let {
                MyDevicePreference(
                    it, null, myDeviceMessageList[index],
                    index, myDeviceMessageList.size,
                    true, false,
                )
            }
            myDevicePreference?.let { mMyDeviceView?.addPreference(it) }
        }
        newDeviceListBi()
        // Records the rendered list so that the next poll compares against it.
        oldDeviceList = myDeviceMessageList
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private fun registerNetWorkReceiver() {
        val intentFilter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        mContext?.registerReceiver(networkChangeReceiver, intentFilter)
    }

    /**
     * Main-thread handler; list rendering and placeholder changes from the receiver, timer and
     * coroutine are funnelled through it.
     */
    private val mRefreshHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_SHOW_EMPTY_VIEW -> {
                    LogUtils.d(TAG, "MSG_SHOW_EMPTY_VIEW")
                    showSearchEmpty()
                }

                // Re-renders the current list without a new query.
                MSG_SAME_ACCOUNT_LIST -> refreshMyDeviceList()

                // Sent by the timer's onFinish and by onPause.
                MSG_STOP_HIDE_LOADING -> {
                    mMyDeviceView?.hideLoading()
                    refreshMyDeviceList()
                }
            }
        }
    }

    override fun getTitle(): String {
        return ""
    }

    private fun setClickListener() {
        mMyDeviceView?.setLoadingListener(object : LoadingCategoryListener {

            // If not logged in, the empty placeholder is shown; otherwise the list is re-rendered
            // from what is already held.
            override fun onHideLoading() {
                LogUtils.d(TAG, "onHideLoading")
                if (!mIsLogin) {
                    LogUtils.d(TAG, "is not Login ")
                    showSearchEmpty()
                    return
                }
                mRefreshHandler.sendEmptyMessage(MSG_SAME_ACCOUNT_LIST)
            }

            override fun onRefreshClick() {
                LogUtils.d(TAG, "refresh click")
                mContext?.let {
                    BiHelper.Builder(it)
                        .event("start_remote_control_new_device_refresh_button_panel")
                        .logTag("2024120201")
                        .upload()
                }
                // Emptying both lists makes any next non-empty result differ in size, so
                // shouldRefresh forces a rebuild.
                oldDeviceList.clear()
                myDeviceMessageList.clear()
                val isNetworkAvailable: Boolean = mContext?.run {
                    SettingsUtil.isNetworkAvailable(this) ||
                        SettingsUtil.isMobileAvailable(this)
                } ?: true

                if (!isNetworkAvailable) {
                    Toast.makeText(
                        getContext(),
                        R.string.remote_control_settins_no_network_toast,
                        Toast.LENGTH_SHORT,
                    ).show()
                    mMyDeviceView?.hideLoading()
                    showSearchEmpty()
                    return
                }
                // The auto-hide length matches the timer, so loading ends about when polling does.
                mMyDeviceView?.startLoadingWithAutoHide(COMMIT_TIME)
                showSearchLoading()
                startCountDownTimer()
            }
        })
    }

    /**
     * Compares by deviceId only, ignoring order and other fields. Old [A,B] with new [B,A] gives
     * false, old [A,B] with new [A,C] gives true, and old [A,A] with new [A,B] gives false because
     * A is found each time.
     */
    private fun shouldRefresh(
        oldList: List<MyDeviceMessage>,
        newList: List<MyDeviceMessage>,
    ): Boolean {
        if (oldList.size != newList.size) {
            return true
        }
        oldList.forEach { oldMsg ->
            newList.firstOrNull { newMsg -> newMsg.deviceId == oldMsg.deviceId }
                ?: return true
        }
        return false
    }

    /**
     * 展示连接器搜索中界面
     */
    private fun showSearchLoading() {
        if (mActivity?.isFinishing == true || mActivity?.isDestroyed == true) {
            return
        }
        LogUtils.d(TAG, "showSearchLoading")
        mMyDeviceView?.removeAll()
        // Shares the PRF_KEY_SEARCH_LOADING key with the empty placeholder; removeAll runs first,
        // so only one of them is ever in the category.
        val loadingPreference = COUIPreference(mActivity).apply {
            key = PRF_KEY_SEARCH_LOADING
            layoutResource = layout.coui_preference
            setTitle(R.string.remote_control_search_new_device)
            setTitleColor(
                mContext?.let {
                    ColorStateList.valueOf(
                        ContextCompat.getColor(it, color.coui_preference_secondary_text_color)
                    )
                }
            )
        }
        mMyDeviceView?.addPreference(loadingPreference)
        mFooterView?.apply {
            setSummary(R.string.remote_control_search_new_device_message)
        }
    }

    /**
     * Called from outside this fragment; the value is read by timer ticks and by onHideLoading.
     */
    fun setIsLogin(mIsLogin: Boolean) {
        this.mIsLogin = mIsLogin
    }

    /**
     * Clears both lists so that the next result is rendered in full, and sets the category's
     * right-hand text to the refresh label.
     */
    fun showSearchEmpty() {
        if (mActivity?.isFinishing == true || mActivity?.isDestroyed == true) {
            return
        }
        LogUtils.d(TAG, "showSearchEmpty")
        myDeviceMessageList.clear()
        oldDeviceList.clear()
        mMyDeviceView?.removeAll()
        mMyDeviceView?.setTextInRight(mContext?.getString(R.string.remote_control_my_device_refresh))
        val refreshPreference = COUIPreference(mActivity).apply {
            key = PRF_KEY_SEARCH_LOADING
            layoutResource = layout.coui_preference
            setTitle(R.string.remote_control_search_empty_device)
            setTitleColor(
                mContext?.let {
                    ColorStateList.valueOf(
                        ContextCompat.getColor(it, color.coui_preference_secondary_text_color)
                    )
                }
            )
        }
        mMyDeviceView?.addPreference(refreshPreference)
        mFooterView?.apply {
            setSummary(R.string.remote_control_search_new_device_message)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cancel is posted before quitSafely, and quitSafely still runs messages already due,
        // so the timer is stopped before the thread exits.
        cancelCountDownTimer()
        scope.cancel()
        mContext?.unregisterReceiver(networkChangeReceiver)
        handlerThread?.quitSafely()
    }

    override fun onPause() {
        super.onPause()
        // Stops polling, then hides loading and re-renders through the main handler.
        cancelCountDownTimer()
        mRefreshHandler.sendEmptyMessage(MSG_STOP_HIDE_LOADING)
    }

    override fun onResume() {
        super.onResume()
        // One query on each resume; polling starts only from a refresh click.
        getSameAccountDevice()
    }

    /**
     * Invoked by ConnectNewDeviceActivity through the listener set in onAttach; it runs one query.
     */
    override fun notifyRefreshDevice() {
        LogUtils.d(TAG, "notifyRefresh")
        getSameAccountDevice()
    }

    companion object {
        private const val TAG = "SameAccountConnectFragment"

        private const val PREFERENCE_KEY_SAME_DEVICE: String = "same_account_device"

        private const val PRF_KEY_SAME_ACCOUNT_FOOT: String = "page_same_account_foot"

        /**
         * Message codes 20, 21 and 22 are handled only by mRefreshHandler and must stay distinct.
         */
        private const val MSG_SHOW_EMPTY_VIEW = 20

        private const val PRF_KEY_SEARCH_LOADING = "search_loading"

        private const val MSG_SAME_ACCOUNT_LIST = 21

        private const val MSG_STOP_HIDE_LOADING = 22

        /**
         * Poll interval of 5000 ms; COMMIT_TIME of 60000 ms bounds both the timer and the loading
         * auto-hide.
         */
        private const val PERIOD_TIME: Long = 5000

        private const val COMMIT_TIME: Long = 60000
    }
}
