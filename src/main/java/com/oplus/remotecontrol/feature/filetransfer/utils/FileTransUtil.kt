/*
 * Helpers for a file drag-and-drop and transfer feature. Drop intents become URI lists, and each
 * URI is resolved through the ContentResolver to a name, extension, size, path or raw descriptor.
 * Per-package size limits come from RemoteRUSDataManager; when a file is over its limit, a toast
 * is shown. Thumbnails are 40x40 JPEG files made from an image or a video's first frame, written
 * to filesDir and shared through FileProvider. Visible tasks of other apps are looked up for their
 * labels. The object holds no mutable state, and most methods log failures and return null, "" or
 * 0 instead of throwing.
 */
package com.oplus.remotecontrol.feature.filetransfer.utils

import android.app.ActivityManager
import android.app.Application
import android.app.OplusActivityTaskManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.RemoteException
import android.provider.BaseColumns
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import android.webkit.MimeTypeMap
import android.widget.Toast

import androidx.core.content.FileProvider

import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.feature.filetransfer.R
import com.oplus.remotecontrol.feature.filetransfer.rus.RemoteRUSDataManager
import com.support.appcompat.R.string as AppCompatString

import generator.DisplayNameGenerator

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Locale

object FileTransUtil {

    const val DEFAULT_DRAG_TASK_ID = -100

    private const val TAG = "FileTransUtil"

    /**
     * Prefix of file-manager content URIs; decodeDropFileList and getRealPathFromURI remove it and
     * treat what remains as a file path.
     */
    private const val FILE_MANAGER_PATH = "content://com.coloros.filemanager/root"

    /**
     * Progress delay in milliseconds used by updateProgressTime for files above LARGE_FILE_SIZE
     * megabytes.
     */
    private const val SEND_PROGRESS_DELAY_MILLIS = 1000L

    /**
     * Megabyte thresholds for updateProgressTime; the bounds are checked in order, so a value that
     * sits on a shared bound goes to the earlier band.
     */
    private const val SMALL_FILE_SIZE = 5

    private const val MEDIUM_FILE_SIZE = 10

    private const val LARGE_FILE_SIZE = 20

    /**
     * Progress delays in milliseconds, paired with the size bands above.
     */
    private const val DELAY_FOR_SMALL_FILE = 100L

    private const val DELAY_FOR_MEDIUM_FILE = 300L

    private const val DELAY_FOR_LARGE_FILE = 500L

    /**
     * Substrings matched against a MIME type by isExpectFileType, so "image/png" matches IMAGE and
     * "video/mp4" matches VIDEO.
     */
    private const val IMAGE = "image"

    private const val VIDEO = "video"

    /**
     * Default transfer limit in megabytes, used when no per-package limit is configured.
     */
    private const val UNIT_100 = 100

    /**
     * Printed as the "1" when a 1024 MB limit is shown as 1 GB.
     */
    private const val UNIT_1 = 1

    private const val UNIT_1024 = 1024

    private const val UNIT_LONG = 1024L

    /**
     * Double divisor, so formatFileSize keeps fractions instead of truncating at each step.
     */
    private const val UNIT = 1024.0

    /**
     * Side length in pixels of the square thumbnails; the height is the same as the width.
     */
    private const val THUMBNAIL_WIDTH = 40

    private const val THUMBNAIL_HEIGHT = THUMBNAIL_WIDTH

    /**
     * JPEG quality used when a video frame is re-encoded before decoding.
     */
    private const val THUMBNAIL_QUALITY = 100

    private const val REMOTE_CONTROL_IS_BACKGROUND = "remote_control_is_background"

