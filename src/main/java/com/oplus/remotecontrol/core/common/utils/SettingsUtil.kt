/*
 * Static helpers for opening a browser, checking connectivity, building the download path for
 * received files and opening the file manager or the app-recovery screen. File viewing goes
 * through startReceiveFile. It asks isFileManagerAppRemoved whether the brand's file manager
 * appears in the removable-app provider, and if so opens the app-recovery list. Otherwise it sends
 * the external-app intent. When no activity answers, it falls back to jumpFileManager's
 * brand-specific browse intent. checkFileManager uses the same removal check as a gate, and the
 * remaining methods format strings or read this app's version name.
 */
package com.oplus.remotecontrol.core.common.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import java.io.File

object SettingsUtil {

    private const val TAG = "util"

    private const val RECEIVE_COMPLETE_INTENT_ACTION_OPLUS = "oplus.intent.action.filemanager.BROWSER_FILE"

    private const val RECEIVE_COMPLETE_INTENT_ACTION_NEW = "oplus.intent.action.filemanager.EXTERNAL_APP"

    private const val RECEIVE_COMPLETE_INTENT_ACTION = "oppo.filemanager.intent.action.BROWSER_FILE"

    private const val SOURCE_PKG_NAME = "pkgName"

    private const val SOURCE_PKG_NAME_VALUE = "com.oplus.remote.pc.control"

    private const val FILE_MANAGER_PACKAGE_NAME = "com.coloros.filemanager"

    private const val FILE_MANAGER_ONEPLUS_PACKAGE_NAME = "com.oneplus.filemanager"

    const val SETTING_APPRECOVER_ACTION = "com.oplus.apprecover.APPRECOVER_DISPLAY_LIST"

    const val SETTING_PACKAGENAME_APPRECOVER = "com.oplus.apprecover"

    const val DOCUMENTS_READER_PACKAGE_NAME = "andes.oplus.documentsreader"

    const val OPSYNERGY_PACKAGE = "com.oplus.linker"

    const val GALLERY3D_PACKAGE_NAME = "com.coloros.gallery3d"

    private const val RECEIVE_FILE_PATH = "/Remote PC Control/"

    private const val STR_THREE = 3

    private const val TABLE_NAME_REMOVABLEAPP = "removableapp"

    private const val COL_PACKAGE_NAME = "package_name"

    private const val AUTHORITY = "com.oplus.provider.removableapp"

    private val AUTHORITY_URI: Uri = Uri.parse("content://" + AUTHORITY)

