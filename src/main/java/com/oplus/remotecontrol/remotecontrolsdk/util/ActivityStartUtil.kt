/*
 * Starts activities in two other apps for a given device: a new-device connect page, a device
 * panel, and a detail activity named by an explicit component. Each method builds an Intent, adds
 * FLAG_ACTIVITY_NEW_TASK so it can start from a non-activity context, and catches
 * ActivityNotFoundException and SecurityException, logging them through SdkLogUtil at debug level
 * instead of throwing. The context defaults to the one given to the constructor, but any call may
 * pass another.
 */
package com.oplus.remotecontrol.remotecontrolsdk.util

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent

import com.oplus.remotecontrol.remotecontrolsdk.db.DeviceInfo

class ActivityStartUtil(private val mContext: Context) {

    companion object {
        private const val TAG = "ActivityStartUtil"

        private const val NEW_DEVICE_PAGE_ACTION = "oplus.action.remotecontrol.connect.new.device"
        private const val REMOTE_CONTROL_PACKAGE = "com.oplus.remotecontrol"

        private const val OP_SYNERGY_PACKAGE = "com.oplus.linker"
        private const val DEFAULT_DEVICE_CODE = "default_device_code"

        private const val DEVICE_PANEL_ACTION = "com.oplus.linker.synergy.macdevicepanel" //面板action
        private const val EXTRA_KEY_CATEGORY_CODE = "categoryCode"
        private const val CODE = 7
        private const val CATEGORY_CODE_MAC = 11

        private const val SETTING_ACTION_LINKER_FUNCTION = "com.oplus.linker.synergy.ui.activity.OConnectDetailActivity"

    }

    /**
     * setPackage limits this implicit action to that one app, and the device code travels under
     * the DEFAULT_DEVICE_CODE extra key.
     */
    fun connectNewDevicePage(context: Context = mContext, deviceInfo: DeviceInfo) {
        val intent = Intent(NEW_DEVICE_PAGE_ACTION)
        intent.setPackage(REMOTE_CONTROL_PACKAGE)
        intent.putExtra(DEFAULT_DEVICE_CODE, deviceInfo.deviceCode)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            SdkLogUtil.d(TAG, "$e")
        } catch (e: SecurityException) {
            SdkLogUtil.d(TAG, "$e")
        }
    }


    /**
     * Copies device fields into extras for the panel app, with "from" set to the fixed CODE value.
     * These key strings have to match the ones the receiving activity reads.
     */
    fun startDevicePanelActivity(context: Context = mContext,deviceInfo: DeviceInfo) {
        val intent = Intent(DEVICE_PANEL_ACTION)
        intent.setPackage(OP_SYNERGY_PACKAGE)
        intent.putExtra("device_type", deviceInfo.deviceType)
        intent.putExtra("deviceId", deviceInfo.deviceId)
        intent.putExtra("from", CODE)
        intent.putExtra("sameAccount", deviceInfo.sameAccount)
        intent.putExtra("deviceName", deviceInfo.name)
        intent.putExtra("icon", deviceInfo.icon)
        intent.putExtra("remoteDeviceId", deviceInfo.remoteDeviceId)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            SdkLogUtil.d(TAG, "$e")
        } catch (e: SecurityException) {
            SdkLogUtil.d(TAG, "$e")
        }
    }

    fun startFeedbackAndHelper(context: Context = mContext) {

        SdkLogUtil.d(TAG, "startFeedbackAndHelper")
        val intent = Intent()
        intent.component = ComponentName(
            OP_SYNERGY_PACKAGE, SETTING_ACTION_LINKER_FUNCTION
        )
        // CLEAR_TASK together with NEW_TASK clears any existing task for that activity before it
        // starts, so it opens fresh and not on top of an old stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            SdkLogUtil.d(TAG, "$e")
        } catch (e: SecurityException) {
            SdkLogUtil.d(TAG, "$e")
        }
    }

}
