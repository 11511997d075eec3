/*
 * Serves the PC's file system to other apps through one file-manager plugin connection, reopened
 * whenever a request names a different device. Every public call reads its callback binder from
 * the bundle and returns silently without one. Listings and downloads run under a single mutex, so
 * only one plugin request is outstanding at a time. connect builds the plugin on first use and
 * gets a session from the business server with the data from DeviceStateScene. Downloads land in
 * the cache folder remote_preview and are found by polling the plugin's finished list.
 */
package com.oplus.remotecontrol.feature.service.operatescene

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import com.brivatia.sunlogin.bean.PluginParam
import com.brivatia.sunlogin.manager.FilePluginManager
import com.brivatia.sunlogin.plugin.remotefile.FileEnum
import com.brivatia.sunlogin.plugin.remotefile.RemoteFileJni
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.model.data.AnonymousVerifyInfo
import com.oplus.remotecontrol.core.model.data.RemoteFileInfo
import com.oplus.remotecontrol.feature.server.BusinessServerManager
import com.oplus.remotecontrol.feature.service.db.toRemoteFileInfoInternal
import com.oplus.remotecontrol.remotecontrolsdk.bean.ThumbnailResult
import com.oplus.remotecontrol.remotecontrolsdk.callback.IFileListInfoCallback
import com.oplus.remotecontrol.remotecontrolsdk.callback.IResultCallback
import com.oplus.remotecontrol.remotecontrolsdk.callback.IThumbnailListCallback
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The PC's files for other apps, through the engine's file-manager plugin of the device named by
 * args (its session comes from the device server): folder listings, keyword search, thumbnails
 * (base64 PNG of the requested size) and previews copied to the caller's uri. Codes: 1000 done,
 * 1002 failed.
 */
class ThumbnailScene {
    /**
     * Built on the main thread by connect on first use; any access before that throws.
     */
    private lateinit var files: FilePluginManager
    /**
     * Not reentrant: download holds it while calling enumerate directly, which is why download
     * doesn't go through list.
     */
    private val mutex = Mutex()
    /**
     * Device the plugin is connected to, or null when none is or the last connect failed.
     */
    private var connectedDevice: String? = null

    suspend fun queryRemoteFileList(args: String, bundle: Bundle?) {
        val callback = IFileListInfoCallback.Stub.asInterface(bundle?.getBinder(KEY_CALLBACK)) ?: return
        // A missing dir_path or the alias HOME_DIR lists the root.
        val dir = bundle?.getString("dir_path")?.takeUnless { it == HOME_DIR } ?: ROOT
        val list = list(args, dir)
        // Missing keys read as 0, so start defaults to the first entry, and a count of 0 or less
        // means all entries.
        val start = bundle?.getLong("query_file_list_start") ?: 0L
        val count = bundle?.getInt("query_file_list_count")?.takeIf { it > 0 } ?: Int.MAX_VALUE
        // Example: 12 entries with start 10 and count 5 give entries 10 and 11 with DONE. A failed
        // listing gives FAILED and a null list.
        callback.onResult(if (list == null) FAILED else DONE, list?.drop(start.toInt())?.take(count)?.toInfo())
    }

    suspend fun querySearchKeyWordRemoteFileList(args: String, bundle: Bundle?) {
        val callback = IFileListInfoCallback.Stub.asInterface(bundle?.getBinder(KEY_CALLBACK)) ?: return
        val word = bundle?.getString("search_word").orEmpty()
        val pageSize = bundle?.getInt("pageSize")?.takeIf { it > 0 } ?: Int.MAX_VALUE
        val pageNum = bundle?.getInt("pageNum") ?: 0
        val found = mutableListOf<FileEnum>()
        val folders = ArrayDeque(listOf(ROOT))
        // Breadth-first walk from the root that lists every folder. An empty word skips it, and
        // the first failed listing ends the walk while the matches found so far still go out as
        // DONE.
        while (word.isNotEmpty() && folders.isNotEmpty()) {
            val entries = list(args, folders.removeFirst()) ?: break
            entries.filter { it.isDir }.forEach { folders.add(it.fullPath) }
            // Folders match too, by a case-insensitive check of the name only.
            found += entries.filter { it.name.contains(word, ignoreCase = true) }
        }
        // pageNum counts from 0: pageNum 2 with pageSize 10 returns matches 20 to 29.
        callback.onResult(DONE, found.drop(pageNum * pageSize).take(pageSize).toInfo())
    }