    /**
     * 解码drop文件列表
     *
     * @param fileList 文件列表
     * @param application application
     * @return [List]<[String]>
     */
    @JvmStatic
    fun decodeDropFileList(fileList: List<Uri?>, application: Application): List<String?> {
        // Output has the same length and order as fileList; a null URI or one that cannot be
        // resolved adds "" rather than being skipped.
        val resultUriList = ArrayList<String?>()
        for (uri in fileList) {
            // A null uri becomes the text "null", which never contains the prefix, so it goes to
            // getRealPathFromURI and yields "".
            val result: String = if (uri.toString().contains(FILE_MANAGER_PATH)) {
                // Every occurrence of the prefix is removed, and the rest is URL-decoded: the
                // prefix followed by "/sdcard/My%20Doc.pdf" gives "/sdcard/My Doc.pdf".
                URLDecoder.decode(uri.toString().replace(FILE_MANAGER_PATH, ""), StandardCharsets.UTF_8.toString())
            } else {
                getRealPathFromURI(application, uri) ?: ""
            }
            resultUriList.add(result)
        }
        return resultUriList
    }

    @JvmStatic
    private fun clipData(intent: Intent?, list: MutableList<Uri?>): List<Uri?> {
        if (intent != null) {
            intent.clipData?.let {
                for (i in 0 until it.itemCount) {
                    list.add(it.getItemAt(i).uri)
                }
            } ?: run {
                intent.data?.let { list.add(it) }
            }
        }
        return list
    }

    @JvmStatic
    fun getFileList(isMultiSelect: Boolean, intent: Intent?): List<Uri?> {
        // A null intent gives an empty list. In multi-select mode, EXTRA_STREAM is read first;
        // clip data or intent.data is used only when that extra is missing or empty.
        val list: MutableList<Uri?> = ArrayList()
        intent?.let {
            if (isMultiSelect) {
                val streamIntentList = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
                if (streamIntentList != null && streamIntentList.isNotEmpty()) {
                    for (uri in streamIntentList) {
                        list.add(uri)
                    }
                } else {
                    clipData(intent, list)
                }
            } else {
                clipData(intent, list)
            }
        }
        return list
    }

    /**
     * 文件类型
     *
     * @param fileUriList 文件uri
     * @return [String]
     */
    @JvmStatic
    fun getFileTypes(fileUriList: List<Uri>): String {
        // Joins the extension of each URI with commas, so a.jpg and b.pdf give "jpg,pdf". A name
        // without a dot gives an empty entry; only a null name is left out.
        val sb = StringBuilder()
        for (i in fileUriList.indices) {
            val uri: Uri = fileUriList[i]
            val fileExtension = getFileExtensionFromUri(BaseApplication.appContext, uri) //查找文件后缀名
            if (fileExtension != null) {
                sb.append(fileExtension)
                sb.append(",")
            }
        }
        if (sb.isNotEmpty()) {
            // Removes the trailing comma left by the loop; an empty input skips this step and
            // returns "".
            sb.setLength(sb.length - 1)
        }
        return sb.toString()
    }

    /**
     * getFileFd
     *
     * @param context context
     * @param uri uri
     * @return [FdBean]
     */
    @JvmStatic
    fun getFileFd(context: Context?, uri: Uri): FdBean? {
        // Opens the file read-only and detaches the raw descriptor, so the returned FdBean, not
        // pfd, owns the number. When opening fails, the descriptor is 0 and pfd is null. A null
        // context returns null.
        var pfd: ParcelFileDescriptor? = null
        val loader = context?.contentResolver ?: return null
        try {
            pfd = loader.openFileDescriptor(uri, "r")
        } catch (e: IOException) {
            LogUtils.w(TAG, "FileNotFoundException >>> " + e.message)
        }
        val fileFd = pfd?.detachFd() ?: 0
        return FdBean(fileFd, pfd)
    }

    /**
     * getFileExtensionFromUri
     *
     * @param context activityContext
     * @param uri uri
     * @return [String]
     */
    @JvmStatic
    fun getFileExtensionFromUri(context: Context?, uri: Uri): String? {
        // Takes the text after the last dot: "a.tar.gz" gives "gz" and "README" gives "". It is
        // null only when the name lookup returned null.
        val fileName = getFileNameFromUri(context, uri)
        return fileName?.substringAfterLast(".", "")
    }

