/*
 * Sets up the feedback SDK and sends the user into the feedback screen. idSDKInit initializes the
 * ID SDK and then configures FeedbackHelper: its enabled flag follows network status, it gets
 * fixed endpoints and a theme color, a periodic ID fetch fills mServiceInfo, and a callback
 * forwards each request item to RecordUsePrivacyInfo with a fixed numeric code per kind.
 * startFeedBackActivity ignores rapid repeat calls, then either opens FeedBackActivity directly or
 * first shows a confirmation dialog. The dialog, the listener and the last call time live in this
 * object and are shared by every call; listener calls are skipped while none is registered.
 */
package com.oplus.remotecontrol.feature.settings.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.coui.appcompat.contextutil.COUIContextUtil
import com.coui.appcompat.dialog.COUIAlertDialogBuilder
import com.customer.feedback.sdk.model.RequestData
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.sp.SharedPreferencesUtil
import com.oplus.remotecontrol.core.common.utils.DeviceUtil
import com.oplus.remotecontrol.core.common.utils.SettingsUtil
import com.oplus.remotecontrol.feature.server.utilhelper.RecordUsePrivacyInfo
import com.oplus.remotecontrol.feature.settings.R
import com.oplus.remotecontrol.feature.settings.activity.FeedBackActivity
import com.oplus.remotecontrol.feature.settings.callback.EntranceFeedBackListener
import com.oplus.stdid.sdk.StdIDSDK
import com.oplus.wrapper.os.SystemProperties
import feedbackconfig.UrlConstants
import feedback.FeedbackHelper
import feedback.NetworkStatusReceiver
import feedback.RequestListener

object FeedBackUtils {

    private const val TAG: String = "FeedBackUtils"

    private const val REGION_CN = "CN"

    private const val REGION_SG = "SG"

    private const val RELEASE_EXP = "releaseExp"

    private const val TIME_300 = 300

    private const val PRF_KEY_FB_APP_CODE = "AppCode"

    private const val PRF_KEY_FB_VALUE = "<FEEDBACK_APP_CODE>"

    /**
     * Latest ID string from OpenHelper.getIdAtFixedRate, sent as the "FbDevice" extra; it stays ""
     * until the first onComplete, so an early launch sends an empty value.
     */
    private var mServiceInfo : String? = ""

    /**
     * Epoch millis of the last accepted startFeedBackActivity call; the initial 0 makes the first
     * elapsed time huge, so the first call always passes.
     */
    private var lastExecutionTime: Long = 0

    /**
     * The single confirmation dialog; it is replaced on each show and set to null when closed with
     * the back key.
     */
    private var mCheckNetworkDialog: AlertDialog? = null

    /**
     * Only one listener is held; a new registration replaces the previous one.
     */
    private var entranceFeedBackListener: EntranceFeedBackListener? = null

    @SuppressLint("PrivateApi")
    private fun getRegion(): String? {
        // Takes the first non-empty of three properties in order; for example, an empty oplus
        // value and an oppo value of "IN" give "IN".
        var region = SystemProperties.get("persist.sys.oplus.region", "")
        if (TextUtils.isEmpty(region)) {
            region = SystemProperties.get("persist.sys.oppo.region", "")
            LogUtils.d(TAG, "region $region")
        }
        if (TextUtils.isEmpty(region)) {
            region = SystemProperties.get("persist.sys.oem.region", "")
            LogUtils.d(TAG, "region $region")
        }
        if (TextUtils.isEmpty(region)) {
            LogUtils.e(TAG, "region is empty,so return CN")
            region = REGION_CN
        } else {
            LogUtils.d(TAG, "inner  region $region ,buildType = release")
            // Export builds report the CN region as SG
            if (RELEASE_EXP.equals("release", true) && REGION_CN == region) {
                LogUtils.d(TAG, "region $region")
                return REGION_SG
            }
            LogUtils.d(TAG, "region $region")
        }
        return region
    }

    private fun handleBrand(brand: RequestData.Brand) {
        RecordUsePrivacyInfo.collectUsePrivacyInfo(
            9,
            brand.content,
            DeviceUtil.getCurrentTimeMillisCalendar())
    }

    private fun handleContact(contact: RequestData.Contact) {
        // Checks run in order phone, email, then iEffectiveQQNumber, and only the first match is
        // masked; content matching none is recorded unmasked.
        val content: String = if (DataDesensitization.isEffectivePhoneNumber(contact.content)) {
            DataDesensitization.maskPhoneNumber(contact.content)
        } else if (DataDesensitization.isEffectiveEmail(contact.content)) {
            DataDesensitization.maskEmail(contact.content)
        } else if (DataDesensitization.iEffectiveQQNumber(contact.content)) {
            DataDesensitization.maskQQNumber(contact.content)
        } else {
            contact.content
        }
        RecordUsePrivacyInfo.collectUsePrivacyInfo(
            11,
            content,
            DeviceUtil.getCurrentTimeMillisCalendar())
    }