    suspend fun getRemoteFileThumbnails(args: String, bundle: Bundle?) {
        val callback = IThumbnailListCallback.Stub.asInterface(bundle?.getBinder(KEY_CALLBACK)) ?: return
        val width = bundle?.getInt("image_width")?.takeIf { it > 0 } ?: DEFAULT_SIZE
        val height = bundle?.getInt("image_height")?.takeIf { it > 0 } ?: DEFAULT_SIZE
        // Paths are downloaded one at a time; a missing path list still gets an empty answer.
        val results = bundle?.getStringArrayList("thumbnail_paths").orEmpty().map { path ->
            val bitmap = download(args, path)?.let { BitmapFactory.decodeFile(it.path) }
            // A failed download, or a file that can't be decoded as an image, gives FAILED with no
            // data.
            if (bitmap == null) {
                ThumbnailResult(null, path, FAILED)
            } else {
                val png = ByteArrayOutputStream()
                // Scaled to exactly width by height without keeping the aspect ratio; PNG is
                // lossless, so the quality argument has no effect.
                Bitmap.createScaledBitmap(bitmap, width, height, true).compress(Bitmap.CompressFormat.PNG, PNG_QUALITY, png)
                // NO_WRAP gives a single-line base64 string.
                ThumbnailResult(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP), path, DONE)
            }
        }
        callback.onResult(results)
    }

    suspend fun getRemoteFilePreviews(args: String, bundle: Bundle?, context: Context) {
        val callback = IResultCallback.Stub.asInterface(bundle?.getBinder(KEY_CALLBACK)) ?: return
        val uri = bundle?.getString("preview_uri")?.let { Uri.parse(it) }
        // The file is downloaded whenever preview_path is present, even if preview_uri is missing.
        val local = bundle?.getString("preview_path")?.let { download(args, it) }
        // runCatching turns a null output stream (the !!) and any copy error into FAILED.
        val copied = uri != null && local != null && runCatching {
            context.contentResolver.openOutputStream(uri)!!.use { out -> local.inputStream().use { it.copyTo(out) } }
        }.isSuccess
        // The code goes back as a string, "1000" or "1002", with an empty bundle.
        callback.result(METHOD_PREVIEW, (if (copied) DONE else FAILED).toString(), Bundle())
    }

    /**
     * Takes the mutex so a listing can't interleave with another listing or with a download.
     */
    private suspend fun list(deviceId: String, dir: String): List<FileEnum>? = mutex.withLock { enumerate(deviceId, dir) }

    private suspend fun enumerate(deviceId: String, dir: String): List<FileEnum>? {
        // A failed connect returns null, the same as a failed listing.
        if (!connect(deviceId)) return null
        // Null after 20 s without an answer; the cancellation then removes the listener.
        return withTimeoutOrNull(TIMEOUT_MS) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : RemoteFileJni.OnEnumRemoteFileListener {
                    override fun onEnumRemoteFile(result: Boolean, listfile: MutableList<FileEnum>?) {
                        // The first answer removes the listener. A false result gives null, and a
                        // successful list is copied.
                        files.removeOnEnumRemoteFileListener(this)
                        // isActive skips the resume once a timeout has cancelled the wait.
                        if (continuation.isActive) continuation.resume(if (result) listfile.orEmpty().toList() else null)
                    }
                }
                // Registered before the request is sent, so an immediate answer is not missed.
                files.addOnEnumRemoteFileListener(listener)
                continuation.invokeOnCancellation { files.removeOnEnumRemoteFileListener(listener) }
                files.onEnumRemoteFile(dir)
            }
        }
    }

    /** Copies a PC file into the app's cache; the local file, null when it cannot be had. */
    private suspend fun download(deviceId: String, path: String): File? = mutex.withLock {
        // Example: "/docs/a.png" has parent "/docs" and lands as remote_preview/a.png; "/a.png"
        // has an empty parent, read as the root.
        val parent = path.substringBeforeLast('/').ifEmpty { ROOT }
        // Null (listing failed) and true (no regular file at path) both give null.
        if (enumerate(deviceId, parent)?.none { it.fullPath == path && !it.isDir } != false) return null
        val dir = File(BaseApplication.getAppContext().cacheDir, "remote_preview").apply { mkdirs() }
        // Named by file name only, so same-named files of different folders share one cache file.
        val local = File(dir, path.substringAfterLast('/'))
        // Deleting the old copy first makes the exists() check below reflect this download.
        local.delete()
        val remote = FileEnum().apply {
            setFullName(path)
            setName(path.substringAfterLast('/'))
        }
        // The plugin gets the folder path with a trailing slash.
        if (files.downloadFile(remote, dir.path + "/") != RemoteFileJni.RESULT_OK) return null
        val done = withTimeoutOrNull(TIMEOUT_MS) {
            // Polls every 100 ms, for up to 20 s, until the plugin lists path as finished.
            while (files.getDownloadFinishList(null).none { it.srcFile == path }) delay(POLL_MS)
        }
        // The download entry is removed whether or not it finished.
        files.removeDownload(path, false)
        if (done == null) null else local.takeIf { it.exists() }
    }

    /** Opens the file-manager plugin to [deviceId] with the session the device server gives. */
    private suspend fun connect(deviceId: String): Boolean {
        // The same device reuses the open connection without asking the server again.
        if (connectedDevice == deviceId) return true
        // the plugin answers on the looper of the thread that builds it
        if (!::files.isInitialized) files = withContext(Dispatchers.Main) { FilePluginManager(BaseApplication.getAppContext()) }
        val type = DeviceStateScene.getInstance().getConnectType(deviceId)
        val server = BusinessServerManager.getInstance()
        // Same-account devices get a session by remote id; others verify anonymously with code and
        // password. No session data returns false and keeps the current connection.
        val session = if (type.isSameAccount) {
            server.getSameAccountSession(type.remoteDeviceId)
        } else {
            server.getDeviceSession(AnonymousVerifyInfo(type.deviceCode, type.password, type.remoteDeviceId))
        }.data ?: return false
        // The old connection is closed before one to a different device is opened.
        if (connectedDevice != null) files.cancelPlugin()
        val param = PluginParam().apply {
            address = session.address
            // The file-manager session is preferred; the general session is used when it is empty.
            this.session = session.fileManagerSession.ifEmpty { session.session }
        }
        LogUtils.d(TAG, "connect file manager of $deviceId")
        // A failed connectPlugin leaves connectedDevice null, so the next request connects anew.
        connectedDevice = deviceId.takeIf { files.connectPlugin(param) }
        return connectedDevice != null
    }

    private fun List<FileEnum>.toInfo() = map {
        // Maps plugin entries to RemoteFileInfo and then to the SDK's internal form.
        RemoteFileInfo(name = it.name, path = it.fullPath, isDirectory = it.isDir, modificationDate = it.lastModifyTime, size = it.size)
    }.toRemoteFileInfoInternal()

    companion object {
        private const val TAG = "ThumbnailScene"
        private const val KEY_CALLBACK = "callback_binder"
        private const val METHOD_PREVIEW = "get_remote_file_previews"
        // Alias a caller can send for dir_path; it lists the root.
        private const val HOME_DIR = "HOME_DIR"
        private const val ROOT = "/"
        private const val DONE = 1000
        private const val FAILED = 1002
        private const val DEFAULT_SIZE = 96
        private const val PNG_QUALITY = 100
        private const val TIMEOUT_MS = 20_000L
        private const val POLL_MS = 100L
    }
}