    /**
     * Points at the removableapp table under the provider authority; isFileManagerAppRemoved scans
     * this table for the file manager's package name.
     */
    private val URI_REMOVABLEAPP = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME_REMOVABLEAPP)

    @JvmStatic
    fun startBrowser(context: Context, url: String?) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // A null or empty url starts nothing.
        if (!TextUtils.isEmpty(url)) {
            intent.data = Uri.parse(url)
            context.startActivity(intent)
        }
    }

    /**
     * Returns true as soon as any entry in allNetworkInfo reports CONNECTED, whatever its type; an
     * empty list or no connected entry gives false.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        val connectivity = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivity.allNetworkInfo
        if (info.isNotEmpty()) {
            for (i in info.indices) {
                if (info[i].state == NetworkInfo.State.CONNECTED) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * True only when an active network exists and has a cellular transport; with no active network
     * the capabilities are null, so the result is false.
     */
    @JvmStatic
    fun isMobileAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.getNetworkCapabilities(manager.activeNetwork)
            ?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
    }

    /**
     * Joins the external storage root, a separator, the Downloads directory name and
     * RECEIVE_FILE_PATH, so the result always ends with a slash.
     */
    @JvmStatic
    fun getFileSavePath(): String {
        return Environment.getExternalStorageDirectory().toString() + File.separator +
            Environment.DIRECTORY_DOWNLOADS + RECEIVE_FILE_PATH
    }

    @JvmStatic
    fun getFileManagerPackageName(): String {
        // OnePlus builds in the GDPR or export region get com.oneplus.filemanager, and every other
        // build gets com.coloros.filemanager; jumpFileManager and isFileManagerAppRemoved repeat
        // this same condition.
        return if (FlavorUtils.isBrandOnePlus() && ((FlavorUtils.isRegionGdpr()) || FlavorUtils.isRegionExport())) {
            FILE_MANAGER_ONEPLUS_PACKAGE_NAME
        } else {
            FILE_MANAGER_PACKAGE_NAME
        }
    }

    /**
     * open the file manager.
     *
     * @param context the context.
     * @param savePath the path of the saved file.
     */
    @JvmStatic
    private fun jumpFileManager(context: Context, savePath: String?) {
        // Uses the same brand and region rule as getFileManagerPackageName to pick both the action
        // and the target package, so the intent is explicit.
        val intent: Intent = if (FlavorUtils.isBrandOnePlus() && ((FlavorUtils.isRegionGdpr()) || FlavorUtils.isRegionExport())) {
            Intent(RECEIVE_COMPLETE_INTENT_ACTION_OPLUS).apply { setPackage(FILE_MANAGER_ONEPLUS_PACKAGE_NAME) }
        } else {
            Intent(RECEIVE_COMPLETE_INTENT_ACTION).apply { setPackage(FILE_MANAGER_PACKAGE_NAME) }
        }
        // NEW_TASK allows launching from a non-activity context, and CLEAR_TOP reuses an existing
        // instance of the target activity in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (savePath == null) {
            context.startActivity(intent)
        } else {
            // The save path goes out as the CurrentDir extra after File.path normalises it, which
            // drops duplicate or trailing separators.
            intent.putExtra("CurrentDir", File(savePath).path)
            context.startActivity(intent)
        }
    }

    /**
     * receive the file.
     *
     * @param context the context.
     * @param savePath the path of the saved file.
     */
    @JvmStatic
    fun startReceiveFile(context: Context?, savePath: String?) {
        LogUtils.d(TAG, "startReceiveFile")
        // A null context only logs and returns.
        if (context == null) return
        try {
            // If the file manager was removed, the app-recovery list opens. Otherwise the
            // external-app action goes out with no package set, carrying this app's package name
            // under pkgName.
            val intent: Intent = if (isFileManagerAppRemoved()) {
                Intent(SETTING_APPRECOVER_ACTION).apply { setPackage(SETTING_PACKAGENAME_APPRECOVER) }
            } else {
                Intent(RECEIVE_COMPLETE_INTENT_ACTION_NEW).apply { putExtra(SOURCE_PKG_NAME, SOURCE_PKG_NAME_VALUE) }
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtils.d(TAG, "ActivityNotFoundException")
            // A missing activity for either intent falls back to the brand-specific browse intent,
            // which passes savePath along.
            jumpFileManager(context, savePath)
        }
    }

    /**
     * check file manager was removed.
     *
     */
    @JvmStatic
    fun isFileManagerAppRemoved(): Boolean {
        LogUtils.d(TAG, "isFileManagerAppRemoved")
        val fileManagerPackageName = if (FlavorUtils.isBrandOnePlus() && (FlavorUtils.isRegionGdpr() || FlavorUtils.isRegionExport())) {
            FILE_MANAGER_ONEPLUS_PACKAGE_NAME
        } else {
            FILE_MANAGER_PACKAGE_NAME
        }
        var isFileManagerAppRemoved = false
        // Reads every row of the removable-app table through the application context. A null
        // cursor leaves the result false.
        val cursor: Cursor? = BaseApplication.getAppContext().contentResolver.query(URI_REMOVABLEAPP, null, null, null)
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws if the package_name column is absent.
                val name = cursor.getString(cursor.getColumnIndexOrThrow(COL_PACKAGE_NAME))
                if (fileManagerPackageName == name) {
                    isFileManagerAppRemoved = true
                    // Stops at the first matching row, and the cursor is closed after the loop.
                    break
                }
            }
            cursor.close()
        }
        return isFileManagerAppRemoved
    }

    /**
     * check that the file manager is available; if it was removed, open the app recovery list.
     *
     * @param context the context.
     */
    @JvmStatic
    fun checkFileManager(context: Context?): Boolean {
        // Returns true only when the file manager is not listed as removed. Otherwise it tries to
        // open the app-recovery list and returns false, whether the launch worked, threw
        // ActivityNotFoundException or was skipped for a null context.
        try {
            if (!isFileManagerAppRemoved()) {
                return true
            }
            val intent = Intent(SETTING_APPRECOVER_ACTION)
            intent.`package` = SETTING_PACKAGENAME_APPRECOVER
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            context?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtils.d(TAG, "ActivityNotFoundException")
        }
        return false
    }

    @JvmStatic
    fun addSpacesEveryThreeChars(input: String): String {
        // Groups characters in threes from the start, e.g. "12345678" becomes "123 456 78".
        return input.chunked(STR_THREE).joinToString(" ")
    }

    @JvmStatic
    fun getAppVersionName(context: Context): String? {
        // If the package lookup fails, this initial value is returned; a null versionName from
        // PackageInfo is returned as null.
        var versionName: String? = ""
        try {
            with(context) {
                val packageManager: PackageManager = packageManager
                val packageInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
                versionName = packageInfo.versionName
            }
        } catch (exception: PackageManager.NameNotFoundException) {
            LogUtils.e(TAG, "getAppVersionName meet NameNotFoundException")
        }
        return versionName
    }

    @JvmStatic
    fun removeSpacesUsingRegex(input: String?): String {
        // Removes every whitespace run, inner ones included, e.g. " 12 3\t4 " becomes "1234"; a
        // null input gives an empty string.
        return input?.replace("\\s+".toRegex(), "") ?: ""
    }
}
