/*
 * Simulates a drag of files from this app into another app on the same screen. dragMoveToThirdApp
 * stores the target app details and file URIs in fields, then hands off to dragAndDrop. On the
 * main thread, dragAndDrop adds a transparent 200 px overlay window at screen centre and builds
 * ClipData. After a short delay, imitateDragAndDrop injects a touch-down, starts a global system
 * drag from the overlay and injects a move to the target point. The drag ends either through the
 * overlay's ACTION_DRAG_ENDED listener or through a 1000 ms watchdog; both restore the desktop
 * view and blur window and remove the overlay.
 */
package com.oplus.remotecontrol.feature.desktop.drop

import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.util.DisplayMetrics
import android.view.DragEvent
import android.view.Gravity
import android.view.InputDevice
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.CommonUtils
import com.oplus.remotecontrol.feature.desktop.drop.sendfile.FileBlurWindowHelper
import com.oplus.remotecontrol.feature.filetransfer.R
import com.oplus.remotecontrol.feature.filetransfer.utils.FileTransDialogUtil
import com.oplus.remotecontrol.feature.filetransfer.utils.InputUtil
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every field holds state from the latest dragMoveToThirdApp call, so a second call before the
 * first drag ends overwrites what the listener and watchdog read.
 */
class DragMoveToThirdAppHelper(val activity: Activity) {
    companion object {
        private const val LAYOUT_VALUE_200 = 200
        private const val TAG = "dragMoveToThirdAppHelper"
        private const val START_POINT_X = -100F
        /**
         * Centres the 200 px overlay: on a 1080-pixel-wide screen, x = 1080 / 2 - 100 = 440, so
         * the window spans 440 to 640.
         */
        private const val DRAG_VALUE = 100F
        private const val DRAG_DIVIDE = 2F
        private const val DRAG_DELAY = 100L
        /**
         * Watchdog delay, counted from when startDragAndDrop returns, not from the end of the
         * injected move.
         */
        private const val TIME_OUT = 1000L
        private const val SEND_DURATION = 10
    }

    /**
     * Reset to false on each dragMoveToThirdApp call; set to true only on ACTION_DRAG_ENDED; read
     * by the watchdog to decide whether it still has to clean up.
     */
    private var mIsDragResult = false
    private var mDeviceName = ""
    private var mTargetAppName = ""
    private var mTargetPackageName = ""
    /**
     * Kept only so the drag-end and watchdog paths can pass it, with mBlurWindowHelper, to
     * recoverDragToMac.
     */
    private var mDesktopView: View? = null
    /**
     * Its size picks the plural form of the result toast.
     */
    private var mUriPathList = mutableListOf<String>()
    private var mDragX = 0F
    private var mDragY = 0F
    private var mBlurWindowHelper: FileBlurWindowHelper? = null
    /**
     * Background scope for the input injection, so the touch events are not sent from the main
     * thread.
     */
    private val scope = CommonUtils.createScope(TAG, SupervisorJob() + Dispatchers.Default)

    /**
     * from and start are the x and y where the touch goes down. The view must be created and added
     * on the main thread, so the work runs in MainScope. With an empty list, clipData is null and
     * no drag is posted.
     */
    private fun dragAndDrop(uriList: List<String>, from: Float, start: Float, endX: Float, endY: Float) {
        MainScope().launch {
            // 初始化dragView
            val dragView = initDragView()
            LogUtils.d(TAG, "dragAndDrop")
            val clipData = processClipData(uriList)
            clipData?.let {
                // 延迟后模拟拖拽
                dragView.postDelayed({
                    imitateDragAndDrop(it, dragView, from, start, endX, endY)
                }, DRAG_DELAY)
            }
        }
    }

    /**
     * Order matters: the down lands first, withContext waits until the drag has started on the
     * main thread, and only then does moveView carry the pointer from (from, start) to (endX,
     * endY).
     */
    private fun imitateDragAndDrop(clipData: ClipData, dragView: ImageView, from: Float, start: Float, endX: Float, endY: Float) {
        scope.launch {
            // 在起始点下发down动作
            InputUtil.getInstance().sendDown(InputDevice.SOURCE_TOUCHSCREEN, from, start)
            // 在主线程开始拖拽
            withContext(Dispatchers.Main) {
                startDragAndDrop(
                    clipData,
                    dragView
                )
            }
            InputUtil.getInstance().moveView(InputDevice.SOURCE_TOUCHSCREEN, from, start, endX, endY, SEND_DURATION)
        }
    }

