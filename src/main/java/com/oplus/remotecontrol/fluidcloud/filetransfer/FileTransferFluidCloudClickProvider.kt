/*
 * Handles click events from the file-transfer fluid cloud card, which arrive through the
 * provider's call method and not through its data operations. Each call first resolves the calling
 * uid to its package names and only acts for the system UI or UMS package holding the assistant
 * permission. It then dispatches on the method name: open the received-files page, cancel the
 * transfer through the shared FileTransferFluidCloudManager singleton, or bring the remote-control
 * desktop forward.
 */
package com.oplus.remotecontrol.fluidcloud.filetransfer

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Binder
import android.os.Bundle

import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.sp.SharePreference
import com.oplus.remotecontrol.core.common.utils.SettingsUtil
import com.oplus.remotecontrol.fluidcloud.Utils

/**
 * fileTransferFluidCloudClickProvider
 * 点击流体云卡片，跳转特定页面或者执行特定操作
 */
class FileTransferFluidCloudClickProvider : ContentProvider() {

    /**
     * Method names the card sends, and the only two packages allowed to trigger them.
     */
    companion object {
        private const val TAG = "FileTransferFluidCloudClickProvider"
        private const val CLICK_VIEW_BUTTON = "clickViewButton"
        private const val CLICK_CANCEL_BUTTON = "clickCancelButton"
        private const val CLICK_CARD = "clickCard"
        private const val CALLER = "com.android.systemui"
        private const val CALLER_UMS = "com.oplus.pantanal.ums"
    }

    /**
     * Always returns an empty Bundle, so the caller cannot tell whether anything ran; unknown
     * method names are ignored silently.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        LogUtils.d(TAG, "UPK-File Provider.call() $method")
        val bundle = Bundle()
        val pm: PackageManager =
            BaseApplication.getAppContext().packageManager
        // Can be null for an unknown uid, and the whole dispatch is then skipped; a shared uid
        // yields several names, each checked on its own.
        val packageNames = pm.getPackagesForUid(Binder.getCallingUid())
        if (packageNames != null) {
            for (packageName in packageNames) {
                LogUtils.d(TAG, "UPK-Connect packageName $packageName")
                var hasPermission = false
                // Both the package name and the permission must match; any other package keeps
                // hasPermission false and nothing runs for it.
                if (CALLER == packageName || CALLER_UMS == packageName) {
                    hasPermission = context?.checkCallingPermission("com.oplus.permission.safe.ASSISTANT") == PackageManager.PERMISSION_GRANTED
                }
                if (hasPermission) {
                    when (method) {
                        CLICK_VIEW_BUTTON -> {
                            SettingsUtil.startReceiveFile(
                                context,
                                SettingsUtil.getFileSavePath()
                            )
                        }
                        CLICK_CANCEL_BUTTON -> {
                            FileTransferFluidCloudManager.getInstance().clickCancelListener()
                        }
                        CLICK_CARD -> {
                            // Reads the flag through the SharePreference delegate under key
                            // remote_control_background, passing false as the default.
                            val remoteIsBackground: Boolean by SharePreference(
                                BaseApplication.getAppContext(),
                                "remote_control_background",
                                false
                            )
                            // Only jumps when that flag is set; otherwise a card tap does nothing.
                            if (remoteIsBackground) {
                                Utils.jumpRemoteControlDesktop()
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        }
        return bundle
    }

    /**
     * Data operations are inert: deletes and updates report 0 rows, inserts, types and queries
     * return null.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    /**
     * Returning true marks the provider as loaded; it keeps no state of its own.
     */
    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }
}
