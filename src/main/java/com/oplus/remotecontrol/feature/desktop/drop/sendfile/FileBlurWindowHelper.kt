/*
 * Shows a full-screen overlay window that accepts a drag of files and passes the dropped content
 * URIs to a callback. The constructor inflates the layout, builds the window parameters, installs
 * the drag listener and sets up blur, so the helper is ready before the first showWindow call.
 * showWindow adds the view once; later calls only make it visible again. dragEnd hides the view at
 * once and removes it after a delay, unless showWindow cancels that job first. mIsAdd is the
 * shared record of whether the view is in the window manager, and a cross-window blur listener,
 * active while the view is attached, adjusts the background.
 */
package com.oplus.remotecontrol.feature.desktop.drop.sendfile

import android.content.ClipData
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewParent
import android.view.WindowManager
import android.widget.TextView
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.feature.filetransfer.R
import com.oplus.remotecontrol.feature.filetransfer.inter.DropFileCallBack
import java.lang.reflect.InvocationTargetException
import java.util.function.Consumer
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Suppress("PrivateApi")
class FileBlurWindowHelper(private val mContext: Context, private val deviceName: String, private val mDropFileCallBack: DropFileCallBack?) {
    private var mView: View? = null

    private lateinit var mLayoutParams: WindowManager.LayoutParams

    private var mWindowManager: WindowManager? = null

    /**
     * Set before addView in showWindow. hideWindow clears it even when removeView throws, so the
     * next showWindow adds the view again.
     */
    private var mIsAdd: Boolean = false

    private var mWindowBackgroundDrawable: Drawable? = null

    private var mBackgroundBlurRadius = 0

    private var mBackgroundCornersRadius = 0

    /**
     * The delayed removal started by dragEnd. showWindow cancels it, so a drag that comes back
     * within 200 ms keeps the same window.
     */
    private var mHideJob: Job? = null

    /**
     * Gathers every non-null URI from the clip items and skips items that carry no URI. For
     * example, a clip of three items where one has no URI gives the callback a list of two.
     * Nothing is sent when no URI is found.
     */
    private fun dropFile(event: DragEvent?) {
        val clipData = event?.clipData
        if (clipData == null || clipData.itemCount == 0) {
            LogUtils.d(TAG, "clipData is null")
            return
        }
        val list = mutableListOf<Uri>()
        val itemCount: Int = clipData.itemCount
        for (i in 0 until itemCount) {
            val item: ClipData.Item? = clipData.getItemAt(i)
            if (item != null) {
                val uri: Uri? = item.uri
                LogUtils.d(TAG, "uri $uri")
                if (uri != null) {
                    list.add(uri)
                }
            }
        }
        if (list.isNotEmpty()) {
            mDropFileCallBack?.dropFile(list)
        } else {
            LogUtils.d(TAG, "list is empty")
        }
    }

