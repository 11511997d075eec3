/*
 * A settings screen where the user types a device code and password to start a remote desktop
 * connection. Text watchers space out the code, cap its length and enable the connect button only
 * when both fields are filled. A click either reports "no network" at once or starts a 20‑second
 * timeout and asks ConnectViewModel to connect on the IO dispatcher. Result codes come back
 * through LiveData into handleConnectCode, which locks or unlocks the inputs and shows the
 * matching error or opens the device panel. A RemoteDesktopApi listener cancels the timeout on
 * connect or disconnect and updates the shared deviceStatus. The timer lives on a HandlerThread
 * created in onCreateView, so it does nothing before that point.
 */
package com.oplus.remotecontrol.feature.settings.fragment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Insets
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.HandlerThread
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.coui.appcompat.preference.COUIInputPreference
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.SettingsUtil
import com.oplus.remotecontrol.core.model.data.RemoteDeviceInfo
import com.oplus.remotecontrol.feature.service.db.remoteDeviceType2DeviceType
import com.oplus.remotecontrol.feature.settings.R
import com.oplus.remotecontrol.feature.settings.activity.DeviceConnectPanelActivity
import com.oplus.remotecontrol.feature.settings.base.BaseConnectFragment
import com.oplus.remotecontrol.feature.settings.util.DialogUtil
import com.oplus.remotecontrol.feature.settings.viewmodel.ConnectViewModel
import com.oplus.remotecontrol.feature.settings.widgets.ConnectButtonPreference
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteConnectCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteConnectState
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteDesktopApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ManualConnectFragment : BaseConnectFragment() {

    companion object {
        private const val TAG: String = "ManualConnect_Fragment"
        /**
         * The limit is checked against the formatted text, so the inserted spaces count toward
         * these 11 characters.
         */
        private const val MAX_LENGTH: Int = 11
        private const val PREFERENCE_KEY_DEVICE_CODE: String = "device_code"
        private const val PREFERENCE_KEY_DEVICE_PASSWORD: String = "device_password"
        private const val PREFERENCE_KEY_CONNECT_BTN: String = "key_connect_btn"
        private const val DEVICE_SETTING_TYPE: Int = 6
        private const val DEFAULT_DEVICE_CODE: String = "default_device_code"
        /**
         * Total timeout for one connect attempt. onTick does nothing, so only the 20‑second finish
         * matters and the 10‑second tick interval has no visible effect.
         */
        private const val COMMIT_TIME: Long = 20 * 1000L
        private const val TICK_TIME: Long = 10 * 1000L

        /**
         * Lives in the companion, so all instances of this fragment share it and it outlives any
         * one instance. It is set to 2 on CONNECTED and reset to 0 on timeout or on a new
         * DISCONNECTED.
         */
        private var deviceStatus = 0
    }

    private var mActivity: Activity? = null
    private var mIsLogin: Boolean = false
    private var mDeviceCode: COUIInputPreference? = null
    private var mDevicePassword: COUIInputPreference? = null
    private var mRemoteConnectPreference: ConnectButtonPreference? = null

    private var addressSound: String? = null

    /**
     * Stays empty when the launching intent carries no default code.
     */
    private var defaultDeviceCode: String = ""

    private val mRemoteDesktopApi: RemoteDesktopApi = RemoteDesktopApi.getApi()

    /**
     * Last state reported by the connection listener, kept so a repeated DISCONNECTED can be told
     * apart from a fresh one.
     */
    private var mConnectState: RemoteConnectState? = null

    /**
     * Held in a field so the same observer instance is bound to the view lifecycle in
     * initViewModel.
     */
    private val remoteControlResultObserver: Observer<ConnectViewModel.Result> =
        Observer { result -> handleConnectCode(result.code, result.data) }

    private var countDownTimer: CountDownTimer? = null

    /**
     * The CountDownTimer is built, started and cancelled only through posts to this thread's
     * handler. All reads and writes of countDownTimer therefore run in order on one looper, and
     * onFinish fires on this thread, not the main thread.
     */
    private var handlerThread: HandlerThread? = null

    private var handler: Handler? = null

    private lateinit var viewModel: ConnectViewModel

    private val mRemoteConnectCallback: RemoteConnectCallback = object : RemoteConnectCallback {
        // Called by RemoteDesktopApi with the new state and an error code. Only CONNECTED and
        // DISCONNECTED end the timeout; other states are just logged.
        override fun onStatusChanged(connectState: RemoteConnectState?, i: Int) {
            LogUtils.d(TAG, "onStatusChanged connectState: $connectState, errorCode: $i")
            when (connectState) {
                RemoteConnectState.CONNECTED -> {
                    cancelCountDownTimer()
                    deviceStatus = 2
                }

                RemoteConnectState.DISCONNECTED -> {
                    cancelCountDownTimer()
                    // Compares against the state stored on the previous call. Consecutive
                    // DISCONNECTED reports reset deviceStatus only the first time.
                    if (mConnectState != RemoteConnectState.DISCONNECTED) {
                        deviceStatus = 0
                    }
                }

                RemoteConnectState.FORWARD_CONNECTING -> {
                    LogUtils.d(TAG, "FORWARD_CONNECTING")
                }

                else -> {
                    LogUtils.d(TAG, "errorCode: $i")
                }
            }

            // Updated after the when block so the check above still sees the previous state.
            mConnectState = connectState
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d(TAG, "onCreate")

        // Must come before initPreference, whose findPreference calls return null until this XML
        // is inflated.
        addPreferencesFromResource(R.xml.fragment_remote_control_manual_connect)

        mActivity = activity
        // With no host activity the fragment wires no preferences and registers no connection
        // listener.
        if (mActivity == null) {
            return
        }

        //修改状态栏颜色
        mActivity?.window?.let {
            it.statusBarColor = mActivity?.getColor(R.color.default_color)!!
        }

        // Reads the intent first because initPreference writes defaultDeviceCode into the code
        // field.
        initIntentExtra()
        initPreference()

        mRemoteDesktopApi.registerConnectionListener(mRemoteConnectCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        LogUtils.d(TAG, "onCreateView $mIsLogin")
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        // In the login flow the app bar is removed and getTitle returns an empty string instead.
        if (mIsLogin) {
            //去除标题栏区域

            (rootView as ViewGroup).removeView(
                rootView.findViewById(
                    com.support.preference.R.id.appbar_layout
                )
            )
        }

        // 初始化 ViewModel
        initViewModel()

        // 初始化并启动 HandlerThread 和 Handler
        handlerThread = HandlerThread("CountDownTimerThread").apply {
            start()
        }
        // The looper exists only after start(), so the handler has to be created after the thread
        // is started.
        handler = Handler(handlerThread!!.looper)

        return rootView
    }

    override fun getTitle(): String? {
        return if (!mIsLogin) {
            getString(R.string.remote_control_connect_new_device)
        } else ""
    }

    private fun initIntentExtra() {
        defaultDeviceCode = activity?.intent?.getStringExtra(DEFAULT_DEVICE_CODE) ?: ""
    }

    private fun initPreference() {
        mDeviceCode = findPreference(PREFERENCE_KEY_DEVICE_CODE)
        mDevicePassword = findPreference(PREFERENCE_KEY_DEVICE_PASSWORD)
        mRemoteConnectPreference = findPreference(PREFERENCE_KEY_CONNECT_BTN)
        mDevicePassword?.let {
            // The password starts hidden, with a toggle to show it. Pressing Done only clears
            // focus; returning false leaves the default IME handling in place.
            it.inputView?.setEnablePassword(true)//打开可见按钮
            it.inputView?.setPasswordType(1)//默认不可见 密码
            it.editText.imeOptions = EditorInfo.IME_ACTION_DONE
            it.editText.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
                //获取 完成按钮事件
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    it.editText.clearFocus()
                }
                false
            })
        }
        setClickListener()
        // Set after the watchers are attached so a prefilled code is formatted and the button
        // state is recomputed at once.
        mDeviceCode?.editText?.setText(defaultDeviceCode)
    }

    private fun setClickListener() {
        //实现输入框3位空格
        mDeviceCode?.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Strips all spaces, reformats, and writes the text back only if it changed. The
            // watcher is detached around each setText so its own edit does not re-enter this
            // method, and the cursor is put at the end.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    val input = it.toString().replace(" ", "")
                    // 添加空格
                    val formattedInput = SettingsUtil.addSpacesEveryThreeChars(input)

                    // 将格式优化后的字符串设置为输入框的文本
                    if (formattedInput != it.toString()) {
                        mDeviceCode?.editText?.removeTextChangedListener(this)
                        mDeviceCode?.editText?.setText(formattedInput)
                        // 将光标设置到最后一个位置
                        mDeviceCode?.editText?.setSelection(formattedInput.length)
                        mDeviceCode?.editText?.addTextChangedListener(this)
                    }

                    // 控制输入框最大可输入11位数字
                    if (formattedInput.length > MAX_LENGTH) {
                        mDeviceCode?.editText?.removeTextChangedListener(this)
                        mDeviceCode?.editText?.setText(formattedInput.subSequence(0, MAX_LENGTH).toString())
                        // 将光标设置到最后一个位置
                        mDeviceCode?.editText?.setSelection(MAX_LENGTH)
                        mDeviceCode?.editText?.addTextChangedListener(this)
                    }

                    // Check the state of input box to deternine the state of button
                    checkDeviceCodeAndPassword()
                }
            }
        })

        mDeviceCode?.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                checkDeviceCodeAndPassword()
            }

        })

        mDevicePassword?.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                checkDeviceCodeAndPassword()
            }

        })

        // ConnectButton 的点击回调
        mRemoteConnectPreference?.setOnPreferenceClickListener {
            val deviceCode = mDeviceCode?.editText?.text?.toString()?.trim()
            val password = mDevicePassword?.editText?.text?.toString()?.trim()

            if (!SettingsUtil.isNetworkAvailable(getMContext())) {
                // 调用 handleConnectCode 函数
                handleConnectCode("10003", null)
            } else {
                // The timeout lambda runs on the timer's HandlerThread, so the view changes are
                // moved onto the main scope. It only unlocks the form and resets the button text;
                // no dialog is shown.
                startCountDownTimer {
                    LogUtils.d(TAG, "cancel RC Connect")
                    MainScope().launch {
                        deviceStatus = 0
                        mDeviceCode?.isEnabled = true
                        mDevicePassword?.isEnabled = true
                        checkDeviceCodeAndPassword()
                        mRemoteConnectPreference?.setConnectText(
                            getMContext()?.getString(R.string.remote_control_connect) ?: ""
                        )
                    }
                }

                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    // Spaces inserted by the formatter are removed before the code is sent, while
                    // the password is sent exactly as trimmed.
                    viewModel.startServerConnect(SettingsUtil.removeSpacesUsingRegex(deviceCode), password)
                }
            }

            false
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(ConnectViewModel::class.java)

        viewModel.remoteControlResult.observe(viewLifecycleOwner, remoteControlResultObserver)
    }

    /**
     * The button is enabled only when both fields hold at least one character; format or length is
     * not checked here.
     */
    private fun checkDeviceCodeAndPassword() {
        //设备码和密码均输入完成时才将按钮可点设置enable
        val inputDeviceCode = mDeviceCode?.editText?.text.toString()
        val inputPassword = mDevicePassword?.editText?.text.toString()

        if (inputDeviceCode.isEmpty() || inputPassword.isEmpty()) {
            mRemoteConnectPreference?.isEnabled = false
        } else {
            mRemoteConnectPreference?.isEnabled = true
        }

    }

    /**
     * "402" and blank codes are ignored. "10000" means the attempt is in progress, so the inputs
     * and button are locked and nothing else changes. Every other code ends the attempt: it shows
     * its own feedback, then falls through to unlock the form. For example, "5202" cancels the
     * timer, puts a password error under the field and re-enables both inputs.
     */
    private fun handleConnectCode(
        code: String?,
        data: RemoteDeviceInfo?
    ) {
        LogUtils.w(TAG, "handleConnectCode: $code")
        if (code.isNullOrBlank() || code == "402") {
            LogUtils.d(TAG, "handleConnectCode and code is empty or user click cancel")
            return
        }

        if (code == "10000") {
            mDeviceCode?.isEnabled = false
            mDevicePassword?.isEnabled = false
            mRemoteConnectPreference?.isEnabled = false
            mRemoteConnectPreference?.setConnectText(
                getMContext()?.getString(R.string.remote_control_connecting) ?: ""
            )
            return
        }

        // 连接超时（10002）时不取消计时器
        if (code != "10002") {
            cancelCountDownTimer()
        }

        when (code) {
            "0" -> {

                // A "0" result without device data skips navigation, but the form is still
                // unlocked below.
                data?.let {
                    onDeviceVerifySuccess(it)
                }
            }

            "10003" -> DialogUtil.showNoNetworkDialog(getMContext())

            "5202" -> {
                passwordError()
            }

            "5203" -> {
                deviceCodeError()
            }

            "20004" -> {
                DialogUtil.showErrorRegionDialog(getMContext())
            }

            "10002" -> {
                dealConnectTimeOut()
            }

            "5204" -> DialogUtil.showOfflineDialog(getMContext())
            else -> {
                connectFail()
                LogUtils.w(TAG, "handleConnectCode other: $code")
            }
        }

        // Reached for every code that passes the early returns, success included, so the form
        // never stays locked after a final result.
        mDeviceCode?.isEnabled = true
        mDevicePassword?.isEnabled = true
        mRemoteConnectPreference?.setConnectText(
            getMContext()?.getString(R.string.remote_control_connect) ?: ""
        )
        checkDeviceCodeAndPassword()
    }


    private fun dealConnectTimeOut() {
        LogUtils.d(TAG, "dealConnectTimeOut")

        DialogUtil.showRemoteConnectFailedDialog(getMContext())
    }

    private fun connectFail() {
        LogUtils.d(TAG, "connectFail")
        Toast.makeText(
            BaseApplication.getAppContext(),
            R.string.remote_control_device_connect_failed_title,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Opens another app's device panel through an explicit package and action, passing the
     * verified device details, the device code and the cloud password. If no activity handles it,
     * the exception is only logged, and nothing happens if the context is null.
     */
    private fun onDeviceVerifySuccess(data: RemoteDeviceInfo) {
        // 跳转设备详情页
        try {
            val launchIntent = Intent("com.oplus.linker.synergy.macdevicepanel")
            launchIntent.`package` = "com.oplus.linker"
            // A null device type is mapped as an empty string.
            launchIntent.putExtra("device_type", remoteDeviceType2DeviceType(data.deviceType ?: ""))
            launchIntent.putExtra("deviceId", data.oafDeviceId)
            launchIntent.putExtra("from", DEVICE_SETTING_TYPE)
            launchIntent.putExtra("sameAccount", 0)
            launchIntent.putExtra("deviceName", data.deviceName)
            launchIntent.putExtra("icon", data.modelId)
            launchIntent.putExtra("remoteDeviceId", data.remoteDeviceId)
            launchIntent.putExtra("deviceCode", data.deviceIdCode)
            launchIntent.putExtra("devicePsw", data.deviceCloudPwd)
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            getMContext()?.startActivity(launchIntent)
        } catch (e: ActivityNotFoundException) {
            LogUtils.e(TAG, "my-device exception: $e")
        }
    }

    private fun startConnectingPanel() {
        val intent = Intent(getMContext(), DeviceConnectPanelActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("connect_type", 2)
        intent.putExtras(bundle)
        context?.startActivity(intent)
    }

    private fun deviceCodeError() {
        mDeviceCode?.inputView?.showError(getString(R.string.remote_control_device_code_not_exist))
    }

    private fun passwordError() {
        mDevicePassword?.inputView?.showError(getString(R.string.remote_control_password_error))
    }

    override fun onDestroy() {
        LogUtils.d(TAG, "onDestroy")
        super.onDestroy()
        // Unregistering stops callbacks that would post to the handler below. quitSafely still
        // runs messages that are already due but drops delayed ones, such as a running timer's
        // pending ticks.
        mRemoteDesktopApi.unRegisterConnectionListener(mRemoteConnectCallback)
        handlerThread?.quitSafely() // 在 Fragment 销毁时安全地退出 HandlerThread
    }

    /**
     * Both the cancel and the creation are posted to the same looper, so any earlier timer is
     * cancelled before the new one is assigned. If onCreateView has not run yet, handler is null
     * and no timer starts.
     */
    private fun startCountDownTimer(onTimeOut: () -> Unit) {
        cancelCountDownTimer()

        handler?.post {
            countDownTimer = object : CountDownTimer(COMMIT_TIME, TICK_TIME) {
                override fun onFinish() {
                    // 超时处理
                    onTimeOut()
                }

                override fun onTick(millisUntilFinished: Long) {
                    // 每次倒计时的回调
                }
            }.apply { start() }
        }
    }

    /**
     * Cancelling is posted, so it takes effect asynchronously, in order with any pending start.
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
     * While no IME animation runs, it pads the view's left, right and bottom to the system bars
     * plus IME insets. When an IME animation starts, onPrepare defers those insets, onProgress
     * follows the keyboard's height frame by frame, and onEnd re-applies the last insets. The
     * insets are consumed, so child views never receive them.
     */
    inner class RootViewDeferringInsetsCallback(
        val persistentInsetTypes: Int, val deferredInsetTypes: Int,
        var rootView: View?
    ) :
        WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE),
        View.OnApplyWindowInsetsListener {
        private var deferredInsets = false
        private var inputMaxHeight = 0
        private var view: View? = null
        private var lastWindowInsets: WindowInsets? = null

        override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
            view = v
            lastWindowInsets = insets
            // For example, while the keyboard animates in, deferredInsets is true and only the
            // system bar insets are read. The final IME size is applied later in onEnd.
            val typeMask = if (deferredInsets) {
                persistentInsetTypes
            } else {
                persistentInsetTypes or deferredInsetTypes
            }
            val types: Insets = insets.getInsets(typeMask)
            if (!deferredInsets) {
                v.setPadding(types.left, v.paddingTop, types.right, types.bottom)
            }
            // Keeps the largest bottom inset seen so far, which then caps the animated padding in
            // onProgress.
            inputMaxHeight =
                if (inputMaxHeight < types.bottom) types.bottom else inputMaxHeight
            return WindowInsets.CONSUMED
        }

        override fun onEnd(animation: WindowInsetsAnimation) {
            // Only an animation that involves the deferred types, here the IME, ends the deferral.
            // The stored insets are then dispatched again so the non‑deferred branch above sets
            // the final padding.
            if (deferredInsets && animation.typeMask and deferredInsetTypes != 0) {
                deferredInsets = false
                val insets = lastWindowInsets
                val view = view
                view?.dispatchApplyWindowInsets(insets)
            }
        }

        override fun onPrepare(animation: WindowInsetsAnimation) {
            if (animation.typeMask and deferredInsetTypes != 0) {
                deferredInsets = true
            }
        }

        /**
         * For example, with an IME bottom of 600, a nav bar bottom of 48 and inputMaxHeight at
         * 900, the bottom padding becomes 600. When the keyboard is hidden the IME inset is 0, so
         * the padding falls back to 48 and never goes below the system bars.
         */
        override fun onProgress(
            insets: WindowInsets,
            runningAnims: MutableList<WindowInsetsAnimation>
        ): WindowInsets {

            var imeBottom: Int = 0
            view?.let {
                imeBottom = insets.getInsets(WindowInsets.Type.ime()).bottom
                val topBottom = insets.getInsets(persistentInsetTypes).bottom
                if (imeBottom < topBottom) {
                    imeBottom = topBottom
                }

                view?.setPadding(
                    it.paddingLeft,
                    it.paddingTop,
                    it.paddingRight,
                    if (imeBottom > inputMaxHeight) inputMaxHeight else imeBottom
                )
            }

            return insets
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.d(TAG, "onViewCreated")

        val decorView = activity?.window?.decorView

        // With fitting turned off, the window hands raw insets to the decor view, and the callback
        // below does all the padding itself. Both this call and WindowInsetsAnimation need API 30
        // or higher.
        activity?.window?.setDecorFitsSystemWindows(false)

        // 创建并监听输入法显示变化
        val insetsCallback = RootViewDeferringInsetsCallback(
            WindowInsets.Type.systemBars(),
            WindowInsets.Type.ime(), decorView
        )
        decorView?.setWindowInsetsAnimationCallback(insetsCallback)
        decorView?.setOnApplyWindowInsetsListener(insetsCallback)
    }

    /**
     * Takes effect only when called before the view and title are created, since onCreateView and
     * getTitle read it once.
     */
    fun setIsLogin(mIsLogin: Boolean) {
        this.mIsLogin = mIsLogin
    }
}
