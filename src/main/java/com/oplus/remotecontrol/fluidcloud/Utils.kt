/*
 * Static helpers for the fluid cloud feature: finding the connected device, reading free storage
 * and installed package versions, and checking feature support. They also open the Mac panel or
 * the remote control desktop with the current device id, toggle immersive mode on an activity, and
 * show a disconnect confirmation dialog. The device id comes from ConnectFluidCloudManager's
 * mDeviceMessage. The dialog is kept in one field, so a second request while it is showing is
 * ignored.
 */
package com.oplus.remotecontrol.fluidcloud

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.os.Environment
import android.os.StatFs
import android.view.ContextThemeWrapper
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.coui.appcompat.dialog.COUIAlertDialogBuilder
import com.coui.appcompat.theme.COUIThemeOverlay
import com.oplus.content.OplusFeatureConfigManager
import com.oplus.pantanal.seedling.util.SeedlingTool
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.devicemanager.database.RemoteControlDeviceInfoWithProperty
import com.oplus.remotecontrol.devicemanager.util.RemoteControlDeviceManager
import com.oplus.remotecontrol.fluidcloud.connect.ConnectFluidCloudManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

object Utils {
    private const val TAG = "FluidCloudUtils"
    private const val FROM_30 = 30
    private const val FEATURE_FLUID_CLOUD = "oplus.software.support_fluid_entry"
    /**
     * Holds the one disconnect dialog; showDisConnectDialog replaces it whenever the current one
     * is not showing.
     */
    private var mDisConnectAlertDialog: AlertDialog? = null

    /**
     * 获取连接的手机信息
     */
    @JvmStatic
    suspend fun getConnectMessage(): RemoteControlDeviceInfoWithProperty? =
        RemoteControlDeviceManager.getInstance().getAllRemoteControlDeviceInfoWithProperty()
            .first()
            ?.filter {
                // Keeps devices that have a property with id desktop_connect_state and value "2".
                // The result is the first such device, or null if the list is null or none match.
                it.properties?.any { property ->
                    property.propertyId == "desktop_connect_state" && property.value == "2"
                } == true
            }?.firstOrNull()

