/*
 * Exercises file transfer end to end under Robolectric, with RemotePc playing the PC: sends from
 * the phone, receives into a folder, SDK downloads with pause, continue and cancel, previews, drag
 * messages, the capsule card and hang-ups. Each test starts from connect(), which resets RemotePc
 * and brings both the file channel and the data channel to state 2. Each test ends in
 * disconnect(), which clears receive tasks and spaces data cancels apart. Tests drive the code
 * through IpcManager requests, the SDK manager or the managers directly, then wait with
 * RemotePc.runUntil for listener lists to fill. pcServes scripts the PC's part of a download
 * negotiation, and deskReceive starts a receive task of a known size; both read
 * RemotePc.peerReceived to see what the phone told the PC.
 */
package com.oplus.remotecontrol.feature.filetransfer

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.oplus.remotecontrol.feature.filetransfer.usecase.CellularTips
import com.oplus.remotecontrol.feature.filetransfer.usecase.FileSelector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowDialog
import android.graphics.Bitmap
import android.net.Uri
import android.os.Process
import android.view.WindowManager
import com.oplus.remotecontrol.core.common.sp.SharePreference
import com.oplus.remotecontrol.fluidcloud.Utils
import com.oplus.remotecontrol.fluidcloud.filetransfer.FileTransferFluidCloudClickProvider
import android.os.Bundle
import android.os.Looper
import com.brivatia.sunlogin.engine.RemotePc
import com.oplus.pantanal.seedling.bean.SeedlingCard
import com.oplus.remotecontrol.core.TestSupport
import com.oplus.remotecontrol.core.model.data.RemoteDeviceInfo
import com.oplus.remotecontrol.feature.datatrans.DataTransManager
import com.oplus.remotecontrol.feature.filetransfer.connect.FileTransConnectManager
import com.oplus.remotecontrol.feature.filetransfer.inter.FileTransResultCode
import com.oplus.remotecontrol.feature.filetransfer.inter.IFileTransListener
import com.oplus.remotecontrol.core.common.utils.toObject
import com.oplus.remotecontrol.feature.filetransfer.receivefile.DragMessage
import com.oplus.remotecontrol.feature.filetransfer.receivefile.ReceiveFileManager
import com.oplus.remotecontrol.feature.service.response.IpcBaseResponse
import com.oplus.remotecontrol.feature.filetransfer.usecase.FileSenderTask
import com.oplus.remotecontrol.feature.filetransfer.utils.FileTransUtil
import com.oplus.remotecontrol.feature.service.IpcTestSupport
import com.oplus.remotecontrol.feature.service.ipc.IpcManager
import com.oplus.remotecontrol.fluidcloud.filetransfer.FileTransferFluidCloudProvider
import com.oplus.remotecontrol.remotecontrolsdk.RemoteControlServiceManager
import com.oplus.remotecontrol.devicemanager.database.DbRemoteControlDeviceInfo
import com.oplus.remotecontrol.devicemanager.database.RemoteControlDeviceInfoWithProperty
import com.oplus.remotecontrol.devicemanager.util.RemoteControlDeviceManager
import com.oplus.remotecontrol.remotecontrolsdk.callback.IRcDownloadRemoteFileCallback
import com.oplus.remotecontrol.remotecontrolsdk.db.Square
import com.oplus.remotecontrol.remotecontrolsdk.callback.IRcResultCallback
import com.oplus.remotecontrol.remotecontrolsdk.callback.IResultCallback
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaScannerConnection

