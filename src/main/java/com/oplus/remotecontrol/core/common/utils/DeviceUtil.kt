/*
 * Gathers device queries used by remote control: a display scale chosen from screen width and
 * orientation, external keyboard presence and layout, package version codes, storage permission
 * checks and device-id validation. It also keeps two process-wide flags, remote caps lock and
 * left-button long press, which callers set and read through paired accessors.
 * calculateOptimalScale depends on the private getDeviceType classification and on FlavorUtils for
 * the tablet check. In the permission, package and keyboard-layout lookups, the caught exceptions
 * are logged and mapped to false or 0.
 */
package com.oplus.remotecontrol.core.common.utils

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.OplusKeyEventManager
import android.os.Process
import android.provider.Settings

import androidx.annotation.ChecksSdkIntAtLeast

import com.oplus.os.OplusBuild
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils

import java.lang.reflect.InvocationTargetException
import java.util.Calendar

@Suppress("EnumNaming", "EnumEntryName", "NoLineBreakBeforeAssignment")
object DeviceUtil {
    private const val TAG = "DeviceUtil"

    /**
     * 竖屏小平板设备的标准尺寸（dp）
     */
    private const val PORTRAIT_SMALL_TABLET_SIZE = 800F

    /**
     * 小平板设备缩放倍率
     */
    private const val SMALL_TABLET_SCALE = 1.19F

    /**
     * 最小平板设备缩放倍率
     */
    private const val MINIMUM_TABLET_SCALE = 1.14F

    /**
     * 中等平板设备缩放倍率
     */
    private const val MEDIUM_TABLET_SCALE = 1.25F

    /**
     * 大平板设备缩放倍率
     */
    private const val LARGE_TABLET_SCALE = 1.34F

    /**
     * 默认缩放倍率，平板横屏默认1倍，维持不变。
     */
    private const val DEFAULT_SCALE = 1.0F

    /**
     * 大屏横屏界定的标准
     */
    private const val LANDSCAPE_SMALL_TABLET_THRESHOLD = 1190F

    /**
     * Portrait width bounds in dp: below 800 is MINIMUM_TABLET, below 820 is SMALL_TABLET, below
     * 850 is MEDIUM_TABLET, and anything wider is LARGE_TABLET.
     */
    private const val PORTRAIT_SMALL_TABLET_THRESHOLD = 820F
    private const val PORTRAIT_MEDIUM_TABLET_THRESHOLD = 850F

    @JvmStatic
    val SETTING_PACKAGE_NAME = "com.android.settings"

    @JvmStatic
    val REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 1

    private const val EXTERNAL_KEYBOARD = "ipe_keyboard_present"

    private const val EXTERNAL_KEYBOARD_CONNECTED_STATE = "ipe_keyboard_connect_state"

    private const val SDK_VERSION_R = 30

    /**
     * Shared across the process through this object; it stays false until setCapsLockMode stores a
     * value.
     */
    private var mIsRemoteCapsLockMode = false

    private var mIsLongClick = false

    /**
     * 用于控制被控端大写锁定是否打开
     * @return Boolean
     */
    @JvmStatic
    fun getCapsLockMode(): Boolean {
        return mIsRemoteCapsLockMode
    }

    @JvmStatic
    fun setCapsLockMode(capsLockMode: Boolean) {
        mIsRemoteCapsLockMode = capsLockMode
    }

    /**
     * 左键是否长按
     * @return Boolean
     */
    @JvmStatic
    fun getIsLongClick(): Boolean {
        return mIsLongClick
    }

    @JvmStatic
    fun setIsLongClick(isLongClick: Boolean) {
        mIsLongClick = isLongClick
    }

    /**
     * 根据设备类型计算最优缩放倍率
     * @return Float 缩放倍率
     */
    @JvmStatic
    fun calculateOptimalScale(isPortrait: Boolean): Float {
        // 检查是否是平板设备
        if (!FlavorUtils.isDeviceTypeTablet()) {
            // Non-tablet flavors skip the width lookup entirely and keep scale 1.0.
            return DEFAULT_SCALE
        }

        return when (getDeviceType(isPortrait)) {
            DeviceType.MINIMUM_TABLET -> MINIMUM_TABLET_SCALE
            DeviceType.SMALL_TABLET -> SMALL_TABLET_SCALE
            DeviceType.MEDIUM_TABLET -> MEDIUM_TABLET_SCALE
            DeviceType.LARGE_TABLET -> LARGE_TABLET_SCALE
            // Both landscape classes keep 1.0; for example, a portrait tablet 810dp wide is
            // SMALL_TABLET and returns 1.19.
            DeviceType.LAND_SMALL_TABLET, DeviceType.LAND_NORMAL_TABLET -> DEFAULT_SCALE
        }
    }

    @JvmStatic
    fun getCurrentTimeMillisCalendar(): Long {
        val calendar = Calendar.getInstance()
        // 获取当前时间的毫秒数
        return calendar.timeInMillis
    }