    private fun handleFeedback(feedback: RequestData.Feedback) {
        RecordUsePrivacyInfo.collectUsePrivacyInfo(
            14,
            feedback.content,
            DeviceUtil.getCurrentTimeMillisCalendar())
    }

    private fun handleLog(log: RequestData.Log) {
        RecordUsePrivacyInfo.collectUsePrivacyInfo(
            12,
            log.content,
            DeviceUtil.getCurrentTimeMillisCalendar())
    }

    private fun handleModel(model: RequestData.Model) {
        RecordUsePrivacyInfo.collectUsePrivacyInfo(
            10,
            model.content,
            DeviceUtil.getCurrentTimeMillisCalendar())
    }

    private fun handleOpenId(openId: RequestData.OpenId) {
        RecordUsePrivacyInfo.collectUsePrivacyInfo(
            7,
            openId.content,
            DeviceUtil.getCurrentTimeMillisCalendar())
    }

    private fun handleOs(os: RequestData.Os) {
        RecordUsePrivacyInfo.collectUsePrivacyInfo(
            8,
            os.content,
            DeviceUtil.getCurrentTimeMillisCalendar())
    }

    /**
     * Each item goes to the handler for its subtype, which records its content with that subtype's
     * fixed code and the current time; because this when is a statement, any subtype without a
     * branch is skipped silently.
     */
    private fun handleRequestDataList(requestDataList: List<RequestData>) {
        requestDataList.forEach { data ->
            when (data) {
                is RequestData.OpenId -> handleOpenId(data)
                is RequestData.Brand -> handleBrand(data)
                is RequestData.Model -> handleModel(data)
                is RequestData.Os -> handleOs(data)
                is RequestData.Contact -> handleContact(data)
                is RequestData.Log -> handleLog(data)
                is RequestData.Statistics -> handleStatistics(data)
                is RequestData.Feedback -> handleFeedback(data)
            }
        }
    }

    private fun handleStatistics(statistics: RequestData.Statistics) {
        RecordUsePrivacyInfo.collectUsePrivacyInfo(
            13,
            statistics.content,
            DeviceUtil.getCurrentTimeMillisCalendar())
    }

    @JvmStatic
    fun idSDKInit(context: Context) {
        // StdIDSDK is initialized before the feedback setup, which starts the periodic ID fetch.
        StdIDSDK.init(context)
        initFeedbackSettingsInChildProcess(context)
    }

    private fun initFeedbackSettingsInChildProcess(context: Context) {
        // Init feedback sdk
        FeedbackHelper.getInstance(context)
        FeedbackHelper.enabled = true
        FeedbackHelper.debugMode = true
        val region = getRegion()
        // The region is only logged here; the endpoints set below are the same for every region.
        when (region) {

            "CN", "IN", "VN" -> LogUtils.d(TAG, "region $region")

            else -> LogUtils.d(TAG, "default $region")
        }

        UrlConstants.staticUrl = "https://static-cn-feedback.example"
        UrlConstants.restUrl = "https://rest-cn-feedback.example"
        // Once registered, connectivity changes overwrite the enabled flag that was set to true
        // above.
        FeedbackHelper.getInstance(context)?.setNetworkStatusListener(object : NetworkStatusReceiver {
            override fun returnNetworkStatus(connected: Boolean) {
                FeedbackHelper.enabled = connected
                LogUtils.d(TAG, "users' opinions on using the Internet are $connected")
            }
        })
        // The theme's primary color is passed as level; startRemoteFeedBackActivity sets it again
        // from the launching context.
        FeedbackHelper.level = COUIContextUtil.getAttrColor(context,com.support.appcompat.R.attr.couiColorPrimary)
        OpenHelper.getIdAtFixedRate(context, object : OpenHelper.OnGetIdListener {
            override fun onComplete(info: String) {
                LogUtils.d(TAG, "FeedbackHelper Object create success " + mServiceInfo)
                // Each successful fetch overwrites the stored ID, so the latest value wins.
                mServiceInfo = info
            }

            override fun onFailed(error: String) {
                LogUtils.e(TAG, "FeedbackHelper Object create failed " + error)
            }
        })

        // Installed last, after the SDK instance and its settings are in place.
        recordFeedBackInformation()
    }

    @JvmStatic
    fun reShowNetworkDialog(context: Context) {
        // Acts only while the dialog is showing; it is rebuilt so the new dialog takes its strings
        // and theme from the given context.
        if (mCheckNetworkDialog?.isShowing == true) {
            mCheckNetworkDialog?.dismiss()
            showNetworkDialog(context)
        }
    }