/** Files between the phone and the PC of the engine stand-in, over the session's file and data channels. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class FileTransferTest {

    @get:Rule
    val phone = TemporaryFolder()

    companion object {
        // Kept in the companion because JUnit makes a new instance per test method, so a field
        // would be back at 0 each time; it holds the wall-clock time of the last data disconnect.
        private var lastDataCancel = 0L
    }

    /** What a task reported: its progress steps and its results. */
    class Events : IFileTransListener {
        /**
         * Copy-on-write lists let the test read progress and results while a listener call appends
         * to them, without a ConcurrentModificationException.
         */
        val progress = CopyOnWriteArrayList<Int>()
        val results = CopyOnWriteArrayList<Int>()
        override fun onProgress(progress: Int) {
            this.progress.add(progress)
        }
        /**
         * Per-file progress is checked by no test here, so it is dropped.
         */
        override fun onProgressEachFile(fileName: String, cSize: Long, tSize: Long) = Unit
        override fun onResult(transResult: Int) {
            results.add(transResult)
        }
    }

    @Before
    fun connect() {
        TestSupport.app()
        // Every test starts from a reset RemotePc with link speed 0; tests that need another speed
        // set it themselves.
        RemotePc.reset()
        RemotePc.setLinkSpeed(0)
        // Both managers connect with the same session bundle, so the file channel and the data
        // channel belong to one session.
        val session = Bundle().apply {
            putString("address", "pc.example")
            putString("session", "files")
        }
        FileTransConnectManager.instance.connect(session)
        DataTransManager.instance.connect(session, RemoteDeviceInfo(version = "1.0.0"))
        // Draining the main looper lets posted work of both connects run before the states are
        // checked; state 2 is required of both before any test body runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, FileTransConnectManager.instance.fileTransState)
        assertEquals(2, DataTransManager.instance.dataTransState)
    }

    @After
    fun disconnect() {
        // Receive tasks are cleared while the file channel is still up; later tests check
        // isTaskIdExit and isFileTransferring, so no task may carry over.
        ReceiveFileManager.instance.clear()
        FileTransConnectManager.instance.disconnect()
        // The data plugin ignores a second cancel within 2 s (and keeps its old listener then).
        Thread.sleep(maxOf(0, lastDataCancel + 2100 - System.currentTimeMillis()))
        DataTransManager.instance.disconnect()
        // Stamped after the disconnect returns, so the next wait counts from its end.
        lastDataCancel = System.currentTimeMillis()
    }

    /**
     * Byte i of the file is i mod 251 (byte 300 is 49), so the content changes along the file and
     * a misplaced chunk on the PC breaks the byte-for-byte check.
     */
    private fun phoneFile(name: String, size: Int) =
        phone.newFile(name).apply { writeBytes(ByteArray(size) { (it % 251).toByte() }) }

    /** The screen that sends files: its FileSelector is made in onCreate, as the selector needs. */
    class SendFragment : Fragment() {
        /**
         * Made when the fragment is constructed and bound in onCreate; the test adds the fragment
         * with commitNow, so onCreate has run before selectTransFile is called.
         */
        val selector = FileSelector()
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            selector.create(this)
        }
    }

    /**
     * Depth-first search of the view tree: returns the view itself if it is a CheckBox, otherwise
     * the first CheckBox among a group's children in order, otherwise null.
     */
    private fun View.checkBox(): CheckBox? =
        this as? CheckBox ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).checkBox() } }

    @Test
    fun pickFilesAndSendThemToThePcOverMobileData() {
        // setup() takes the activity to resumed, so the fragment can be committed at once.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = SendFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "send").commitNow()
        val files = listOf(phoneFile("a.bin", 40_000), phoneFile("b.txt", 10))
        var picked: List<Uri>? = null
        // selectTransFile first shows a dialog; only its positive button leads to the picker
        // request checked below.
        fragment.selector.selectTransFile { picked = it }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The picker is launched for a result, and the test answers it itself with the two file
        // uris in EXTRA_STREAM.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals("oppo.intent.action.ACTION_FILEMANAGER_SELECT", request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(files.map { Uri.fromFile(it) })))
        // The callback gets the uris in the order they were returned.
        assertEquals(files.map { Uri.fromFile(it) }, picked)

        // On mobile data the user is asked first; "don't remind again" and continue let this and
        // later sends go on without asking.
        val tips = CellularTips()
        // Dispatchers.Unconfined runs the coroutine on this thread up to its first suspension, so
        // the dialog is already showing when the next line looks for it; getCompleted, used later,
        // needs the ExperimentalCoroutinesApi opt-in.
        val asked = CoroutineScope(Dispatchers.Unconfined).async {
            tips.showCellularTipsDialogIfNeed(activity, "PC", true, true, 0, false)
        }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's first CheckBox, found by checkBox(), is ticked before the positive button
        // is pressed.
        dialog.window!!.decorView.checkBox()!!.isChecked = true
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(asked.isCompleted && asked.getCompleted())
        // The second call returns true inside runBlocking, and the latest dialog is not showing,
        // so no new question was put.
        assertTrue(runBlocking { tips.showCellularTipsDialogIfNeed(activity, "PC", true, true, 0, false) })
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // The desktop hands the picked files to the core service, which sends them.
        val send = Bundle().apply { putParcelableArrayList("send_file_uri_list", ArrayList(picked!!)) }
        // prepare_send_file reports the count and total bytes of the uris: 2 files and 40 000 + 10
        // = 40 010 bytes; its task_id then goes back into the same bundle for send_file.
        val prepared = IpcTestSupport.onWorker { IpcManager.getInstance().remoteRequest("PROCESSOR_TAG_FILE_SEND", "prepare_send_file", "", send) }
        assertEquals(2, prepared.getInt("send_file_num"))
        assertEquals(40_010L, prepared.getLong("send_file_size"))
        val taskId = prepared.getInt("task_id")
        val reports = CopyOnWriteArrayList<Pair<String, Int>>()
        send.putInt("task_id", taskId)
        // Every report becomes a pair of its arg and one int: result_code for send_result,
        // result_send_progress for anything else.
        send.putBinder("callback_binder", object : IResultCallback.Stub() {
            override fun result(method: String, arg: String, bundle: Bundle) {
                reports.add(arg to bundle.getInt(if (arg == "send_result") "result_code" else "result_send_progress"))
            }
        })
        // send_file is asynchronous; the test waits with RemotePc.runUntil until a send_result
        // report arrives and fails if runUntil returns false.
        IpcTestSupport.onWorker { IpcManager.getInstance().remoteRequestAsync("PROCESSOR_TAG_FILE_SEND", "send_file", "", send) }
        assertTrue(RemotePc.runUntil { reports.any { it.first == "send_result" } })
        // send_result must be the last report, so no progress follows the result, and 100 must
        // have been reported on the way.
        assertEquals("send_result" to FileTransResultCode.FILE_TRANS_SUCCESS, reports.last())
        assertTrue(reports.contains("send_update_progress" to 100))
        // Each file must reach RemotePc.disk() under its own name with identical bytes.
        files.forEach { assertTrue(it.readBytes().contentEquals(File(RemotePc.disk(), it.name).readBytes())) }
        // The PC heard of the task first: its id and totals.
        val report = RemotePc.peerReceived().first()
        assertTrue(report, report.contains("\"3001\"") && report.contains("\"taskId\":$taskId") && report.contains("\"totalSize\":40010"))
    }

    @Test
    fun receiveFilesFromThePcIntoDownloads() {
        // The text is 11 bytes long, matching the total size 11 given to buildReceiverTask for
        // task 9 with one file.
        File(RemotePc.disk(), "report.txt").writeText("from the PC")
        val saveDir = phone.newFolder("Remote PC Control")
        ReceiveFileManager.instance.buildReceiverTask(11, 1, 9, null, true)
        ReceiveFileManager.instance.setSavePath(9, saveDir.path)
        // Folder and listener are set before startFileReceiverTask, so events from the start on
        // reach the listener.
        val events = Events().also { ReceiveFileManager.instance.registerFileTransListener(9, it) }
        ReceiveFileManager.instance.startFileReceiverTask(9)
        // With true as its last argument the task counts as an SDK transfer and not a desktop one,
        // as the two queries show.
        assertTrue(transferring("is_file_transferring_in_sdk"))
        assertFalse(transferring("is_file_transferring_in_desktop"))
        // The last message the PC got after the start carries "code":1000.
        assertTrue(RemotePc.peerReceived().last().contains("\"code\":1000"))

        // RemotePc.sendFile pushes /report.txt from the PC disk; the task must end with a single
        // success result.
        RemotePc.sendFile("/report.txt")
        assertTrue(RemotePc.runUntil { events.results.isNotEmpty() })
        assertEquals(listOf(FileTransResultCode.FILE_TRANS_SUCCESS), events.results)
        val saved = File(saveDir, "report.txt")
        assertEquals("from the PC", saved.readText())
        // After success the saved path has gone to the media scanner, task 9 is removed and no
        // transfer is left running.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.path))
        assertFalse(ReceiveFileManager.instance.isTaskIdExit(9))
        assertFalse(transferring("is_file_transferring"))
    }

    /**
     * Every transferring query answers in a bundle under the key is_file_transferring, whatever
     * the method name.
     */
    private fun transferring(method: String) = IpcTestSupport.onWorker {
        IpcManager.getInstance().remoteRequest("PROCESSOR_TAG_FILE_TRANS", method, "", null)
    }.getBoolean("is_file_transferring")

    /** The PC side of a download: it answers the 5001 request for [path] with task [taskId], then sends once told to. */
    private fun pcServes(path: String, taskId: Int, size: Long) = thread {
        while (RemotePc.peerReceived().none { it.contains("5001") && it.contains(path) }) Thread.sleep(20)
        // The 5002 answer names the task id and total size the phone will use, with one file and
        // action startSend.
        RemotePc.peerSend("""{"dateTransType":"fileNeg","dateTransEvent":"5002","dateTransMsgBody":""" +
            """{"taskId":$taskId,"totalSize":$size,"totalFiles":1,"action":"startSend"}}""")
        while (RemotePc.peerReceived().none { it.contains("\"taskId\":$taskId,\"code\":1000") }) Thread.sleep(20)
        RemotePc.sendFile(path)
    }

    @Test
    fun sdkDownloadsPcFilesNegotiatedOverTheDataChannel() {
        // A slower link makes the transfers last long enough for the pause and the mid-transfer
        // cancel below.
        RemotePc.setLinkSpeed(200_000)
        File(RemotePc.disk(), "plan.pdf").writeBytes(ByteArray(100_000))
        File(RemotePc.disk(), "film.mov").writeBytes(ByteArray(400_000))
        val saveDir = phone.newFolder("sdk")
        val sdk = RemoteControlServiceManager(TestSupport.app())
        val progress = CopyOnWriteArrayList<Int>()
        val results = CopyOnWriteArrayList<Int>()
        val download = object : IRcDownloadRemoteFileCallback {
            override fun onResult(resultCode: Int) {
                results.add(resultCode)
            }
            override fun onProgress(percent: Int) {
                progress.add(percent)
            }
            override fun onProgressEachFile(fileName: String, fileLen: Long, transactFileLen: Long) = Unit
        }
        val acks = CopyOnWriteArrayList<Int>()
        val ack = object : IRcResultCallback {
            override fun onResult(code: Int, message: String) {
                acks.add(code)
            }
        }
        // pcServes starts before downloadFile, so the PC thread is already polling when the 5001
        // request goes out; downloadFile returns the task id the PC chose, 42.
        pcServes("/plan.pdf", 42, 100_000)
        assertEquals(42, IpcTestSupport.onWorker { sdk.downloadFile("pc", listOf("/plan.pdf"), saveDir.path, download) })
        assertTrue(RemotePc.runUntil { progress.isNotEmpty() })
        // Pause and continue go out once progress has begun; each is acknowledged with 1000, and
        // the download still ends in success with all 100 000 bytes.
        IpcTestSupport.onWorker { sdk.pauseDownloadFile("pc", 42, ack) }
        IpcTestSupport.onWorker { sdk.continueDownloadFile("pc", 42, ack) }
        assertTrue(RemotePc.runUntil { acks.size == 2 && results.isNotEmpty() })
        assertEquals(listOf(1000, 1000), acks)
        assertEquals(listOf(FileTransResultCode.FILE_TRANS_SUCCESS), results)
        assertEquals(100_000L, File(saveDir, "plan.pdf").length())
        // The PC was told of the pause (1004) and the continue (1003).
        assertTrue(RemotePc.peerReceived().any { it.contains("\"taskId\":42,\"code\":1004") })
        assertTrue(RemotePc.peerReceived().any { it.contains("\"taskId\":42,\"code\":1003") })

        // A cancelled download ends as cancelled; the PC hears the user refused it (1005).
        pcServes("/film.mov", 43, 400_000)
        assertEquals(43, IpcTestSupport.onWorker { sdk.downloadFile("pc", listOf("/film.mov"), saveDir.path, download) })
        // Waiting for progress between 1 and 99 makes the cancel hit a running transfer, not one
        // still negotiating or already done.
        assertTrue(RemotePc.runUntil { progress.last() in 1..99 })
        IpcTestSupport.onWorker { sdk.cancelDownloadFile("pc", 43, ack) }
        assertTrue(RemotePc.runUntil { results.size == 2 })
        assertEquals(FileTransResultCode.FILE_TRANS_CANCEL, results.last())
        assertTrue(RemotePc.peerReceived().any { it.contains("\"taskId\":43,\"code\":1005") })
        // No partial film.mov is left in the save folder.
        assertFalse(File(saveDir, "film.mov").exists())

        // a task that does not exist is refused, and nothing is done for it
        IpcTestSupport.onWorker { sdk.pauseDownloadFile("pc", 99, ack) }
        assertTrue(RemotePc.runUntil { acks.size > 3 })
        assertFalse(TestSupport.waitFor(500) { acks.size > 4 })
        assertEquals(4004, acks.last())
        sdk.closeAndRelease()
    }

    @Test
    fun eachDownloadRequestGetsItsOwnAnswer() {
        // Each small file's content is its own name, written as text.
        listOf("c.txt", "d.txt", "e.txt", "f.txt").forEach { File(RemotePc.disk(), it).writeText(it) }
        File(RemotePc.disk(), "big.bin").writeBytes(ByteArray(200_000))
        val saveDir = phone.newFolder("sdk").path
        val ended = CopyOnWriteArrayList<Int>()
        // Builds one download request; its callback records only download_result codes, so ended
        // lists finished tasks.
        fun request(path: String) = Bundle().apply {
            putStringArrayList("download_file_paths", arrayListOf(path))
            putString("save_file_path", saveDir)
            putBinder("callback_binder", object : IResultCallback.Stub() {
                override fun result(method: String?, arg: String?, bundle: Bundle?) {
                    if (arg == "download_result") ended.add(bundle!!.getInt("result_code"))
                }
            })
        }

        // the PC cancels a running task while a request waits: that task ends, the request keeps waiting for its answer
        RemotePc.setLinkSpeed(20_000)
        pcServes("/big.bin", 51, 200_000)
        // The request returns only once the task is negotiated, giving task 51.
        assertEquals(51, IpcTestSupport.onWorker {
            IpcManager.getInstance().remoteRequest("PROCESSOR_TAG_FILE_DOWNLOAD", "download_remote_file", "", request("/big.bin"))
        }.getInt("task_id"))
        // IpcTestSupport.send returns a pending answer; the next line proves this request's 5001
        // reached the PC before the cancel goes out.
        val waiting = IpcTestSupport.send("PROCESSOR_TAG_FILE_DOWNLOAD", "download_remote_file", bundle = request("/e.txt"))
        assertTrue(RemotePc.runUntil { RemotePc.peerReceived().any { it.contains("5001") && it.contains("/e.txt") } })
        // The PC's 2001 message with action cancelSend names task 51 only.
        RemotePc.peerSend("""{"dateTransType":"fileNeg","dateTransEvent":"2001","dateTransMsgBody":{"taskId":51,"action":"cancelSend"}}""")
        assertTrue(RemotePc.runUntil { ended.isNotEmpty() })
        // Only the running task ends, as cancelled; the waiting request has no answer yet.
        assertEquals(listOf(FileTransResultCode.FILE_TRANS_CANCEL), ended)
        // Only now does the PC answer e.txt, as task 52, which the waiting request must return.
        pcServes("/e.txt", 52, 6)
        assertTrue(RemotePc.runUntil { waiting.isDone })
        assertEquals(52, waiting.get().getInt("task_id"))

        // two requests at once: each caller gets the task of its own files
        pcServes("/c.txt", 53, 6)
        pcServes("/d.txt", 54, 6)
        val first = IpcTestSupport.send("PROCESSOR_TAG_FILE_DOWNLOAD", "download_remote_file", bundle = request("/c.txt"))
        val second = IpcTestSupport.send("PROCESSOR_TAG_FILE_DOWNLOAD", "download_remote_file", bundle = request("/d.txt"))
        assertTrue(RemotePc.runUntil { first.isDone && second.isDone })
        assertEquals(listOf(53, 54), listOf(first.get().getInt("task_id"), second.get().getInt("task_id")))

        // an answer after the 20 s wait builds no task for the caller that was told it failed
        val late = IpcTestSupport.send("PROCESSOR_TAG_FILE_DOWNLOAD", "download_remote_file", bundle = request("/f.txt"))
        assertEquals(-1, late.get().getInt("task_id"))
        // A 5002 for task 55 then arrives with no request waiting; after the main looper drains,
        // no receive task 55 exists.
        RemotePc.peerSend("""{"dateTransType":"fileNeg","dateTransEvent":"5002","dateTransMsgBody":""" +
            """{"taskId":55,"totalSize":6,"totalFiles":1,"action":"startSend"}}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ReceiveFileManager.instance.isTaskIdExit(55))
    }

    /** Listing, search and thumbnails are DeviceJobsTest's; the preview lands in the caller's uri. */
    @Test
    fun sdkPreviewsAPcFileIntoTheCallersUri() {
        // The IPC server runs for this test only and is stopped in finally, even when an assertion
        // fails.
        val server = IpcTestSupport.startServer()
        try {
            runBlocking {
                // A device row oaf-office with code C20481632 is stored, and update_psw with
                // IpcTestSupport.anonymous for that code must answer 0 before the preview is asked
                // of that device.
                RemoteControlDeviceManager.getInstance().insertRemoteControlDeviceInfoWithProperties(listOf(RemoteControlDeviceInfoWithProperty(
                    DbRemoteControlDeviceInfo("oaf-office", "Office PC", "win-desktop", 1, 6, "rd-office", 2, "C20481632", null), emptyList())))
            }
            assertEquals(0, IpcTestSupport.request("PROCESSOR_TAG_UPDATE", "update_psw", bundle = IpcTestSupport.anonymous("C20481632", "office-pc"))!!.code)
            File(RemotePc.disk(), "Documents").mkdirs()
            File(RemotePc.disk(), "Documents/report.txt").writeText("quarterly")
            val preview = phone.newFile("preview.txt")
            val previewed = CopyOnWriteArrayList<Int>()
            val sdk = RemoteControlServiceManager(TestSupport.app())
            IpcTestSupport.onWorker {
                // The preview of /Documents/report.txt is written into the file behind the
                // caller's uri; the callback gets 1000, and the file then holds the PC file's
                // text.
                sdk.getFilePreview("oaf-office", "/Documents/report.txt", "com.example.viewer",
                    Uri.fromFile(preview), Square(0, 0), object : IRcResultCallback {
                        override fun onResult(code: Int, message: String) {
                            previewed.add(code)
                        }
                    })
            }
            assertTrue(RemotePc.runUntil { previewed.isNotEmpty() })
            assertEquals(listOf(1000), previewed)
            assertEquals("quarterly", preview.readText())
            sdk.closeAndRelease()
        } finally {
            server.stop()
        }
    }

    @Test
    fun dragMessagesOfThePcReachTheDesktop() {
        // Reads the drag message over IPC: the JSON under ipcResponse is parsed as
        // IpcBaseResponse<DragMessage>, and its data, or null, is returned.
        fun dragMessage() = IpcTestSupport.onWorker {
            IpcManager.getInstance().remoteRequest("PROCESSOR_TAG_FILE_DOWNLOAD", "rc_get_drag_file_message", "", Bundle())
        }.getString("ipcResponse").toObject<IpcBaseResponse<DragMessage>>()?.data
        // Before the PC sends anything there is no drag message.
        assertEquals(null, dragMessage())
        // An older PC sends the drag message as a file, which is read and deleted.
        File(RemotePc.disk(), "Drag_Info_OPlus_Connect.json").writeText("""{"allFileNum":3,"firstFileName":"a.txt","dragNum":1}""")
        // The file is sent like any other; it must be read, giving 3 files with a.txt first, and
        // then be gone from the app's files folder.
        RemotePc.sendFile("/Drag_Info_OPlus_Connect.json")
        assertTrue(RemotePc.runUntil { dragMessage()?.allFileNum == 3 })
        assertEquals("a.txt", dragMessage()!!.firstFileName)
        assertFalse(File(TestSupport.app().filesDir, "Drag_Info_OPlus_Connect.json").exists())
        // A newer one sends it over the data channel.
        RemotePc.peerSend("""{"dateTransType":"fileDragMessage","dateTransMsgBody":{"dragFileMessage":{"allFileNum":5,"firstFileName":"b.png"}}}""")
        assertTrue(RemotePc.runUntil { dragMessage()?.allFileNum == 5 })
    }

    @Test
    fun helpersGivePathsSizesIconsAndProviderThumbnails() {
        val app = TestSupport.app()
        val shot = phone.newFile("shot.png")
        // A file uri maps back to the file's own path.
        assertEquals(shot.path, FileTransUtil.getRealPathFromURI(app, Uri.fromFile(shot)))
        // 1536 / 1024 = 1.5, shown with two decimals as 1.50KB.
        assertEquals("1.50KB", FileTransUtil.formatFileSize(1536))
        // Icons follow the extension: plan.pdf gets the pdf icon, while photo.JPG gets the unknown
        // one.
        assertEquals(R.drawable.pdf, FileTransUtil.getIconResource("plan.pdf"))
        assertEquals(R.drawable.unknown, FileTransUtil.getIconResource("photo.JPG"))
        // A thumbnail is handed to other apps through the app's FileProvider.
        val thumbnail = FileTransUtil.saveBitmapToMediaStore(app, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), "thumb.jpg")!!
        assertEquals("com.oplus.remotecontrol.fileprovider", thumbnail.authority)
        assertTrue(app.contentResolver.openInputStream(thumbnail)!!.use { it.readBytes() }.isNotEmpty())
    }

    /** A desktop receive of one PC file of [size] bytes as task [taskId], started; its events. */
    private fun deskReceive(taskId: Int, name: String, size: Int): Events {
        // The PC file holds [size] zero bytes and that size is the task's total with one file; the
        // last argument is false here, where the SDK receive above used true.
        File(RemotePc.disk(), name).writeBytes(ByteArray(size))
        ReceiveFileManager.instance.buildReceiverTask(size.toLong(), 1, taskId, null, false)
        // Each task gets a folder named after its id; newFolder fails on a name already used, so
        // each task id can be used once per test.
        ReceiveFileManager.instance.setSavePath(taskId, phone.newFolder("in$taskId").path)
        // The listener is registered before the start so no event is missed.
        val events = Events().also { ReceiveFileManager.instance.registerFileTransListener(taskId, it) }
        ReceiveFileManager.instance.startFileReceiverTask(taskId)
        RemotePc.sendFile("/$name")
        return events
    }

    @Test
    fun capsuleShowsADesktopReceiveAndTakesClicks() {
        val app = TestSupport.app()
        // The test's own uid is given the system UI package and the permission granted here before
        // the two providers are called.
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), "com.android.systemui")
        shadowOf(app).grantPermissions("com.oplus.permission.safe.ASSISTANT")
        val clicks = Robolectric.setupContentProvider(
            FileTransferFluidCloudClickProvider::class.java, "com.oplus.remotecontrol.fluidcloud.filetransfer.click"
        )
        // onCardCreate with cardId capsule lets SeedlingCard.of("capsule") below read that card's
        // data.
        Robolectric.setupContentProvider(FileTransferFluidCloudProvider::class.java, "com.oplus.remotecontrol.fluidcloud.filetransfer")
            .call("onCardCreate", null, Bundle().apply { putString("cardId", "capsule") })
        val card = SeedlingCard.of("capsule")
        RemotePc.setLinkSpeed(50_000)
        // A 100 000-byte receive at link speed 50 000 shows on the card: the title, progress
        // between 1 and 99, then status COMPLETE with its message.
        deskReceive(5, "photo.jpg", 100_000)
        assertEquals("Receiving 1 file", card.data.getString("title"))
        assertTrue(RemotePc.runUntil { card.data.getInt("progress") in 1..99 })
        assertTrue(RemotePc.runUntil { card.data.optString("status") == "COMPLETE" })
        assertEquals("1 file received", card.data.getString("message"))

        // The card's cancel button cancels the running receive.
        RemotePc.setLinkSpeed(20_000)
        val received = deskReceive(6, "big.iso", 200_000)
        assertTrue(RemotePc.runUntil { received.progress.any { it > 0 } })
        // The cancel click acts on running task 6: it ends cancelled, the card shows CANCEL and
        // the PC got code 1005 for task 6.
        clicks.call("clickCancelButton", null, null)
        assertTrue(RemotePc.runUntil { received.results.isNotEmpty() })
        assertEquals(listOf(FileTransResultCode.FILE_TRANS_CANCEL), received.results)
        assertEquals("CANCEL", card.data.getString("status"))
        assertTrue(RemotePc.peerReceived().any { it.contains("\"taskId\":6,\"code\":1005") })

        // The view button starts the file manager's external-app action.
        clicks.call("clickViewButton", null, null)
        assertEquals("oplus.intent.action.filemanager.EXTERNAL_APP", shadowOf(app).nextStartedActivity.action)
        // With remote_control_background set to true in shared preferences, a card click starts
        // the desk action.
        var background: Boolean by SharePreference(app, "remote_control_background", false)
        background = true
        clicks.call("clickCard", null, null)
        assertEquals("oplus.action.remotecontrol.desk", shadowOf(app).nextStartedActivity.action)

        // The disconnect question shows over other apps; its button runs the disconnect.
        var disconnected = false
        // The neutral button runs the given block once the main looper drains; the window type
        // shows the dialog is an application overlay.
        Utils.showDisConnectDialog(app, "Office PC") { disconnected = true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(disconnected)
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, dialog.window!!.attributes.type)
    }

    @Test
    fun cancelAndHangUpEndTransfersWithTheirCodes() {
        RemotePc.setLinkSpeed(20_000)
        val big = phoneFile("big.bin", 200_000)
        // A 200 000-byte send at link speed 20 000 is cancelled once some progress is seen.
        val task = FileSenderTask(listOf(Uri.fromFile(big)), 0, 1)
        val sent = Events().also { task.registerFileSendListener(it) }
        task.sendFiles(TestSupport.app())
        assertTrue(RemotePc.runUntil { sent.progress.any { it > 0 } })
        // cancelFileSend reports the cancel result before it returns, as the next line checks it
        // without waiting, and the last message to the PC contains androidSendCancel.
        task.cancelFileSend()
        assertEquals(listOf(FileTransResultCode.FILE_TRANS_CANCEL), sent.results)
        assertTrue(RemotePc.peerReceived().last().contains("androidSendCancel"))

        // The PC sends a file and then hangs up: the receive task ends as disconnected, the half
        // file stays out of the scan.
        val received = deskReceive(3, "slow.bin", 200_000)
        assertTrue(RemotePc.runUntil { received.progress.any { it > 0 } })
        RemotePc.hangUp()
        assertTrue(RemotePc.runUntil { received.results.isNotEmpty() })
        // The task ends with the disconnect code, and no transfer is left running.
        assertEquals(listOf(FileTransResultCode.FILE_TRANS_DISCONNECT), received.results)
        assertFalse(ReceiveFileManager.instance.isFileTransferring())
    }
}
