/*
 * Lets the user of a fragment pick either files or images and videos, and delivers the picked Uris
 * to a callback. create must run first, because it registers the result launcher on the fragment
 * and stores its context. selectTransFile then stores the callback and shows a type-choice dialog.
 * The dialog's answer launches either a file manager select intent or a GET_CONTENT intent for
 * images and videos, and records the choice in isFile. The result handler reads the Uris through
 * FileTransUtil and passes file picks on unchanged. Image and video picks are first turned into
 * paths and rescanned, so the callback receives the scanner's Uris. The callback is cleared once
 * it fires.
 */
package com.oplus.remotecontrol.feature.filetransfer.usecase

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.FlavorUtils
import com.oplus.remotecontrol.feature.filetransfer.inter.FileSelectorDialogListener
import com.oplus.remotecontrol.feature.filetransfer.utils.FileTransDialogUtil
import com.oplus.remotecontrol.feature.filetransfer.utils.FileTransUtil

class FileSelector {
    companion object {
        private const val TAG = "FileSelector"
        private const val PICKER_GET_CONTENT = "picker_get_content"
        private const val SELECT_FILE = 0
        private const val SELECT_IMAGE_VIDEO = 1
        private const val SELECT_FILE_INTENT_ACTION = "oppo.intent.action.ACTION_FILEMANAGER_SELECT"
        private const val SELECT_FILE_INTENT_ONEPLUS_ACTION = "oplus.intent.action.filemanager.ACTION_FILEMANAGER_SELECT"
    }

    /**
     * Set by selectTransFile and set to null after it is invoked, so a result that arrives without
     * a new selectTransFile call reaches no callback.
     */
    private var selectFileCallBack: ((List<Uri>) -> Unit)? = null
    /**
     * lateinit: launching before create has assigned it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectLauncher: ActivityResultLauncher<Intent>
    /**
     * Written when the dialog answer arrives and read in the result handler to choose between the
     * direct path and the rescanning path; each new selection overwrites it.
     */
    private var isFile = false
    /**
     * Taken from fragment.context in create and used for both the dialog and the media scan; it is
     * null if the fragment had no context then.
     */
    private var context: Context? = null

    fun create(fragment: Fragment) {
        context = fragment.context
        // The AndroidX activity result API requires this registration before the fragment is
        // started, so create belongs in early fragment setup.
        selectLauncher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            LogUtils.d(TAG, "select ${result.resultCode} Image or Video")
            // A cancelled or empty result does nothing, and the stored callback is left in place.
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                val fileList = FileTransUtil.getFileList(isFile, result.data).filterNotNull()
                if (!isFile) {
                    val selectFilePathList = mutableListOf<String>()
                    fileList.forEach {file ->
                        // photo picker uris need the data column, others resolve to a real path
                        val selectFilePath = if (file.path?.contains(PICKER_GET_CONTENT) == true) {
                            FileTransUtil.getDataColumnPath(BaseApplication.getAppContext(), file)
                        } else {
                            FileTransUtil.getRealPathFromURI(BaseApplication.getAppContext(), file)
                        }
                        LogUtils.d(TAG, "selectFile path= $selectFilePath")
                        // Uris whose path cannot be resolved are dropped, so this list can be
                        // shorter than fileList.
                        selectFilePath?.let { selectFilePathList.add(it) }
                    }

                    LogUtils.d(TAG, "selectFile pathList= $selectFilePathList")
                    val uriList = mutableListOf<Uri>()
                    var scannedCount = 0
                    // With no paths there is no scan report whose count could reach the size, so
                    // the callback is answered here with an empty list and then cleared.
                    if (selectFilePathList.isEmpty()) {
                        selectFileCallBack?.invoke(uriList)
                        selectFileCallBack = null
                    }
                    // Picked images and videos are rescanned so the callback gets media Uris.
                    // scanFile reports each path separately, so the callback fires only when
                    // every resolved path has been reported. For example, three picks
                    // call back after the third scan.
                    MediaScannerConnection.scanFile(
                        context, selectFilePathList.toTypedArray(), null
                    ) { path, uri ->
                        LogUtils.d(TAG, "path=== $path uri=== $uri")
                        // A path that scans without a Uri still counts toward completion; for
                        // example, three paths with one null Uri call back with two Uris.
                        uri?.let { uriList.add(uri) }
                        scannedCount++
                        LogUtils.d(TAG, "new uri=== $uriList")
                        if (scannedCount == selectFilePathList.size) {
                            selectFileCallBack?.invoke(uriList)
                            selectFileCallBack = null
                        }
                    }
                } else {
                    // File picks skip path resolution and scanning, so the callback receives the
                    // picked Uris themselves.
                    selectFileCallBack?.invoke(fileList)
                    selectFileCallBack = null
                }
            }
        }
    }

    fun selectTransFile(callback: (List<Uri>) -> Unit) {
        selectFileCallBack = callback
        LogUtils.d(TAG, "selectLauncher init")
        FileTransDialogUtil.showFileTypeOptionDialog(context, object : FileSelectorDialogListener {
            override fun onFileSelectedDialogListener(selectResult: Int) {
                val intent = when (selectResult) {
                    SELECT_FILE -> {
                        LogUtils.d(TAG, "onFileTransListener")
                        isFile = true
                        // The OnePlus brand in a GDPR or export region uses the oplus select
                        // action; every other case uses the oppo action.
                        val fileActionAction = if (FlavorUtils.isBrandOnePlus() &&
                            (FlavorUtils.isRegionGdpr() || FlavorUtils.isRegionExport()) ) {
                            SELECT_FILE_INTENT_ONEPLUS_ACTION
                        } else {
                            SELECT_FILE_INTENT_ACTION
                        }
                        Intent(fileActionAction).apply { putExtra("SUPPORT_MULTIPLE_SELECTION", true) }
                    }
                    SELECT_IMAGE_VIDEO -> {
                        LogUtils.d(TAG, "onImageVideoTransListener")
                        isFile = false
                        // The broad type together with EXTRA_MIME_TYPES limits the picker to
                        // images and videos, CATEGORY_OPENABLE asks for Uris that can be opened,
                        // and multiple selection is allowed.
                        Intent(Intent.ACTION_GET_CONTENT).apply {
                            type = "*/*"
                            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
                            addCategory(Intent.CATEGORY_OPENABLE)
                            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                        }
                    }
                    else -> {
                        // An unknown choice yields no intent, so nothing is launched and the
                        // stored callback stays set.
                        LogUtils.w(TAG, "onFileSelectedDialogListener warning")
                        null
                    }
                }
                intent?.let {
                    try {
                        selectLauncher.launch(it)
                    } catch (e: ActivityNotFoundException) {
                        LogUtils.d(TAG, "ActivityNotFoundException")
                    }
                }
            }
        })
    }
}