    private fun recordFeedBackInformation() {
        // Assigning replaces any callback set earlier.
        FeedbackHelper.callback = object : RequestListener {
            override fun onRequestMade(requestData: List<RequestData>) {
                handleRequestDataList(requestData)
            }
        }
    }

    @JvmStatic
    fun registerFeedBackListener(mEntranceFeedBackListener: EntranceFeedBackListener) {
        entranceFeedBackListener = mEntranceFeedBackListener
    }

    private fun showNetworkDialog(context: Context) {
        // Shows nothing for a non-Activity context or a finishing or destroyed activity, and the
        // listener is not notified in that case.
        if (context is Activity && (!context.isFinishing && !context.isDestroyed)) {
            LogUtils.d(TAG, "is not finish or destroy ")
            val duplicationReason = context.getString(com.customer.feedback.sdk.R.string.dialog_permission_image)
            val appName = context.getString(R.string.app_name)
            // The SDK's message string takes the app name as its format argument.
            val message = String.format(duplicationReason, appName)
            // The old dialog is dismissed before the field is replaced, so only one dialog is on
            // screen at a time.
            mCheckNetworkDialog?.dismiss()
            mCheckNetworkDialog = COUIAlertDialogBuilder(context).setTitle(com.customer.feedback.sdk.R.string.dialog_permission_title).setMessage(message)
                .setNegativeButton(R.string.remote_control_cancel) { dialog, _ ->
                    dialog.dismiss()
                    entranceFeedBackListener?.onNegativeClick()
                    LogUtils.d(TAG, "user choose cancel ")
                }
                .setPositiveButton(R.string.remote_control_confirm) { dialog, _ ->
                    if (!SettingsUtil.isNetworkAvailable(context)) {
                        LogUtils.d(TAG, "no network connect, show toast")
                        Toast.makeText(context, context.resources.getString(com.customer.feedback.sdk.R.string.no_network_connect_str), Toast.LENGTH_SHORT).show()
                    } else {
                        LogUtils.d(TAG, "connect network, start FeedBackActivity")
                        SharedPreferencesUtil.setIsFeedBackNetDialog(context, true)
                        startRemoteFeedBackActivity(context)
                    }
                    dialog.dismiss()
                    entranceFeedBackListener?.onPositiveClick()
                }.setCancelable(false).setOnKeyListener { _, keyCode, keyEvent ->
                    LogUtils.d(TAG, "set cancelable is false ")
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.action == KeyEvent.ACTION_DOWN) && mCheckNetworkDialog?.isShowing == true)  {
                        mCheckNetworkDialog?.dismiss()
                        mCheckNetworkDialog = null
                        entranceFeedBackListener?.onNegativeClick()
                    }
                    false
                }.create()
            LogUtils.d(TAG, "mCheckNetworkDialog is show ")
            mCheckNetworkDialog!!.show()
        }
    }

    @JvmStatic
    fun startFeedBackActivity(context: Context) {
        val currentExecutionTime = System.currentTimeMillis()
        val elapsedTime = currentExecutionTime - lastExecutionTime
        // Ignore repeated requests within 300 ms
        if (elapsedTime in 1 until TIME_300) {
            LogUtils.d(TAG,"return within 300ms")
            entranceFeedBackListener?.onNegativeClick()
            return
        }
        lastExecutionTime = currentExecutionTime

        // The dialog appears when offline or until the user has once confirmed it while online;
        // after that, online calls launch directly.
        if (!SettingsUtil.isNetworkAvailable(context) || !SharedPreferencesUtil.getIsFeedBackNetDialog(context)) {
            LogUtils.d(TAG, "no network connect or first to show ")
            showNetworkDialog(context)
        } else {
            startRemoteFeedBackActivity(context)
        }
    }

    private fun startRemoteFeedBackActivity(context: Context) {
        FeedbackHelper.level = COUIContextUtil.getAttrColor(context,com.support.appcompat.R.attr.couiColorPrimary)
        // Sets the SDK retry count to 3 before each launch.
        FeedbackHelper.getInstance(context)?.setRetryCount(3)
        val intent = Intent(context, FeedBackActivity::class.java)
        intent.putExtra(PRF_KEY_FB_APP_CODE, PRF_KEY_FB_VALUE)
        // Carries whatever ID has been fetched so far, possibly still empty.
        intent.putExtra("FbDevice", mServiceInfo)
        context.startActivity(intent)
        LogUtils.d(TAG, "start activity")
        // Called after startActivity returns, on every launch through this method.
        entranceFeedBackListener?.onPositiveClick()
    }

}