    /**
     * 根据文件Uri获取文件大小
     *
     * @param context 上下文
     * @param fileUri 文件的Uri
     * @return 文件大小
     */
    @JvmStatic
    fun getFileSize(context: Context?, fileUri: Uri): Long {
        // Reads the SIZE column of the first row through an unstable provider client, so a crashed
        // provider surfaces as an exception here instead of killing this process. It returns 0
        // when the context is null, no provider is found, there are no rows, the column is missing
        // or any exception is thrown.
        var size = 0L
        try {
            val client = context?.contentResolver?.acquireUnstableContentProviderClient(fileUri)
            if (client == null) {
                LogUtils.d(TAG, "fail to acquire contentProvider")
                return size
            }
            try {
                client.query(fileUri, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val index = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
                        if (index != -1) {
                            size = cursor.getLong(index)
                        }
                    }
                }
            } catch (e: RemoteException) {
                LogUtils.d(TAG, "contentProvider error")
            } finally {
                // The client is closed on every path once it has been acquired.
                client.close()
            }
        } catch (e: Exception) {
            LogUtils.d(TAG, "exception contentProvider error")
        }
        return size
    }

    /**
     * 根据文件路径删除指定文件
     *
     * @param filePath 文件路径
     * @return 成功删除则返回true，否则返回false
     */
    @JvmStatic
    fun deleteFile(filePath: String): Boolean {
        // Returns false both when the file does not exist and when delete() fails.
        val file = File(filePath)

        return if (file.exists()) {
            file.delete()
        } else {
            false
        }
    }

    /**
     * 获取总文件大小（单位B）单个文件最小统计单位为Byte*
     *
     * @param context 上下文
     * @param list 文件路径列表
     * @return 文件大小
     */
    @JvmStatic
    fun getTotalFileSize(context: Context?, list: List<Uri>?): Long {
        // Adds the sizes one by one; an unknown size counts as 0, so the total can be lower than
        // the real size.
        if (list == null) {
            return 0
        }
        var total = 0L
        for (uri in list) {
            val size = getFileSize(context, uri)
            total += size
        }
        return total
    }

    /**
     * formatFileSize
     *
     * @param size size
     * @return [String]
     */
    @JvmStatic
    fun formatFileSize(size: Long): String {
        // Picks the largest unit whose value is at least 1 and prints it with two decimals. For
        // example, 1536 bytes gives kiloSize 1.5, shown as "1.50" plus the KB string, and 1048576
        // gives "1.00" plus the MB string. Sizes under 1024 are printed as whole bytes.
        // String.format uses the default locale, so the decimal separator can be a comma.
        val kiloSize = size / UNIT
        val megaSize = kiloSize / UNIT
        val gigaSize = megaSize / UNIT
        val teraSize = gigaSize / UNIT
        val fileSizeString: String
        val unit = BaseApplication.appContext
        when {
            teraSize >= 1 -> {
                fileSizeString = String.format("%.2f", teraSize) + unit.getString(AppCompatString.terabyteShort)
            }
            gigaSize >= 1 -> {
                fileSizeString = String.format("%.2f", gigaSize) + unit.getString(AppCompatString.gigabyteShort)
            }
            megaSize >= 1 -> {
                fileSizeString = String.format("%.2f", megaSize) + unit.getString(AppCompatString.megabyteShort)
            }
            kiloSize >= 1 -> {
                fileSizeString = String.format("%.2f", kiloSize) + unit.getString(AppCompatString.kilobyteShort)
            }
            else -> fileSizeString = String.format("%d", size) + unit.getString(AppCompatString.byteShort)
        }
        return fileSizeString
    }

    /**
     * isFileLargerThanMaxSize
     *
     * @param pkgName pkgName
     * @param contentSize contentSize
     * @return [Boolean]
     */
    @JvmStatic
    fun isFileLargerThanMaxSize(pkgName: String?, contentSize: Long): Boolean {
        // Converts bytes to megabytes as a double: 157286400 bytes gives 150.0.
        val fileSizeInMB = contentSize / (UNIT_1024 * UNIT_1024).toDouble()
        LogUtils.d(TAG, "fileSizeInMB $fileSizeInMB")
        var appMaxSizeInfo: AppMaxSizeInfo? = null
        // Scans the whole list; when several entries share the package name, the last one wins.
        for (sizeInfo in RemoteRUSDataManager.dragPackageSizeList) {
            LogUtils.d(TAG, "AppMaxSizeInfo $sizeInfo")
            if (pkgName == sizeInfo.packageName) {
                appMaxSizeInfo = sizeInfo
            }
        }
        appMaxSizeInfo?.let {
            // The limit is in megabytes. With a limit of 50 and a 60 MB file, a toast with "50"
            // plus MB is shown and true is returned.
            if (fileSizeInMB > it.maxTransferSize) {
                val maxSizeStr = String.format(Locale.getDefault(), "%d", it.maxTransferSize)
                var toastContent = ""
                // A configured limit of exactly 1024 MB is shown as 1 GB.
                // Otherwise it shows the configured limit in MB.
                toastContent = if (it.maxTransferSize == UNIT_LONG) {
                    BaseApplication.appContext.getString(
                        R.string.remote_control_size_limit,
                        String.format(Locale.getDefault(), "%d", UNIT_1) + BaseApplication.appContext.getString(AppCompatString.gigabyteShort)
                    )
                } else {
                    BaseApplication.appContext.getString(
                        R.string.remote_control_size_limit,
                        maxSizeStr + BaseApplication.appContext.getString(AppCompatString.megabyteShort)
                    )
                }
                Toast.makeText(BaseApplication.appContext, toastContent, Toast.LENGTH_SHORT).show()
                return true
            }
        } ?: run {
            // With no matching entry, the limit is 100 MB: 100.5 MB is blocked and 100.0 MB is
            // allowed.
            if (fileSizeInMB > UNIT_100) {
                LogUtils.d(TAG, "isFileLargerThanMaxSize")
                val maxSizeStr = String.format(Locale.getDefault(), "%d", UNIT_100)
                val maxSizeContent = maxSizeStr + BaseApplication.appContext.getString(AppCompatString.megabyteShort)
                val toastContent = BaseApplication.appContext.getString(R.string.remote_control_size_limit, maxSizeContent)
                Toast.makeText(BaseApplication.appContext, toastContent, Toast.LENGTH_SHORT).show()
                return true
            }
        }
        return false
    }

    /**
     * 获得资源图标
     *
     * @param fileName 文件名称
     * @return [Int]
     */
    @JvmStatic
    fun getIconResource(fileName: String): Int {
        // Matches suffixes case-sensitively, so "PHOTO.JPG" gets R.drawable.unknown. The first
        // matching group wins.
        LogUtils.d(TAG, "getIconResource $fileName")
        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png")) {
            // 图片文件
            return R.drawable.picture
        } else if (fileName.endsWith(".mp4") || fileName.endsWith(".avi") || fileName.endsWith(".mkv")) {
            // 视频文件
            return R.drawable.video
        } else if (fileName.endsWith(".xlsx") || fileName.endsWith(".xls") || fileName.endsWith(".xlsm")) {
            // Excel文件
            return R.drawable.excel
        } else if (fileName.endsWith(".mp3") || fileName.endsWith(".wav") || fileName.endsWith(".aac")) {
            // 音频文件
            return R.drawable.audio
        } else if (fileName.endsWith(".ppt") || fileName.endsWith(".pptx") || fileName.endsWith(".pptm")) {
            // PPT文件
            return R.drawable.ppt
        } else if (fileName.endsWith(".zip") || fileName.endsWith(".rar") || fileName.endsWith(".tar")) {
            // 压缩文件
            return R.drawable.zip
        } else if (fileName.endsWith(".txt")) {
            // 文本文件
            return R.drawable.txt
        } else if (fileName.endsWith(".pdf")) {
            return R.drawable.pdf
        } else {
            // 其他类型文件
            return R.drawable.unknown
        }
    }

    /**
     * getRealPathFromURI
     *
     * @param context context
     * @param uri uri
     * @return [String]
     */
    @JvmStatic
    fun getRealPathFromURI(context: Context, uri: Uri?): String? {
        var path: String? = null
        var cursor: Cursor? = null
        try {
            if (uri != null) {
                if (uri.toString().startsWith("content://")) {
                    cursor = context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
                    if (cursor != null && cursor.moveToFirst()) {
                        val columnIndex: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                        path = cursor.getString(columnIndex)
                    }
                } else if (uri.toString().startsWith("file://")) {
                    path = uri.path
                }
                if (TextUtils.isEmpty(path) && uri.toString().startsWith(FILE_MANAGER_PATH)) {
                    path = uri.toString().substring(FILE_MANAGER_PATH.length)
                }
            }
        } catch (e: IllegalArgumentException) {
            LogUtils.e(TAG, e.toString())
        } finally {
            cursor?.close()
        }

        LogUtils.d(TAG, "getRealPathFromURI: path = $path")
        return path
    }

    /**
     * generateAndSaveThumbnail
     *
     * @param context context
     * @param uri uri
     * @return [Uri]
     */
    @JvmStatic
    fun generateAndSaveThumbnail(context: Context?, uri: Uri): Uri? {
        // Returns null for a null context, a type that is neither image nor video, a failed decode
        // or a failed save. Otherwise it returns a FileProvider URI for a JPEG whose name comes
        // from DisplayNameGenerator.
        LogUtils.d(TAG, "generateAndSaveThumbnail")
        if (context == null) {
            return null
        }
        if (!isExpectFileType(context, uri, listOf(IMAGE, VIDEO))) {
            return null
        }
        // The extension is checked a second time, this time against video only, to choose frame
        // grabbing over image decoding.
        val bitmap = loadThumbnailBitmap(context, uri, isExpectFileType(context, uri, listOf(VIDEO)))
        return saveBitmapToMediaStore(context, bitmap, DisplayNameGenerator.generateDisplayName().toString())
    }

    @JvmStatic
    fun applyThumbnailSize(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        // Asks the decoder for a 40x40 result; the info and source arguments are ignored.
        decoder.setTargetSize(THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT)
    }

    /**
     * loadThumbnailBitmap
     *
     * @param context context
     * @param uri uri
     * @param isVideo isVideo
     * @return [Bitmap]
     */
    @JvmStatic
    fun loadThumbnailBitmap(context: Context, uri: Uri, isVideo: Boolean): Bitmap? {
        // Images are decoded with ImageDecoder and ImageHeaderDecodedListener; videos use their
        // first frame. Either result is then scaled to exactly 40x40 with filtering, which does
        // not keep the aspect ratio. Only an IOException is caught here.
        LogUtils.d(TAG, "loadThumbnailBitmap")
        var bitmap: Bitmap?
        try {
            bitmap = if (!isVideo) {
                val source = ImageDecoder.createSource(context.contentResolver, uri)
                ImageDecoder.decodeBitmap(source, ImageHeaderDecodedListener())
            } else {
                getFirstFrameFromVideo(context, uri)
            }
        } catch (e: IOException) {
            LogUtils.e(TAG, "loadThumbnailBitmap error $e")
            bitmap = null
        }
        if (bitmap != null) {
            val width = THUMBNAIL_WIDTH
            val height = THUMBNAIL_HEIGHT
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
        }
        return bitmap
    }

    @JvmStatic
    @Throws(IOException::class)
    private fun getFirstFrameFromVideo(context: Context, videoUri: Uri): Bitmap? {
        LogUtils.d(TAG, "getFirstFrameFromVideo")
        var bitmap: Bitmap?
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, videoUri)
            val imageOptions = BitmapFactory.Options()
            imageOptions.inJustDecodeBounds = true
            // Grabs the frame at time 0. If it is null, nothing is compressed, the byte array is
            // empty and decodeByteArray returns null.
            bitmap = retriever.getFrameAtTime(0)
            val outputStream = ByteArrayOutputStream()
            bitmap?.compress(Bitmap.CompressFormat.JPEG, THUMBNAIL_QUALITY, outputStream)
            val byteArray = outputStream.toByteArray()
            // The frame goes through a JPEG round trip so that it can be decoded again with a
            // sample size and as a mutable bitmap.
            imageOptions.inSampleSize = calculateInSampleSize(imageOptions)
            imageOptions.inJustDecodeBounds = false
            imageOptions.inMutable = true
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, imageOptions)
        } catch (e: Exception) {
            bitmap = null
            LogUtils.e(TAG, "getFirstFrameFromVideo error $e")
        } finally {
            retriever.release()
        }
        return bitmap
    }

    @JvmStatic
    private fun calculateInSampleSize(options: BitmapFactory.Options): Int {
        val width = options.outWidth
        val height = options.outHeight
        var inSampleSize = 1
        if (width > THUMBNAIL_WIDTH || height > THUMBNAIL_HEIGHT) {
            val halfWidth = width / 2
            val halfHeight = height / 2
            while (halfWidth / inSampleSize >= THUMBNAIL_WIDTH && halfHeight / inSampleSize >= THUMBNAIL_HEIGHT) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * deleteThumbnailUri
     *
     * @param context context
     * @param uri uri
     */
    @JvmStatic
    fun deleteThumbnailUri(context: Context?, uri: Uri) {
        // Deletes through the ContentResolver and does nothing for a null context; only an
        // IOException is caught.
        LogUtils.d(TAG, "deleteThumbnailUri")
        try {
            if (context != null) {
                context.contentResolver?.delete(uri, null, null)
            }
        } catch (e: IOException) {
            LogUtils.d(TAG, "deleteThumbnailUri error$e")
        }
    }

    /**
     * saveBitmapToMediaStore
     *
     * @param context context
     * @param bitmap bitmap
     * @param displayName displayName
     * @return [Uri]
     */
    @JvmStatic
    fun saveBitmapToMediaStore(context: Context, bitmap: Bitmap?, displayName: String): Uri? {
        // Writes the bitmap as a quality-100 JPEG into the app's filesDir, replacing any file with
        // the same name. It returns a URI from the authority packageName + ".fileprovider". The
        // bitmap is recycled in finally even when saving fails, so callers must not use it
        // afterwards.
        LogUtils.d(TAG, "saveBitmapToMediaStore")
        if (bitmap == null) {
            return null
        }
        val fileDir = context.filesDir
        if (fileDir == null) {
            LogUtils.d(TAG, "context filesDir is null")
            return null
        }
        val file = File(fileDir, displayName)
        var fileUri: Uri? = null
        try {
            FileOutputStream(file).use { outputStream ->
                val isSuccess: Boolean = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                if (isSuccess) {
                    // Closes the stream before the URI is made, so the file is fully written; the
                    // later close by use has no further effect.
                    outputStream.close()
                    // The URI is set only when compress reports success; otherwise fileUri stays
                    // null.
                    fileUri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
                }
            }
        } catch (e: IOException) {
            LogUtils.e(TAG, "saveBitmapToMediaStore error$e")
        } finally {
            bitmap.recycle()
        }
        return fileUri
    }

    /**
     * isExpectFileType
     *
     * @param context context
     * @param uri uri
     * @param expectFileType expectFileType
     * @return [Boolean]
     */
    @JvmStatic
    fun isExpectFileType(context: Context?, uri: Uri, expectFileType: List<String>): Boolean {
        // Lowercases the extension and maps it to a MIME type with MimeTypeMap. It returns true
        // when that MIME type contains any listed substring, so "mp4" maps to "video/mp4" and
        // matches VIDEO. An unknown extension or a null name gives false.
        val extension = getFileExtensionFromUri(context, uri)
        val mimeType = extension?.lowercase()?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }
        var result = false
        if (mimeType != null) {
            for (item: String? in expectFileType) {
                if (mimeType.contains(item!!)) {
                    result = true
                    break
                }
            }
        }
        LogUtils.d(TAG, "isExpectFileType result=$result")
        return result
    }

    /**
     * updateProgressTime
     *
     * @param fileSize fileSize
     * @return [Long]
     */
    @JvmStatic
    fun updateProgressTime(fileSize: Long): Long {
        // Integer division truncates: 4.9 MB counts as 4 and gives 100 ms, 5 to 10 MB give 300 ms,
        // 11 to 20 MB give 500 ms and anything larger gives 1000 ms. For example, 15 MB gives 500
        // ms.
        val sizeInMb = fileSize / UNIT_LONG / UNIT_LONG
        return when {
            sizeInMb < SMALL_FILE_SIZE -> DELAY_FOR_SMALL_FILE
            sizeInMb in SMALL_FILE_SIZE..MEDIUM_FILE_SIZE -> DELAY_FOR_MEDIUM_FILE
            sizeInMb in MEDIUM_FILE_SIZE..LARGE_FILE_SIZE -> DELAY_FOR_LARGE_FILE
            else -> SEND_PROGRESS_DELAY_MILLIS
        }
    }

    /**
     * getDataColumnPath
     *
     * @param context context
     * @param uri uri
     * @return [String]
     */
    @JvmStatic
    fun getDataColumnPath(context: Context, uri: Uri): String {
        val column = MediaStore.MediaColumns.DATA
        val projection = arrayOf(column)
        try {
            var uriId = ""
            // Only paths that contain "picker_get_content" supply an id, taken from the last
            // segment: ".../picker_get_content/1234" gives 1234. Any other URI leaves the id as
            // "".
            if (uri.path?.contains("picker_get_content") == true) {
                val segments = uri.path?.split("/")
                segments?.let {
                    uriId = it[it.size - 1]
                }
            }
            val selection = "${BaseColumns._ID}=?"
            val selectionArgs = arrayOf(uriId)
            // Looks up that _ID in the external Files table and returns its DATA column. When no
            // row is found or any exception is thrown, it returns "".
            context.contentResolver.query(MediaStore.Files.getContentUri("external"), projection, selection, selectionArgs, null)?.use {
                return if (it.moveToFirst()) {
                    val columnIndex = it.getColumnIndexOrThrow(column)
                    it.getString(columnIndex)
                } else {
                    ""
                }
            }
        } catch (e: Exception) {
            LogUtils.i(TAG, "getDataColumn >>> exception${e.message}")
        }
        return ""
    }

    /**
     * getTargetAppName
     *
     * @param highestZOrderApp highestZOrderApp
     * @return [String?]
     */
    @JvmStatic
    fun getTargetAppName(highestZOrderApp: ActivityManager.RunningTaskInfo?): String? {
        // A null task or base activity gives null; a package that is not installed gives "" from
        // getPackageLabel.
        val packageName = highestZOrderApp?.baseActivity?.packageName
        return packageName?.let { getPackageLabel(it) }
    }

    /**
     * getRunningTaskInfo
     *
     * @return [List]<[ActivityManager.RunningTaskInfo]>
     */
    @JvmStatic
    @Throws(RemoteException::class)
    fun getRunningTaskInfo(): List<ActivityManager.RunningTaskInfo?>? {
        // Keeps the visible tasks whose base package is neither this app nor the fixed excluded
        // package. Entries with no base activity pass the filter. A RemoteException reaches the
        // caller.
        val currentPackANdery = BaseApplication.appContext.packageName
        val taskList = OplusActivityTaskManager.getInstance().getVisibleTasks(-1)
        val filterList = taskList?.filter {
                !currentPackANdery.equals(it?.baseActivity?.packageName) &&
                    !"com.oplus.pscanvas".equals(it?.baseActivity?.packageName)
            }
        LogUtils.d(TAG, "getRunningTaskInfo taskInfo -> $filterList")
        return filterList
    }

    /**
     * getDragAppRunningTaskInfo
     *
     * @return [ActivityManager.RunningTaskInfo]
     */
    @JvmStatic
    fun getDragAppRunningTaskInfo(): ActivityManager.RunningTaskInfo? {
        // Uses the same filter as getRunningTaskInfo and takes the first remaining task in the
        // order the task list returns them.
        val currentPackANdery = BaseApplication.appContext.packageName
        val taskList = OplusActivityTaskManager.getInstance().getVisibleTasks(-1)
        val filterList = taskList?.filter {
                !currentPackANdery.equals(it?.baseActivity?.packageName) &&
                    !"com.oplus.pscanvas".equals(it?.baseActivity?.packageName)
            }
        LogUtils.d(TAG, "getTargetAppTaskInfo ${filterList?.size}  taskInfo -> $filterList")
        // Returns null when no other app's task is visible.
        return filterList?.firstOrNull()
    }

    /**
     * getPackageLabel
     *
     * @param packageName packageName
     * @return [String]
     */
    @JvmStatic
    fun getPackageLabel(packageName: String): String {
        // Looks up the installed package's label; a NameNotFoundException is logged, and the
        // result is "".
        val packageManager = BaseApplication.appContext.packageManager
        var packageLabel = ""
        try {
            packageLabel = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA))
                .toString()
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.e(TAG, "getPackageLabel error -> $e")
        }
        return packageLabel
    }

    /**
     * getFileNameFromUri
     *
     * @param context context
     * @param uri uri
     * @return [String]
     */
    @JvmStatic
    fun getFileNameFromUri(context: Context?, uri: Uri): String? {
        // Returns the DISPLAY_NAME of the first row, such as "report.pdf". It returns "" when the
        // context is null, no provider is found, there are no rows, the column is missing or a
        // RemoteException occurs. It can return null if the column value is null. The client is
        // closed after the query.
        var fileName: String? = ""
        val contentProviderClient = context?.contentResolver?.acquireUnstableContentProviderClient(uri)
        if (contentProviderClient != null) {
            try {
                contentProviderClient.query(uri, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val displayNameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if ((displayNameIndex != -1) && (displayNameIndex < cursor.columnCount)) {
                            fileName = cursor.getString(displayNameIndex)
                        }
                    }
                }
            } catch (e: RemoteException) {
                LogUtils.e(TAG, "getFileNameFromUri contentProvider error")
            } finally {
                contentProviderClient.close()
            }
        } else {
            LogUtils.e(TAG, "getFileNameFromUri fail to acquire contentProvider")
        }
        return fileName
    }

    /**
     * readFileFromAbsolutePath
     *
     * @param filePath filePath
     * @return [String]
     */
    @JvmStatic
    fun readFileFromAbsolutePath(filePath: String): String {
        // Reads line by line with the default charset and joins the lines with "\n", then trims.
        // Line endings become "\n", and leading and trailing whitespace is dropped. A missing file
        // or an I/O error gives "".
        var content = ""
        try {
            val file = File(filePath)
            if (!file.exists()) {
                LogUtils.d(TAG, "file not exist ")
                return ""
            }
            val fis: FileInputStream = file.inputStream()
            val reader = BufferedReader(InputStreamReader(fis))
            val stringBuilder = StringBuilder()

            var line: String?
            while (reader.readLine().also { line = it } != null) {
                stringBuilder.append(line).append("\n")
            }
            reader.close()
            fis.close()
            content = stringBuilder.toString().trim()
        } catch (e: FileNotFoundException) {
            LogUtils.d(TAG, "FileNotFoundException $e")
        } catch (e: IOException) {
            LogUtils.d(TAG, "IOException $e")
        }
        return content
    }
    /**
     * getUriFromFilePath
     *
     * @param context context
     * @param filePath filePath
     * @return [Uri?]
     */
    @JvmStatic
    fun getUriFromFilePath(context: Context?, filePath: String?): Uri? {
        // Looks for an exact DATA match in the external Files table. An id of 57 gives the
        // external Files URI with "/57" appended. It returns null when the path is not indexed or
        // the context is null.
        LogUtils.d(TAG, "getUriFromFilePath $filePath")
        val projection = arrayOf(MediaStore.Files.FileColumns._ID)
        val selection = MediaStore.Files.FileColumns.DATA + " = ?"
        val selectionArgs = arrayOf(filePath)
        var uri: Uri? = null
        context?.contentResolver?.query(MediaStore.Files.getContentUri("external"), projection, selection, selectionArgs, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
                val id = cursor.getLong(idColumnIndex)
                uri = Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), id.toString())
            }
        }
        return uri
    }

}