    /**
     * 获取设备类型
     * @return 设备类型
     */
    @JvmStatic
    private fun getDeviceType(isPortrait: Boolean): DeviceType {
        // 获取系统的displayMetrics对象，以此来获取准确的屏幕信息
        val displayMetrics = Resources.getSystem().displayMetrics
        // 屏幕宽度（dp）
        val widthDp = displayMetrics.widthPixels / displayMetrics.density
        LogUtils.d(TAG, "getDeviceType show result----$widthDp")

        // The bounds are strict, so exactly 800dp counts as SMALL_TABLET; for example, 1600 px at
        // density 2.0 gives 800dp. Orientation comes from the caller, not from the metrics.
        return if (isPortrait) {
            when {
                widthDp < PORTRAIT_SMALL_TABLET_SIZE -> DeviceType.MINIMUM_TABLET
                widthDp < PORTRAIT_SMALL_TABLET_THRESHOLD -> DeviceType.SMALL_TABLET
                widthDp < PORTRAIT_MEDIUM_TABLET_THRESHOLD -> DeviceType.MEDIUM_TABLET
                else -> DeviceType.LARGE_TABLET
            }
        } else {
            when {
                // Landscape has a single cut at 1190dp, and both results map to scale 1.0 in
                // calculateOptimalScale.
                widthDp < LANDSCAPE_SMALL_TABLET_THRESHOLD -> DeviceType.LAND_SMALL_TABLET
                else -> DeviceType.LAND_NORMAL_TABLET
            }
        }
    }

    /**
     * Returns 0 only when the present flag is 0 and the connection state is not 2; either a
     * nonzero present flag or a state of 2 yields 1. Missing keys read as 0.
     */
    @JvmStatic
    fun getExternalKeyBoardSetting(context: Context?): Int {
        // present为0且连接状态不为2时视为未连接外接键盘
        val result =
            if (Settings.Global.getInt(context?.contentResolver, EXTERNAL_KEYBOARD, 0) == 0 &&
                Settings.Global.getInt(
                    context?.contentResolver,
                    EXTERNAL_KEYBOARD_CONNECTED_STATE,
                    0,
                ) != 2
            ) {
                0
            } else {
                1
            }
        return result
    }

    @JvmStatic
    fun getPackageNameVersionCode(packageName: String?): Long {
        val packageManager = BaseApplication.getAppContext().packageManager
        val code = try {
            // An unknown package is logged and reported as version code 0.
            val packageInfo = packageManager.getPackageInfo(packageName!!, 0)
            packageInfo.longVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.e(TAG, "exception: $e")
            0L
        }
        LogUtils.d(TAG, "packageName $packageName  code: $code")
        return code
    }

    @JvmStatic
    fun isAllowAllFilePermission(): Boolean {
        return try {
            val applicationContext: Context = BaseApplication.getAppContext()
            // From API 30 the all-files access app op decides; earlier versions rely on the
            // WRITE_EXTERNAL_STORAGE runtime permission.
            if (isSDKVersionR()) {
                val appOps: AppOpsManager =
                    applicationContext.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                // noteOpNoThrow reports a mode instead of throwing when the op is denied.
                val mode: Int = appOps.noteOpNoThrow(
                    AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                    Process.myUid(),
                    applicationContext.packageName,
                    null,
                    null,
                )
                val result = if (mode == AppOpsManager.MODE_DEFAULT) { // MODE_DEFAULT时回退到权限检查
                    return applicationContext.checkPermission(
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                        Process.myPid(),
                        Process.myUid(),
                    ) == PackageManager.PERMISSION_GRANTED
                } else {
                    // Any mode other than MODE_DEFAULT and MODE_ALLOWED, such as MODE_IGNORED or
                    // MODE_ERRORED, counts as not granted.
                    mode == AppOpsManager.MODE_ALLOWED
                }
                result
            } else {
                applicationContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED
            }
        } catch (e: SecurityException) {
            LogUtils.e(TAG, "isAllowAllFilePermission exception")
            // A SecurityException from either path is reported as no permission.
            false
        }
    }

    @JvmStatic
    fun isAllowedDeviceId(deviceId: String?): Boolean {
        // Null, empty and whitespace-only ids are rejected, as is the literal "000000"; any other
        // string passes.
        val notAllowed =
            deviceId.isNullOrBlank() ||
                deviceId == "000000"
        if (notAllowed) {
            LogUtils.d(TAG, "notAllowed deviceId: $deviceId")
        }
        return !notAllowed
    }

    @JvmStatic
    fun isExternalKeyboardMacOSLayout(): Boolean {
        return try {
            // Only the three reflection exceptions are mapped to false; any other exception
            // propagates to the caller.
            OplusKeyEventManager.getInstance().isMacLayoutForHima
        } catch (e: NoSuchMethodException) {
            LogUtils.e(TAG, "NoSuchMethodException")
            false
        } catch (e: IllegalAccessException) {
            LogUtils.e(TAG, "IllegalAccessException")
            false
        } catch (e: InvocationTargetException) {
            LogUtils.e(TAG, "InvocationTargetException")
            false
        }
    }

    /**
     * 仅平板有该接口
     */
    @JvmStatic
    fun isHasExternalKeyBoardConnected(context: Context?): Boolean {
        // The && short-circuits, so non-tablet flavors never read the keyboard settings.
        return FlavorUtils.isDeviceTypeTablet() && getExternalKeyBoardSetting(context) != 0
    }

    /**
     * 系统版本号是否不低于36
     */
    @JvmStatic
    fun isOsdkVersionCode36(): Boolean {
        // Strictly greater than 35, meaning OS version 36 or higher.
        return OplusBuild.getOplusOSVERSION() > 35
    }

    /**
     * The annotation lets lint treat code guarded by this call as running on API 30 or newer.
     */
    @ChecksSdkIntAtLeast(api = SDK_VERSION_R)
    @JvmStatic
    fun isSDKVersionR(): Boolean {
        return Build.VERSION.SDK_INT >= SDK_VERSION_R
    }
}