    /**
     * 返回 SD 卡的可用容量
     * 单位Byte
     */
    @JvmStatic
    fun getExternalStorageAvailable(): Long {
        // Returns -1 when external storage is not mounted. Otherwise the result is free blocks
        // times block size; for example, 1000 blocks of 4096 bytes give 4096000.
        var externalStorageAvailable: Long = -1
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val statFs = StatFs(Environment.getExternalStorageDirectory().absolutePath)
            val availableBlocks = statFs.availableBlocksLong
            externalStorageAvailable = availableBlocks * statFs.blockSizeLong
        }
        return externalStorageAvailable
    }

    @JvmStatic
    fun getPackageNameVersionCode(packageName: String?): Long {
        // Stays 0 when the package is not installed, which makes version checks such as
        // isSupportUms fail.
        var versionCode: Long = 0
        val pm = BaseApplication.getAppContext().packageManager
        try {
            val info = pm.getPackageInfo(packageName!!, 0)
            versionCode = info.longVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.e(TAG, "exception: $e")
        }

        LogUtils.d(TAG, "packageName $packageName  code: $versionCode")
        return versionCode
    }

    /**
     * 隐藏通知和小白条，沉浸式体验
     */
    @JvmStatic
    fun hideStatusBar(activity: Activity?) {
        LogUtils.d(TAG, "UPK-hideStatusBar")
        // The window changes run in a coroutine on the main dispatcher, so they take effect after
        // this call returns. A null activity turns every step into a no-op.
        MainScope().launch {
            val decorView = activity?.window?.decorView
            decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            activity?.window?.setFormat(PixelFormat.TRANSLUCENT)
        }
    }

    /**
     * 是否支持流体云
     */
    @JvmStatic
    fun isSupportFluidCloud(context: Context?): Boolean {
        var flag = false
        context?.let {
            val isHasFluidCloudFeature =
                OplusFeatureConfigManager.getInstance().hasFeature(FEATURE_FLUID_CLOUD)
            val isSupportFluidCloudByShell = SeedlingTool.isSupportFluidCloud(context)
            LogUtils.d(
                TAG,
                "UPK-isHasFluidCloudFeature $isHasFluidCloudFeature isSupportFluidCloud $isSupportFluidCloudByShell"
            )
            // Both the system feature flag and SeedlingTool must report support. A null context
            // returns false without querying either.
            flag = isSupportFluidCloudByShell && isHasFluidCloudFeature
        }
        return flag
    }

    /**
     * 判断是否支持流体云且UMS版本满足要求
     */
    @JvmStatic
    fun isSupportUms(): Boolean {
        // Short-circuits, so the UMS version code is looked up only when fluid cloud is supported.
        return isSupportFluidCloud(BaseApplication.getAppContext())
                && getPackageNameVersionCode(FluidCloudConfig.UMS_PACKAGE) >= FluidCloudConfig.UMS_VERSION
    }
    /**
     * 跳转到MAC详情
     */
    @JvmStatic
    fun jumpMacPanel() {
        try {
            LogUtils.d(TAG, "jumpMacPanel")
            val connectMessage = ConnectFluidCloudManager.getInstance().mDeviceMessage
            val intent = Intent(FluidCloudConfig.MAC_DETAIL_ACTION)
            intent.setPackage("com.oplus.linker")
            intent.putExtra("from", FROM_30)
            // deviceId is null when no device message is held, and the extra is still added.
            intent.putExtra("deviceId", connectMessage?.dbRemoteControlDeviceInfo?.deviceId)
            // NEW_TASK is required because the application context, not an activity, starts the
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            BaseApplication.getAppContext().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtils.e(TAG, "jumpMacPanel exception: $e")
        }
    }
    /**
     * 跳转到遥控器主界面
     */
    @JvmStatic
    fun jumpRemoteControlDesktop() {
        val name = ComponentName(
            "com.oplus.remotecontrol", "com.oplus.remotecontrol.feature.desktop.activity.RemoteControlDesktopActivity"
        )
        val connectMessage = ConnectFluidCloudManager.getInstance().mDeviceMessage
        val intent = Intent()
        intent.component = name
        intent.action = "oplus.action.remotecontrol.desk"
        // Same device id source as jumpMacPanel, so it can likewise be null here.
        intent.putExtra("deviceId", connectMessage?.dbRemoteControlDeviceInfo?.deviceId)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        BaseApplication.getAppContext().startActivity(intent)
    }

    /**
     * 显示断开连接确认弹窗
     */
    @JvmStatic
    fun showDisConnectDialog(context: Context?, deviceName: String?, callback: () -> Unit) {
        LogUtils.d(TAG, "showDisConnectDialog")
        // Returning early keeps repeated requests from stacking a second dialog over a visible
        // one.
        if (mDisConnectAlertDialog?.isShowing == true) {
            LogUtils.d(TAG, "disConnectDialog is show")
            return
        }
        val wrapper =
            ContextThemeWrapper(context, R.style.Theme_COUI_Dialog_Alert_Service)
        // Applies COUI theme overlays to the wrapper before the builder reads its theme.
        COUIThemeOverlay.getInstance().applyThemeOverlays(wrapper)

        // TYPE_APPLICATION_OVERLAY lets the dialog appear over other apps even when context is not
        // an activity. The neutral button dismisses the dialog and then runs callback, while the
        // negative button only dismisses.
        val builder = COUIAlertDialogBuilder(wrapper)
            .setTitle(
                context?.getString(
                    R.string.remote_control_disconnect_title,
                    deviceName
                )
            )
            .setWindowType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            .setNeutralButton(
                context?.getString(R.string.remote_control_disconnect)
            ) { dialog, _ ->
                dialog.dismiss()
                callback.invoke()
            }
            .setNegativeButton(R.string.remote_control_cancel) { dialog, _ ->
                dialog.dismiss()
            }
        mDisConnectAlertDialog = builder?.create()

        mDisConnectAlertDialog?.show()
        // The dialog's buttons are fetched only after show(), so the all-caps override follows it.
        builder.updateViewAfterShown()
        val button = mDisConnectAlertDialog?.getButton(DialogInterface.BUTTON_NEUTRAL)
        button?.isAllCaps = false
        val button2 = mDisConnectAlertDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)
        button2?.isAllCaps = false
    }

    /**
     * 回复通知和小白条
     */
    @JvmStatic
    fun showStatusBar(activity: Activity?) {
        LogUtils.d(TAG, "UPK-showStatusBar")
        MainScope().launch {
            val decorView = activity?.window?.decorView
            // SYSTEM_UI_FLAG_VISIBLE is 0, which clears every immersive and fullscreen visibility
            // bit that hideStatusBar set.
            decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            // Remove the FullScreen flag
            val attrs = activity?.window?.attributes
            // Clears only the FLAG_FULLSCREEN bit and keeps the other window flags. When
            // attributes are null, the assignment is skipped.
            attrs?.flags = attrs?.flags?.and(WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()) ?: 0
            activity?.window?.attributes = attrs
            // Also clears LAYOUT_NO_LIMITS, which hideStatusBar does not set itself.
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }

}