    /**
     * Must run on the main thread. The ImageView has no image, so the drag shadow is invisible.
     * TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission.
     */
    private fun initDragView(): ImageView {
        LogUtils.d(TAG, "initDragView ")
        // 获取屏幕信息
        val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(outMetrics)
        val widthPixels = outMetrics.widthPixels
        val heightPixels = outMetrics.heightPixels
        // 创建一个ImageView
        val dragView = ImageView(activity).apply {
            layoutParams = ViewGroup.LayoutParams(LAYOUT_VALUE_200, LAYOUT_VALUE_200)
            visibility = View.VISIBLE
        }
        // 设置WindowManager.LayoutParams用于添加dragView
        val wl = WindowManager.LayoutParams().apply {
            // 置于最上层
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            // 定位至屏幕左上角
            gravity = Gravity.START or Gravity.TOP
            width = LAYOUT_VALUE_200
            height = LAYOUT_VALUE_200
            format = PixelFormat.RGBA_8888
            // 不获取焦点，布局不受屏幕限制，可显示在锁屏之上
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                WindowManager.LayoutParams.FLAG_FULLSCREEN or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            // 置于屏幕中央
            x = (widthPixels / DRAG_DIVIDE - DRAG_VALUE).toInt()
            y = (heightPixels / DRAG_DIVIDE - DRAG_VALUE).toInt()
        }
        (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(dragView, wl)
        // 设置onDrag方法，dragView收到拖拽事件
        setOnDragListener(dragView)
        return dragView
    }

    /**
     * MIME types are looked up per URI in the same order as the items; an unknown type stays null
     * in the array. Each URI is also granted read and write access for mTargetPackageName before
     * the drag starts. Returns null only for an empty list.
     */
    private fun processClipData(uriList: List<String>): ClipData? {
        val mimeType = arrayOfNulls<String>(uriList.size)
        for (index in uriList.indices) {
            mimeType[index] = activity.contentResolver.getType(Uri.parse(uriList[index]))
        }

        val clipDescription = ClipDescription("", mimeType).apply {
            extras = PersistableBundle(1)
        }
        LogUtils.d(TAG, "processClipData $uriList")
        val itemList = mutableListOf<ClipData.Item>()
        // 遍历获取entry的uri
        for (uri in uriList) {
            itemList.add(ClipData.Item(Uri.parse(uri)))
            // 授权
            activity.grantUriPermission(mTargetPackageName, Uri.parse(uri), Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        // ClipData为第一个item的数据，多文件时调用addItem()。
        if (itemList.size > 0) {
            // For three URIs, item 0 builds the ClipData and the loop adds items 1 and 2.
            val clipData = ClipData(clipDescription, itemList[0])
            // 添加剩余item
            for (i in 1 until itemList.size) {
                clipData.addItem(itemList[i])
            }
            return clipData
        }
        return null
    }

    private fun setOnDragListener(dragView: ImageView) {
        // Only ACTION_DRAG_ENDED is handled. Returning false for every event, including
        // ACTION_DRAG_STARTED, keeps the overlay from accepting a drop itself.
        dragView.setOnDragListener { view: View, dragEvent: DragEvent ->
            when (dragEvent.action) {
                DragEvent.ACTION_DRAG_ENDED -> {
                    // Set before cleanup so that the watchdog, when it wakes, skips its own
                    // removeView and recoverDragToMac.
                    mIsDragResult = true
                    LogUtils.i(TAG, "ACTION_DRAG_ENDED removeView ${dragEvent.result}")
                    FileDragManagerWrapper.instance.recoverDragToMac(mDesktopView, mBlurWindowHelper)
                    (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(view)
                    // 上报拖控成功
                    FileDragManagerWrapper.instance.receiveFileDragSuccessBi()

                    // result is true only when the receiving window accepted the drop. Both
                    // branches show a toast pluralised by file count; the success text also takes
                    // the target app name.
                    if (dragEvent.result) {
                        // 拖拽成功后提示拖拽结果
                        val dragCompleteToast = activity.resources.getQuantityString(
                            R.plurals.remote_control_drag_success,
                            mUriPathList.size,
                            mTargetAppName
                        )
                        FileTransDialogUtil.showCompleteToast(
                            activity,
                            dragCompleteToast,
                            activity.getString(R.string.remote_control_review_file_snackbar_check)
                        )
                    } else {
                        // 拖拽不支持的平台下提示
                        val toastText = activity.resources.getQuantityString(
                            R.plurals.remote_control_un_support_drag_toast,
                            mUriPathList.size
                        )
                        FileTransDialogUtil.showCompleteToast(activity, toastText, activity.getString(R.string.remote_control_review_file_snackbar_check))
                    }
                }
                else -> {
                }
            }
            false
        }
    }

    /**
     * DRAG_FLAG_GLOBAL lets the drag reach other apps' windows, and DRAG_FLAG_GLOBAL_URI_READ
     * grants the receiver read access to the URIs in data. The shadow builder only defers to
     * super, so the shadow takes the view's 200 px size.
     */
    internal fun startDragAndDrop(data: ClipData, iconView: ImageView) {
        LogUtils.d(TAG, "startDragAndDrop")
        iconView.startDragAndDrop(
            data,
            object : View.DragShadowBuilder(iconView) {
                override fun onProvideShadowMetrics(shadowSize: Point, shadowTouchPoint: Point) {
                    super.onProvideShadowMetrics(shadowSize, shadowTouchPoint)
                }
            },
            null,
            View.DRAG_FLAG_GLOBAL or View.DRAG_FLAG_GLOBAL_URI_READ
        )
        // 开启协程定时检查是否触发了拖拽
        GlobalScope.launch {
            // timeout时间为1000ms
            delay(TIME_OUT)
            try {
                // No ACTION_DRAG_ENDED within 1000 ms means the drag never completed, so the
                // desktop state is restored and the overlay removed here.
                if (!mIsDragResult) {
                    FileDragManagerWrapper.instance.recoverDragToMac(mDesktopView, mBlurWindowHelper)
                    (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(iconView)
                }
            } catch (e: IllegalArgumentException) {
                // WindowManager.removeView throws IllegalArgumentException when the view is no
                // longer attached; the exception is caught and only logged.
                LogUtils.e(TAG, "IllegalArgumentException")
            }
        }
    }

    /**
     * Reads the bundle keys targetAppPackage, DragTargetX, DragTargetY, DeviceName and
     * targetAppName; missing strings become empty and missing floats become 0.
     */
    fun dragMoveToThirdApp(bundle: Bundle, mDesktopView: View?, mBlurWindowHelper: FileBlurWindowHelper?, filesList: List<String>) {
        mIsDragResult = false
        // 移除桌面view的拖拽监听
        this.mDesktopView = mDesktopView
        // The desktop view stops receiving drag events while the simulated drag runs.
        mDesktopView?.setOnDragListener(null)

        // 获取目标app信息
        mTargetPackageName = bundle.getString("targetAppPackage") ?: ""
        mDragX = bundle.getFloat("DragTargetX")
        mDragY = bundle.getFloat("DragTargetY")
        this.mBlurWindowHelper = mBlurWindowHelper

        mDeviceName = bundle.getString("DeviceName") ?: ""
        // 拖拽结果提示的信息
        mTargetAppName = bundle.getString("targetAppName") ?: ""

        // 获取uri列表
        mUriPathList = filesList.toMutableList()
        LogUtils.d(TAG, "dragMoveToThirdApp $filesList $mDragX $mDragY")
        // 获取屏幕信息
        val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(outMetrics)
        val width = outMetrics.widthPixels
        val height = outMetrics.heightPixels
        LogUtils.d(TAG, "dragMoveToThirdApp $width $height")

        // 在子线程中开始拖拽逻辑
        val executor = Executors.newSingleThreadExecutor()
        // The drag starts at the screen centre, which is also the overlay's centre: on 1080 x
        // 2400, the start is (540, 1200) and the overlay spans 440 to 640 by 1100 to 1300.
        executor.execute {
            // 模拟拖拽执行
            dragAndDrop(filesList, width / DRAG_DIVIDE, height / DRAG_DIVIDE, mDragX, mDragY)
        }
        // shutdown still lets the queued task run, then the single thread exits; each call creates
        // its own executor.
        executor.shutdown()
    }
}