    init {
        LogUtils.d(TAG, "init")
        mWindowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        // Inflated without a parent because the view becomes the root of its own window when
        // showWindow adds it.
        mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_blur_view, null, false)
        val dropTips = mView?.findViewById<TextView?>(R.id.drop_tips)
        val tipsText = mContext.getString(R.string.remote_control_drop_tips_from_phone, deviceName)
        dropTips?.text = tipsText
        // A full-screen attached dialog window that never takes focus and lets touches outside it
        // reach the windows behind. The transparent pixel format lets the blur and the translucent
        // background show through.
        mLayoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                    WindowManager.LayoutParams.FLAG_SPLIT_TOUCH or
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            PixelFormat.TRANSPARENT
        )
        // Drawing into the cutout and fitting no inset types lets the overlay cover the whole
        // display, status and navigation bar areas included.
        mLayoutParams.layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
        mLayoutParams.setFitInsetsTypes(0)
        mLayoutParams?.title = TAG

        // Returning true for every action, ACTION_DRAG_STARTED included, keeps the view receiving
        // the rest of the drag. On drop, the window is removed before the URIs are read; the event
        // still holds its clip data, so the order does not lose the files.
        mView?.setOnDragListener { _, event ->
            LogUtils.d(TAG, "OnDragListener  ${event.action}")
            when (event.action) {
                DragEvent.ACTION_DRAG_EXITED -> {
                    hideWindow()
                }

                DragEvent.ACTION_DROP -> {
                    hideWindow()
                    dropFile(event)
                }
                else -> {}
            }
            true
        }

        initBlur()
    }

    @Suppress("LongLine")
    private fun getBackgroundBlurDrawableByReflect(o: Any): Drawable? {
        LogUtils.d(TAG, "getBackgroundBlurDrawableByReflect ")
        var drawable1: Drawable? = null
        try {
            val createMethod = o.javaClass.getDeclaredMethod("createBackgroundBlurDrawable")
            createMethod.isAccessible = true
            drawable1 = createMethod.invoke(o) as Drawable
            val setBlurRadiusMethod = drawable1.javaClass.getDeclaredMethod("setBlurRadius", Int::class.javaPrimitiveType)
            setBlurRadiusMethod?.isAccessible = true
            setBlurRadiusMethod?.invoke(drawable1, mBackgroundBlurRadius)
            val setCornerRadiusMethod = drawable1.javaClass.getDeclaredMethod("setCornerRadius", Float::class.javaPrimitiveType)
            setCornerRadiusMethod.isAccessible = true
            setCornerRadiusMethod.invoke(drawable1, mBackgroundCornersRadius)
        } catch (e: IllegalAccessException) {
            LogUtils.d(TAG, "IllegalAccessException $e")
        } catch (e: IllegalArgumentException) {
            LogUtils.d(TAG, "IllegalArgumentException $e")
        } catch (e: InvocationTargetException) {
            LogUtils.d(TAG, "InvocationTargetException $e")
        } catch (e: NoSuchMethodException) {
            LogUtils.d(TAG, "NoSuchMethodException $e")
        }
        return drawable1
    }

    /**
     * Acts only when the view is marked as added, so the second of two calls (drag exit or drop,
     * then the delayed job from dragEnd) does nothing.
     */
    private fun hideWindow() {
        LogUtils.d(TAG, "hideWindow $mIsAdd")
        try {
            if (mIsAdd) {
                mWindowManager?.removeView(mView)
                mIsAdd = false
            }
        } catch (e: Exception) {
            LogUtils.d(TAG, "hideWindow e ${e.message}")
            mIsAdd = false
        }
    }

    /**
     * Must run after mView is inflated, since it sets that view's background and registers the
     * attach listener on it.
     */
    private fun initBlur() {
        LogUtils.d(TAG, "initBlur ")
        mBackgroundBlurRadius = BLUR_RADIUS
        mBackgroundCornersRadius = CORNERS_RADIUS
        mWindowBackgroundDrawable = mContext.getDrawable(R.drawable.window_background)
        mView?.background = mWindowBackgroundDrawable
        setupWindowBlurListener()
    }

    private fun setBackgroundBlurRadius(decorView: View?) {
        if (decorView == null) {
            return
        }
        // The decor view's parent is the window's view root, which supplies the blur drawable.
        // Before the view is attached there is no parent, so the background stays unchanged.
        val viewRootImpl: ViewParent? = decorView.parent ?: return
        // Layers the cross-window blur drawable under the window background drawable.
        val crossBlurDrawable: Drawable? = getBackgroundBlurDrawableByReflect(viewRootImpl!!)
        val decorViewDrawable: Drawable? = mWindowBackgroundDrawable
        val newLayerDrawable: LayerDrawable = LayerDrawable(arrayOf(crossBlurDrawable, decorViewDrawable))
        decorView.background = newLayerDrawable
    }

    /**
     * The listener is registered when the view is attached and removed when it is detached. The
     * window manager therefore holds it only while the overlay is on screen.
     */
    private fun setupWindowBlurListener() {
        val windowBlurEnabledListener = Consumer<Boolean> { blurEnabled ->
            updateWindowForBlurs(blurEnabled)
        }
        mView?.addOnAttachStateChangeListener(
            object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    mWindowManager?.addCrossWindowBlurEnabledListener(windowBlurEnabledListener)
                }

                override fun onViewDetachedFromWindow(view: View) {
                    mWindowManager?.removeCrossWindowBlurEnabledListener(windowBlurEnabledListener)
                }
            }
        )
    }

    /**
     * With blur on, an alpha of 170 out of 255 leaves the background about two-thirds opaque, so
     * the blur shows through. With blur off, 255 makes it fully opaque. The blur layer is rebuilt
     * on every change.
     */
    private fun updateWindowForBlurs(blursEnabled: Boolean) {
        val alpha = if (blursEnabled) ALPHA_WITH_BLUR else ALPHA_NO_BLUR
        mWindowBackgroundDrawable?.alpha = alpha
        setBackgroundBlurRadius(mView)
    }

    /**
     * The view disappears at once, but the window is removed 200 ms later on the main thread. Each
     * call makes a new MainScope and keeps its job, so showWindow can cancel the removal.
     */
    fun dragEnd() {
        LogUtils.d(TAG, "dragEnd $mIsAdd")
        mView?.visibility = View.GONE
        if (mIsAdd) {
            mHideJob = MainScope().launch {
                delay(TIME_200)
                hideWindow()
            }
        }
    }

    /**
     * While the view is added, this only restores the visibility that dragEnd cleared, so the view
     * is never added twice.
     */
    fun showWindow() {
        try {
            LogUtils.d(TAG, "showWindow")
            mHideJob?.cancel()
            if (mIsAdd) {
                LogUtils.d(TAG, "windowManager isAddView")
                mView?.visibility = View.VISIBLE
                return
            }
            mIsAdd = true
            mView?.visibility = View.VISIBLE
            mWindowManager?.addView(mView, mLayoutParams)
        } catch (e: IllegalStateException) {
            LogUtils.d(TAG, "IllegalStateException e ${e.message}")
        }
    }

    companion object {
        private const val TAG = "FileBlurWindowHelper"

        private const val ALPHA_NO_BLUR = 255

        private const val ALPHA_WITH_BLUR = 170

        private const val BLUR_RADIUS = 40

        private const val CORNERS_RADIUS = 0

        private const val TIME_200 = 200L
    }
}
