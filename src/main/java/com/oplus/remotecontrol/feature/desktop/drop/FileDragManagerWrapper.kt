/*
 * Runs the phone side of dragging a file offered by the remote desktop onto another app's window.
 * dragView fetches the pending DragMessage over IPC, falling back to ReceiveFileManager. It covers
 * each visible task region of another package with a transparent overlay window, then starts a
 * global drag from the surface view. A drop on an overlay records a target point and checks size
 * and permission, then starts the download directly or through the cellular reminder dialog. When
 * the files arrive, fileTransferComplete media-scans them and hands the URIs to
 * fileTransferDragMoveToThirdApp. All state lives in the singleton instance, and every IPC request
 * carries receiveDragFileTaskId, which setReceiveFile sets.
 */
package com.oplus.remotecontrol.feature.desktop.drop

import android.app.Activity
import android.app.Dialog
import android.app.ActivityManager.RunningTaskInfo
import android.app.OplusActivityTaskManager
import android.content.ClipData
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.DisplayMetrics
import android.view.ContextThemeWrapper
import android.view.DragEvent
import android.view.Gravity
import android.view.View
import android.view.View.DragShadowBuilder
import android.view.View.OnDragListener
import android.view.WindowManager
import android.widget.Toast


import com.oplus.app.OplusTaskInfoChangeListener
import com.oplus.flexiblewindow.FlexibleWindowManager
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.bi.BiHelper
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.CommonUtils
import com.oplus.remotecontrol.core.common.utils.DeviceUtil
import com.oplus.remotecontrol.core.common.utils.SettingsUtil
import com.oplus.remotecontrol.core.common.utils.toJson
import com.oplus.remotecontrol.core.common.utils.toObject
import com.oplus.remotecontrol.feature.datatrans.DataTransManager
import com.oplus.remotecontrol.feature.datatrans.database.DataTransferInfo
import com.oplus.remotecontrol.feature.datatrans.database.SunDataTransCode
import com.oplus.remotecontrol.feature.desktop.drop.sendfile.FileBlurWindowHelper
import com.oplus.remotecontrol.feature.desktop.drop.view.DragFileMovingView
import com.oplus.remotecontrol.feature.desktop.inter.RemoteFilePermissionListener
import com.oplus.remotecontrol.feature.desktop.utils.RemoteDesktopUtils
import com.oplus.remotecontrol.feature.filetransfer.R
import com.oplus.remotecontrol.feature.filetransfer.inter.CellularTipsDialogListener
import com.oplus.remotecontrol.feature.filetransfer.receivefile.DragMessage
import com.oplus.remotecontrol.feature.filetransfer.receivefile.ReceiveFileManager
import com.oplus.remotecontrol.feature.filetransfer.utils.FileTransDialogUtil
import com.oplus.remotecontrol.feature.filetransfer.utils.FileTransUtil
import com.oplus.remotecontrol.feature.filetransfer.utils.InputUtil
import com.oplus.remotecontrol.feature.service.ipc.IpcManager
import com.oplus.remotecontrol.feature.service.response.IpcBaseResponse
import com.brivatia.sunlogin.manager.opengl.GlSurfaceMaskLayer

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 文件拖拽代码包装类
 */

class FileDragManagerWrapper {

    /**
     * Flags for startDragAndDrop: a global drag that can cross windows, an opaque shadow and read
     * access granted for URIs. The three bits are distinct, so adding them gives the same value as
     * or-ing them.
     */
    private var flagToPhone: Int =
        View.DRAG_FLAG_GLOBAL + View.DRAG_FLAG_OPAQUE + View.DRAG_FLAG_GLOBAL_URI_READ
    private var mDeviceName: String = ""
    private var mCellularRemindDialog: Dialog? = null
    /**
     * Last drag point passed to isArrivingTheEdge, kept together with mDragY.
     */
    private var mDragX: Float = 0f
    private var mDragY: Float = 0f
    private var mDeviceType: Int = 0
    private var mFileSizeStr: String = ""
    /**
     * Invoked with true just before a download is started or continued, from
     * handleCellularRemindDialog and from the dialog's continue button.
     */
    var isShowProgressCallback: ((Boolean) -> Unit)? = null

    companion object {
        private const val TAG = "FileDragManagerWrapper"
        /**
         * Edge codes that getLocation stores in mLocation.
         */
        private const val LEFT = 1
        private const val RIGHT = 2
        private const val TOP = 3
        private const val BOTTOM = 4
        /**
         * Button codes delivered by the cellular reminder dialog listener.
         */
        private const val SELECT_CANCEL = 0
        private const val SELECT_CONTINUE = 1
        /**
         * Debounce window in milliseconds for the cancel toast in dragCancel.
         */
        private const val TIME_50 = 50
        /**
         * Window in milliseconds after mReceiveStartTime during which iSDelay500 reports true.
         */
        private const val TIME_500 = 500
        /**
         * Pixel width of the edge band in isArrivingTheEdge, and the offset from a window centre
         * when the drop target point is computed.
         */
        private const val DRAG_FILE_DRIFT = 50

        /**
         * One instance is created lazily under a lock, and every caller shares its mutable drag
         * state.
         */
        val instance: FileDragManagerWrapper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FileDragManagerWrapper()
        }
    }

    /**
     * Its drag listener is cleared when a drag starts and set again by recoverDragToMac, or by the
     * fallback listener in dragView.
     */
    var mDesktopView: View? = null

    /**
     * Sent as "task_id" in every download IPC request; it stays 0 until setReceiveFile runs.
     */
    var receiveDragFileTaskId = 0
    /**
     * Drop target point computed on ACTION_DROP and passed on in the bundle for
     * DragMoveToThirdAppHelper.
     */
    var mDragTargetX: Float = 0f
    var mDragTargetY: Float = 0f
    /**
     * elapsedRealtime at drag start; both BI reports measure their duration from it.
     */
    private var mStartReceiveFileDragTime: Long = 0

    /**
     * Task info of the app under the drop, read again on drop and on completion.
     */
    var mAppinfo: RunningTaskInfo? = null
    var mActivity: Activity? = null
    /**
     * Pending drag description; set to null when a drag ends, on a size or user cancel, and on
     * completion.
     */
    var mDragMessage: DragMessage? = null
    private var mDragView: DragFileMovingView? = null
    private var mSurfaceView: View? = null
    var windowManager: WindowManager? = null
    /**
     * Last edge code; getLocation returns the old value when the point is in no edge band.
     */
    var mLocation: Int = 0
    var mTotalFileNum: Int = 0
    var mFileNum: Int = 0
    var mFileTotalSize: Long = 0
    var mTargetAppName: String = ""
    var mRemoteFilePermissionListener: RemoteFilePermissionListener? = null
    /**
     * True while a drop waits for the all-files permission request; handleCellularRemindDialog
     * resets it.
     */
    var misDragFilePermissionCheck = false
    /**
     * Overlay view for each task id that has one during the current drag.
     */
    var floatWindow = HashMap<Int, View>()
    /**
     * Screen rectangle of each overlay, used on drop to find the window centre and refreshed when
     * task layouts change.
     */
    var floatTaskInfo = HashMap<View, Rect>()
    /**
     * Whether the drop landed on a task's overlay; dragCancel shows the cancel toast only when
     * none did.
     */
    var floatWindowIsDrop = HashMap<Int, Boolean>()
    /**
     * Wall-clock time at which a drop was accepted for download, read by iSDelay500.
     */
    var mReceiveStartTime: Long = 0
    /**
     * URIs of the last completed files, used for the BI file types, while mReceiveFileList keeps
     * their paths for the dialog and the plural count.
     */
    private var mReceiveFileUriList = mutableListOf<Uri>()
    private var mReceiveFileList = mutableListOf<String>()
    var mBlurWindowHelper: FileBlurWindowHelper? = null
    /**
     * Built during construction; it stays null if building it throws, and then registering and
     * unregistering are skipped.
     */
    private val mInfoChangeListener: OplusTaskInfoChangeListener? = getInfoChangeListener()
    /**
     * Time the cancel toast last passed the 50 ms debounce.
     */
    private var lastExecutionTime: Long = 0L

    /**
     *  手机发起文件拖拽
     *  file
     */
    fun dragView(
        activity: Activity?,
        deviceName: String?,
        deviceType: Int,
        dragView: DragFileMovingView?,
        surfaceView: View?,
        desktopView: GlSurfaceMaskLayer?,
        blurWindowHelper: FileBlurWindowHelper?
    ): Boolean {
        // Asks the download processor for the drag message of the current task; the reply string
        // holds a JSON IpcBaseResponse that wraps a DragMessage.
        val sMessageStr = IpcManager.instance.remoteRequest(
            "PROCESSOR_TAG_FILE_DOWNLOAD",
            "rc_get_drag_file_message",
            "",
            Bundle().apply {
                putInt("task_id", receiveDragFileTaskId)
            }
        ).getString("ipcResponse")
        // An empty reply, or one that does not parse into data, leaves the message null, so the
        // local ReceiveFileManager copy is tried next.
        mDragMessage = if (sMessageStr.isNullOrEmpty()) {
            null
        } else {
            sMessageStr.toObject<IpcBaseResponse<DragMessage>>()?.data
        }
        if (mDragMessage == null) {
            mDragMessage = ReceiveFileManager.instance.getDragFileMessage()
        }

        // Without a message the method returns false before touching any state or starting a drag.
        if (mDragMessage == null) {
            LogUtils.d(TAG, "mDragMessage is null")
            return false
        }
        mFileNum = mDragMessage!!.allFileNum
        LogUtils.d(
            TAG,
            "mDragMessage${mDragMessage}"
        )
        // The receipt is sent as soon as a message exists, before the drag is set up.
        sendFileRebound()
        mActivity = activity
        mDeviceName = deviceName ?: ""
        mDeviceType = deviceType
        mSurfaceView = surfaceView
        mDesktopView = desktopView
        mBlurWindowHelper = blurWindowHelper
        // Detaches the desktop view's listener so it does not react to this drag; it is put back
        // when the drag ends.
        desktopView?.setOnDragListener(null)
        // This window manager adds, updates and removes every overlay, so each overlay must be
        // removed through it.
        windowManager =
            ContextThemeWrapper(
                activity?.applicationContext,
                R.style.AppTheme
            ).getSystemService(Context.WINDOW_SERVICE) as WindowManager
        mDragView = dragView
        if (mDragMessage != null && mDragView != null) {
            mDragView!!.setFileMessage(mDragMessage!!)
        }
        // 构建自定义的拖拽阴影
        val shadowBuilder = object : DragShadowBuilder(mDragView) {
            // The shadow draws mDragView with the default size and touch point; the override only
            // adds a log line.
            override fun onProvideShadowMetrics(shadowSize: Point, shadowTouchPoint: Point) {
                super.onProvideShadowMetrics(shadowSize, shadowTouchPoint)
                LogUtils.d(TAG, "onProvideShadowMetrics")
            }
        }

        // 创建 ClipData
        val item = ClipData.Item("") // You can put any data here
        // The clip carries only an empty text item; the drop handler does not read it, and file
        // data is fetched over IPC after the drop.
        val clipData = ClipData("", arrayOf("text/plain"), item)
        LogUtils.d(TAG, "mLocation $mLocation")
        // 获取可见任务及其窗口区域
        val newPocketStudioTaskRegion: Map<Int, Rect> =
            FlexibleWindowManager.getInstance().getPocketStudioTaskRegion(0)
        val taskList =
            OplusActivityTaskManager.getInstance().getVisibleTasks(-1)

        // Registered before the overlays exist, so task layout changes during the drag move them;
        // it is unregistered when the drag ends.
        mInfoChangeListener?.let {
            OplusActivityTaskManager.getInstance()
                .registerTaskInfoChangeListener(
                    it,
                    2,
                    0
                )
        }
        // Clears what a previous drag left, so indexes and drop flags match only the overlays
        // added now.
        floatWindow.clear()
        floatTaskInfo.clear()
        floatWindowIsDrop.clear()

        for (runningTaskInfo in taskList) {
            val rect = newPocketStudioTaskRegion[runningTaskInfo.taskId]
            // Example: task 12 of another package with region (0, 0, 540, 1200) gets a 540 by 1200
            // overlay at x 0, y 0; tasks of this app's own package are skipped.
            if (rect != null && runningTaskInfo.topActivity?.packageName
                    .equals(mActivity?.packageName).not()
            ) {
                val floatWindowsView = View(activity)
                val floatWindowsParams = getDragTargetViewParams()
                floatWindowsParams.gravity = Gravity.TOP or Gravity.START
                floatWindowsParams.width = rect.width()
                floatWindowsParams.height = rect.height()
                floatWindowsParams.x = rect.left
                floatWindowsParams.y = rect.top
                LogUtils.d(
                    TAG,
                    "dragView position = $rect x = ${floatWindowsParams.x} y = ${floatWindowsParams.y} width= ${floatWindowsParams.width} height = ${floatWindowsParams.height}"
                )
                floatWindow[runningTaskInfo.taskId] = floatWindowsView
                floatTaskInfo[floatWindowsView] = rect
                // Adds the overlay at the task's region, where it catches drag events over that
                // window.
                windowManager?.addView(floatWindowsView, floatWindowsParams)
            }
        }
        // With no overlay, only the desktop view sees the drag end, and the task listener has
        // nothing to move.
        if (floatWindow.isEmpty()) {
            // No overlay sees this drag end, so the desktop view puts its drop listener back then.
            desktopView?.setOnDragListener { _, event ->
                if (event.action == DragEvent.ACTION_DRAG_ENDED) {
                    recoverDragToMac(mDesktopView, mBlurWindowHelper)
                }
                true
            }
            mInfoChangeListener?.let {
                OplusActivityTaskManager.getInstance().unregisterTaskInfoChangeListener(it)
            }
        }
        // Listeners are attached before the drag starts, so each overlay is ready for the drag's
        // first events.
        addDragToPhoneModeListener()
        // The drag starts from the surface view, not from mDragView, which only supplies the
        // shadow; the return value is not checked.
        mSurfaceView?.startDragAndDrop(clipData, shadowBuilder, null, flagToPhone)
        mStartReceiveFileDragTime = SystemClock.elapsedRealtime()
        return true
    }

    private fun addDragToPhoneModeListener() {
        LogUtils.d(TAG, "addDragToPhoneModeListener ${floatWindow.size}")
        // index is the overlay's position in the map iteration, which dragCancel compares with the
        // overlay count.
        floatWindow.asSequence().forEachIndexed { index, it ->
            val taskId = it.key
            val floatWindowsView = it.value
            // Every overlay starts the drag with no drop recorded.
            floatWindowIsDrop[taskId] = false
            floatWindowsView.setOnDragListener(object : OnDragListener {
                override fun onDrag(v: View?, event: DragEvent?): Boolean {
                    when (event?.action) {
                        // Entering or leaving an overlay clears its drop flag, so only a real
                        // ACTION_DROP marks it.
                        DragEvent.ACTION_DRAG_ENTERED -> {
                            LogUtils.d(TAG, "ACTION_DRAG_ENTERED $taskId")
                            floatWindowIsDrop[taskId] = false
                        }

                        DragEvent.ACTION_DRAG_EXITED -> {
                            LogUtils.d(TAG, "ACTION_DRAG_EXITED $taskId")
                            floatWindowIsDrop[taskId] = false
                        }

                        // Every overlay gets ACTION_DRAG_ENDED, so this cleanup runs once per
                        // overlay, and each removes only its own view.
                        DragEvent.ACTION_DRAG_ENDED -> {
                            LogUtils.d(TAG, "ACTION_DRAG_ENDED $taskId  ${floatWindowIsDrop[taskId]}")
                            try {
                                mDragMessage = null
                                ReceiveFileManager.instance.clearDragFileMessage()
                                // If removeView throws IllegalArgumentException, the remaining
                                // steps of this block are skipped for this overlay.
                                windowManager?.removeView(v)
                                recoverDragToMac(mDesktopView, mBlurWindowHelper)
                                mInfoChangeListener?.let {
                                    OplusActivityTaskManager.getInstance().unregisterTaskInfoChangeListener(
                                        it
                                    )
                                }
                                // Only the call for the last index can show the cancel toast and
                                // clear the remote task.
                                dragCancel(index)
                                mDesktopView?.let {
                                    InputUtil.instance.simulateTouchEvent(it)
                                }
                            } catch (e: IllegalArgumentException) {
                                LogUtils.e(TAG, "IllegalArgumentException $e")
                            }
                        }

                        DragEvent.ACTION_DROP -> {
                            LogUtils.d(
                                TAG,
                                "ACTION_DROP taskId $taskId x ${event.x} y ${event.y} w ${v?.width} h ${v?.height}"
                            )
                            // Set before the checks below, so even a drop that goes no further
                            // keeps dragCancel from treating the drag as cancelled.
                            floatWindowIsDrop[taskId] = true
                            // While another transfer is running, the drop only shows a toast and
                            // nothing is downloaded.
                            if (RemoteDesktopUtils.isFileTransferring()) {
                                Toast.makeText(
                                    BaseApplication.getAppContext(),
                                    com.oplus.remotecontrol.fluidcloud.R.string.remote_control_capsule_transfer_interrupt,
                                    Toast.LENGTH_SHORT
                                ).show()
                                return true
                            }
                            val wm: WindowManager =
                                mActivity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                            val windowMetrics = DisplayMetrics()
                            wm.defaultDisplay.getRealMetrics(windowMetrics)
                            // Half of the real screen width in pixels.
                            val screenHalf = windowMetrics.widthPixels / 2
                            val width = v?.width!!
                            val windowsRect = floatTaskInfo[v]
                            // event.x is measured inside the overlay. Example: screen 1080 wide
                            // gives half 540; an overlay 800 wide with a drop at x 600 and centre
                            // (400, 600) gives target (450, 650); otherwise the target is (350,
                            // 550). A missing rectangle gives 0 plus or minus nothing, so 0.
                            if (width > screenHalf && event.x > screenHalf) {
                                mDragTargetX =
                                    (windowsRect?.centerX()?.plus(DRAG_FILE_DRIFT) ?: 0).toFloat()
                                mDragTargetY =
                                    (windowsRect?.centerY()?.plus(DRAG_FILE_DRIFT) ?: 0).toFloat()
                            } else {
                                mDragTargetX =
                                    (windowsRect?.centerX()?.minus(DRAG_FILE_DRIFT) ?: 0).toFloat()
                                mDragTargetY =
                                    (windowsRect?.centerY()?.minus(DRAG_FILE_DRIFT) ?: 0).toFloat()
                            }
                            mAppinfo =
                                FileTransUtil.getDragAppRunningTaskInfo()
                            mTargetAppName = FileTransUtil.getTargetAppName(mAppinfo) ?: ""
                            LogUtils.d(TAG, "ACTION_DROP $mDragTargetX $mDragTargetY targetAppName $mTargetAppName")
                            // Reads the total size and file count of the task from the download
                            // processor.
                            val temp = IpcManager.instance.remoteRequest(
                                "PROCESSOR_TAG_FILE_DOWNLOAD",
                                "rc_download_file_info_query",
                                "",
                                Bundle().apply {
                                    putInt("task_id", receiveDragFileTaskId)
                                }
                            )
                            mFileTotalSize = temp.getLong("download_total_size")
                            mTotalFileNum = temp.getInt("download_num")
                            // Too large for the target package: the remote task and the message
                            // are cleared and nothing is downloaded.
                            if (FileTransUtil.isFileLargerThanMaxSize(
                                    mAppinfo?.baseActivity?.packageName,
                                    mFileTotalSize
                                )
                            ) {
                                IpcManager.instance.remoteRequest(
                                    "PROCESSOR_TAG_FILE_DOWNLOAD",
                                    "rc_drag_task_clear",
                                    "",
                                    Bundle().apply {
                                        putInt("task_id", receiveDragFileTaskId)
                                    }
                                )
                                mDragMessage = null
                                ReceiveFileManager.instance.clearDragFileMessage()
                                return true
                            }
                            mReceiveStartTime = System.currentTimeMillis()
                            // Without all-files permission, the listener is asked to request it
                            // and the flag records the pending check; otherwise the download path
                            // starts at once.
                            if (DeviceUtil.isAllowAllFilePermission().not()) {
                                mRemoteFilePermissionListener?.onRequestFilePerMissionListener()
                                misDragFilePermissionCheck = true
                            } else {
                                handleCellularRemindDialog()
                            }
                        }
                    }
                    // Returning true for every event keeps the overlay receiving the rest of the
                    // drag, including ACTION_DRAG_ENDED.
                    return true
                }
            })
        }
    }

    /**
     * Params for a drop overlay: transparent, not focusable, letting touches outside pass through,
     * and free to sit anywhere on screen. Callers overwrite the size and position with the task
     * rectangle.
     */
    private fun getDragTargetViewParams(): WindowManager.LayoutParams {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.type = 2038
        layoutParams.format = PixelFormat.TRANSPARENT
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            .or(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            .or(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            .or(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            .or(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
        return layoutParams
    }

    /**
     * Shows the cancel toast and clears the remote task only for the last overlay index, and only
     * when no overlay recorded a drop. Example: with three overlays only index 2 qualifies, and
     * one true flag in floatWindowIsDrop stops it. A second call within 50 ms of the last toast
     * returns early.
     */
    fun dragCancel(index: Int) {
        LogUtils.d(
            TAG,
            "dragCancel $index "
        )
        val isDrop = floatWindowIsDrop.values.any { it }
        LogUtils.d(
            TAG, "dragCancel $isDrop"
        )
        if (index == floatWindow.size-1 && !isDrop) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastExecutionTime < TIME_50) {
                LogUtils.d(TAG, "return within 50ms")
                return
            }
            lastExecutionTime = currentTime
            Toast.makeText(
                mActivity, R.string.remote_control_drop_cancel,
                Toast.LENGTH_SHORT
            ).show()
            IpcManager.instance.remoteRequest(
                "PROCESSOR_TAG_FILE_DOWNLOAD",
                "rc_drag_task_clear",
                "",
                Bundle().apply {
                    putInt("task_id", receiveDragFileTaskId)
                }
            )
        }
    }


    /**
     *  手机发起拖拽至三方App
     *  file
     */
    fun fileTransferDragMoveToThirdApp(
        pathList: List<String>
    ) {
        LogUtils.d(TAG, "fileTransferComplete pathList $pathList")
        if (pathList.isEmpty()) {
            LogUtils.d(TAG, "uriList is empty")
            return
        }
        mAppinfo =
            FileTransUtil.getDragAppRunningTaskInfo()
        val targetAppName = FileTransUtil.getTargetAppName(mAppinfo) ?: ""
        LogUtils.d(TAG, "fileTransferComplete targetAppName $targetAppName")
        // Restores the desktop view's drag listener before any dialog or hand-off.
        recoverDragToMac(mDesktopView, mBlurWindowHelper)
        // An empty name means no target app was found, so a dialog lists the received paths under
        // the app name recorded at drop time.
        if (targetAppName.isEmpty()) {
            FileTransDialogUtil.showTargetAppExitDialog(
                mActivity,
                mTargetAppName,
                mDeviceName,
                mReceiveFileList
            )
        } else {
            val mFileManagerPackageName =
                SettingsUtil.getFileManagerPackageName()
            val packageName = mAppinfo?.baseActivity?.packageName
            // A null package never matches the file manager, even if the settings value is also
            // null.
            val isFileManager = packageName != null && packageName == mFileManagerPackageName
            val isGallery = packageName == "com.coloros.gallery3d"
            val isDocsReader = packageName == "andes.oplus.documentsreader"
            // For these three targets the files are only announced with a toast whose plural count
            // is the number of received paths, and success is reported to BI.
            if (isFileManager || isGallery || isDocsReader) {
                // 目标App 是文件管理、图库、文档阅读器
                mActivity?.let {
                    FileTransDialogUtil.showCompleteToast(
                        it,
                        it.resources.getQuantityString(
                            R.plurals.remote_control_save_machine,
                            mReceiveFileList.size
                        ),
                        it.getString(R.string.remote_control_review_file_snackbar_check)
                    )
                }
                receiveFileDragSuccessBi()
            } else {
                // Any other target gets the drop point, device name and target app in a bundle for
                // DragMoveToThirdAppHelper; with no activity the helper is null and nothing
                // happens.
                val helper = mActivity?.let { DragMoveToThirdAppHelper(it) }
                val bundle: Bundle = Bundle().apply {
                    putFloat("DragTargetX", mDragTargetX)
                    putFloat("DragTargetY", mDragTargetY)
                    putString("DeviceName", mDeviceName)
                    putString(
                        "targetAppPackage",
                        mAppinfo?.baseActivity?.packageName
                    )
                    putString("targetAppName", targetAppName)
                }
                helper?.dragMoveToThirdApp(
                    bundle,
                    mDesktopView,
                    mBlurWindowHelper,
                    pathList
                )
            }
        }
    }

    /**
     *  手机跨窗口拖拽文件恢复Mac监听
     *
     */
    fun recoverDragToMac(dragView: View?, blurWindowHelper: FileBlurWindowHelper?) {
        mBlurWindowHelper = blurWindowHelper
        LogUtils.d(TAG, "recoverDragToMac $dragView")
        dragView?.setOnDragListener { _, event ->
            LogUtils.d(TAG, "face view OnDragListener ${event.action}")
            when (event.action) {
                DragEvent.ACTION_DRAG_ENDED -> {
                    mBlurWindowHelper?.dragEnd()
                }

                DragEvent.ACTION_DRAG_ENTERED -> {
                    LogUtils.d(TAG, "ACTION_DRAG_ENTERED")
                    mBlurWindowHelper?.showWindow()
                }
            }
            true
        }
    }

    /**
     *  文件传输成功返回URI
     *
     */
    fun fileTransferComplete(fileList: List<String>) {
        // An empty list returns before any state changes, so the drag message stays pending.
        if (fileList.isEmpty()) {
            LogUtils.d(TAG, "fileList is empty")
            return
        }
        // The pending message and the lists from the previous transfer are cleared before new
        // results are added.
        mDragMessage = null
        ReceiveFileManager.instance.clearDragFileMessage()
        mReceiveFileUriList.clear()
        mReceiveFileList.clear()
        // Scan callbacks may arrive on another thread, so the URI list is a thread-safe
        // copy-on-write list.
        val uriList: CopyOnWriteArrayList<String> = CopyOnWriteArrayList<String>()
        // Ensures the hand-off happens at most once, even if two launched coroutines both see the
        // full count.
        val handedOff = AtomicBoolean(false)
        fileList.forEach { it ->
            FileTransUtil.getUriFromFilePath(mActivity, it)?.let {
                mReceiveFileUriList.add(it)
            }
            mReceiveFileList.add(it)
        }
        // Each path is scanned on its own; a scan that returns a null URI adds nothing to uriList.
        MediaScannerConnection.scanFile(
            BaseApplication.getAppContext(),
            fileList.toTypedArray(), null
        ) { path, uri ->
            LogUtils.d(TAG, "path=== $path uri=== $uri")
            uri?.let {
                uriList.add(uri.toString())
            }
            MainScope().launch {
                // Example: with mFileNum 3, the coroutine that sees the third URI wins
                // compareAndSet and hands the list on; if fewer URIs than mFileNum arrive, no
                // hand-off happens.
                if (mFileNum == uriList.size && handedOff.compareAndSet(false, true)) {
                    fileTransferDragMoveToThirdApp(uriList)
                }
            }
        }
        LogUtils.d(TAG, "fileTransferComplete")
    }


    /**
     *  设置接收拖拽文件的任务ID及进度回调
     *
     */
    fun setReceiveFile(taskId: Int, showProgressCallback: ((Boolean) -> Unit)) {
        // Binds later IPC requests to this task and stores the callback used when a download
        // starts.
        this.receiveDragFileTaskId = taskId
        this.isShowProgressCallback = showProgressCallback
    }

    /**
     * 根据拖拽区域判断意图
     */
    fun isArrivingTheEdge(dragX: Float, dragY: Float, width: Int, height: Int): Boolean {
        LogUtils.d(
            TAG,
            "isArrivingTheEdge dragX $dragX $width dragY $dragY  $height"
        )
        mLocation = getLocation(dragX, dragY, width, height)
        mDragX = dragX
        mDragY = dragY
        return (mDragX <= DRAG_FILE_DRIFT ||
                mDragX > (width - DRAG_FILE_DRIFT) ||
                mDragY <= DRAG_FILE_DRIFT ||
                mDragY >= (height - DRAG_FILE_DRIFT))
    }

    private fun getLocation(dragX: Float, dragY: Float, width: Int, height: Int): Int {
        // Checks run in this order, so a corner point such as (10, 10) counts as LEFT, not TOP.
        return when {
            dragX <= DRAG_FILE_DRIFT -> LEFT
            dragX > (width - DRAG_FILE_DRIFT) -> RIGHT
            dragY <= DRAG_FILE_DRIFT -> TOP
            dragY >= (height - DRAG_FILE_DRIFT) -> BOTTOM
            else -> mLocation
        }
    }

    /**
     * Holds one listener; a later registration replaces it.
     */
    fun registerRemoteFilePermissionListener(dragFilePermissionListener: RemoteFilePermissionListener) {
        this.mRemoteFilePermissionListener = dragFilePermissionListener
    }

    fun unRegisterRemoteFilePermissionListener() {
        this.mRemoteFilePermissionListener = null
    }

    /**
     * 发送拖拽回执
     *
     */
    private fun sendFileRebound() {
        // Sends a receipt with a fixed type and event code and an empty body; if serialising
        // fails, an empty string is sent.
        val dataTransInfo = DataTransferInfo()
        dataTransInfo.dateTransType = "fileNeg"
        dataTransInfo.dateTransEvent = "6001"
        dataTransInfo.dateTransMsgBody = HashMap()
        LogUtils.d(
            TAG,
            "sendFileRebound $dataTransInfo dataLength = ${dataTransInfo.toJson()?.length}"
        )
        DataTransManager.instance.sendData(dataTransInfo.toJson() ?: "")
    }


    /**
     *  接收文件拖拽成功BI上报
     *
     */
    fun receiveFileDragSuccessBi() {
        // Reports drag result 0 with file types taken from the received URIs and the time elapsed
        // since the drag started.
        val types = FileTransUtil.getFileTypes(mReceiveFileUriList)
        val duration: Long = SystemClock.elapsedRealtime() - mStartReceiveFileDragTime
        CommonUtils.uploadBiData(
            BiHelper.Builder(BaseApplication.getAppContext()).event("fileDragEvent")
                .logTag("2024120201").data("drag_result", 0)
                .data("drag_file_size", mFileTotalSize).data("drag_file_duration", duration)
                .data("drag_type", 1).data("drag_file_num", mFileNum)
                .data("drag_file_type", types)
                .data("data_connect_device_type", mDeviceType),
            "data_local_device_type"
        )
    }

    /**
     *  接收文件拖拽失败BI上报
     *
     */
    fun receiveFileDragFailBi(error: Int) {
        // Reports drag result 1 with the given error code; unlike the success report, it has no
        // file types.
        val duration: Long = SystemClock.elapsedRealtime() - mStartReceiveFileDragTime
        CommonUtils.uploadBiData(
            BiHelper.Builder(BaseApplication.getAppContext()).event("fileDragEvent")
                .logTag("2024120201")
                .data("drag_result", 1).data("drag_error_code", error)
                .data("drag_file_size", mFileTotalSize).data("drag_file_duration", duration)
                .data("drag_type", 1).data("drag_file_num", mFileNum)
                .data("data_connect_device_type", mDeviceType),
            "data_local_device_type"
        )
    }

    /**
     * Called once, while the instance is constructed. On each change to the visible tasks it reads
     * the regions again and moves every existing overlay whose task still has a region. Tasks that
     * newly appear get no overlay, and overlays of tasks that vanish are left in place. The layout
     * work runs in MainScope.
     */
    private fun getInfoChangeListener(): OplusTaskInfoChangeListener? {
        return try {
            object : OplusTaskInfoChangeListener() {
                override fun onVisibleTasksInfoChange(runningTaskInfo: MutableList<out RunningTaskInfo>?) {
                    super.onVisibleTasksInfoChange(runningTaskInfo)
                    LogUtils.d(TAG, "onVisibleTasksInfoChange")
                    MainScope().launch {
                        LogUtils.d(TAG, "updateViewLayout")
                        val newPocketStudioTaskRegion: Map<Int, Rect> =
                            FlexibleWindowManager.getInstance().getPocketStudioTaskRegion(0)
                        val taskList =
                            OplusActivityTaskManager.getInstance().getVisibleTasks(-1)
                        for (runningTaskInfo in taskList) {
                            val taskId = runningTaskInfo.taskId
                            val rect = newPocketStudioTaskRegion[taskId]
                            val mFloatingWindowsView = floatWindow[runningTaskInfo.taskId]
                            if (rect != null && mFloatingWindowsView != null && runningTaskInfo.topActivity?.packageName
                                    .equals(mActivity?.packageName).not()
                            ) {
                                floatTaskInfo[mFloatingWindowsView] = rect
                                val params =
                                    mFloatingWindowsView.layoutParams as WindowManager.LayoutParams
                                params.gravity = Gravity.TOP or Gravity.START
                                params.width = rect.width()
                                params.height = rect.height()
                                params.x = rect.left
                                params.y = rect.top
                                LogUtils.d(TAG, "position x = ${params.x} y= ${params.y}")
                                windowManager?.updateViewLayout(mFloatingWindowsView, params)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "getInfoChangeListener exception")
            return null
        }
    }

    /**
     * True within 500 ms of mReceiveStartTime; before any drop it is 0, so the result is false.
     */
    fun iSDelay500(): Boolean {
        if (System.currentTimeMillis() - mReceiveStartTime < TIME_500) {
            LogUtils.d(TAG, "return within 500ms")
            return true
        }
        return false
    }

    fun handleCellularRemindDialog() {
        // Called once the permission step is done, so the pending-permission flag is cleared
        // first.
        misDragFilePermissionCheck = false
        val isMobile = mActivity?.let {
            SettingsUtil.isMobileAvailable(
                it
            )
        }
        val isSelect = FileTransDialogUtil.getCellularRemindIsSelected()
        LogUtils.d(TAG, "isMobile $isMobile isSelect: $isSelect")
        // On mobile data with the reminder never chosen, the remote side is told and the dialog
        // decides. Otherwise the download starts at once; with no activity, isMobile is null and
        // the download starts.
        if (isMobile == true && !isSelect) {
            IpcManager.instance.remoteRequest(
                "PROCESSOR_TAG_FILE_DOWNLOAD",
                "rc_drag_cellular_remind_download_file",
                "",
                Bundle().apply {
                    putInt("task_id", receiveDragFileTaskId)
                }
            )
            showCellularRemindDialog(false)
        } else {
            isShowProgressCallback?.invoke(true)
            IpcManager.instance.remoteRequestAsync(
                "PROCESSOR_TAG_FILE_DOWNLOAD",
                "rc_start_download_file",
                "",
                Bundle().apply {
                    putInt("task_id", receiveDragFileTaskId)
                }
            )
        }
    }

    /**
     * Runs on the main thread and returns without a dialog if the activity is finishing or
     * destroyed, a dialog is already showing, mobile data is unavailable, or the reminder was
     * already chosen. A null activity does not stop it at the mobile check, since null is not
     * false.
     */
    private fun showCellularRemindDialog(isNetworkChange: Boolean) {
        MainScope().launch {
            if (mActivity?.isFinishing == true || mActivity?.isDestroyed == true) {
                LogUtils.d(TAG, "mActivity: finish")
                return@launch
            }
            if (mCellularRemindDialog?.isShowing == true) {
                LogUtils.d(TAG, "mCellularRemindDialog is show")
                return@launch
            }
            // 检测手机数据网络是否可用
            if (mActivity?.let { SettingsUtil.isMobileAvailable(it) } == false) {
                return@launch
            }
            val isSelect = FileTransDialogUtil.getCellularRemindIsSelected()
            LogUtils.d(TAG, "isSelect: $isSelect isNetworkChange：$isNetworkChange")
            // 已选择过流量提醒，不再弹窗
            if (isSelect) {
                return@launch
            }
            // After a network change, the download in progress is paused until the user chooses.
            if (isNetworkChange) {
                IpcManager.instance.remoteRequest(
                    "PROCESSOR_TAG_FILE_DOWNLOAD",
                    "rc_drag_cellular_remind_download_file",
                    "",
                    Bundle().apply {
                        putInt("task_id", receiveDragFileTaskId)
                    }
                )
                IpcManager.instance.remoteRequestAsync(
                    "PROCESSOR_TAG_FILE_DOWNLOAD",
                    "rc_pause_download_file",
                    "",
                    Bundle().apply {
                        putInt("task_id", receiveDragFileTaskId)
                    }
                )
            }
            // This local value shadows the mFileSizeStr field, which is left unchanged.
            val mFileSizeStr = FileTransUtil.formatFileSize(mFileTotalSize)
            mCellularRemindDialog = FileTransDialogUtil.showCellularRemindDialog(
                mActivity,
                mFileSizeStr,
                object : CellularTipsDialogListener {
                    override fun onCellularTipsDialogListener(
                        selectButton: Int,
                        isCellularTipsEnabled: Boolean
                    ) {
                        when (selectButton) {
                            SELECT_CANCEL -> {
                                // 取消接收
                                mDragMessage = null
                                ReceiveFileManager.instance.clearDragFileMessage()
                                // The cancel status tells the remote side whether the refusal came
                                // during a running transfer or before one started.
                                val code =
                                    if (ReceiveFileManager.instance.isFileTransferring())
                                        SunDataTransCode.DRAG_USER_REFUSE_TRANSFER
                                    else
                                        SunDataTransCode.DRAG_USER_REFUSE
                                receiveFileDragFailBi(0)
                                IpcManager.instance.remoteRequestAsync(
                                    "PROCESSOR_TAG_FILE_DOWNLOAD",
                                    "rc_cancel_download_file",
                                    "",
                                    Bundle().apply {
                                        putInt("task_id", receiveDragFileTaskId)
                                        putInt("cancel_download_status", code)
                                    }
                                )
                            }

                            SELECT_CONTINUE -> {
                                LogUtils.d(
                                    TAG,
                                    "isCellularTipsEnabled=$isCellularTipsEnabled"
                                )
                                // 继续下载
                                isShowProgressCallback?.invoke(true)
                                // Continue resumes a download that was paused for a network
                                // change; otherwise it starts the download that had not begun.
                                if (isNetworkChange) {
                                    IpcManager.instance.remoteRequestAsync(
                                        "PROCESSOR_TAG_FILE_DOWNLOAD",
                                        "rc_continue_download_file",
                                        "",
                                        Bundle().apply { putInt("task_id", receiveDragFileTaskId) }
                                    )
                                } else {
                                    IpcManager.instance.remoteRequestAsync(
                                        "PROCESSOR_TAG_FILE_DOWNLOAD",
                                        "rc_start_download_file",
                                        "",
                                        Bundle().apply { putInt("task_id", receiveDragFileTaskId) }
                                    )
                                }
                            }

                            else -> {
                                LogUtils.d(TAG, "onCellularTipsDialogListener warning")
                            }
                        }
                    }
                },
            )
        }
    }
}
