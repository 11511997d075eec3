package com.oplus.remotecontrol.feature.filetransfer.utils

import android.hardware.input.InputManager
import android.os.SystemClock
import android.view.InputEvent
import android.view.MotionEvent
import android.view.View
import com.oplus.remotecontrol.core.common.log.LogUtils
import kotlinx.coroutines.delay

/**
 * Touches made by the app: a tap on one of its views, and a press and move injected into the
 * system, which the drag of a received file into another app rides on. Injecting into other apps
 * needs the system's INJECT_EVENTS permission; without it the events are dropped and logged.
 */
class InputUtil private constructor() {

    private var downTime = 0L

    /** A tap (down and up) on the view, ending any touch it still tracks. */
    fun simulateTouchEvent(view: View) {
        val now = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val y = view.height / 2f
        MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0).let {
            view.dispatchTouchEvent(it)
            it.recycle()
        }
        MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0).let {
            view.dispatchTouchEvent(it)
            it.recycle()
        }
    }

    fun sendDown(source: Int, x: Float, y: Float) {
        downTime = SystemClock.uptimeMillis()
        inject(MotionEvent.ACTION_DOWN, source, x, y)
    }

    /** Moves the pressed finger from one point to another in steps over durationMs, then lifts it. */
    suspend fun moveView(source: Int, fromX: Float, fromY: Float, toX: Float, toY: Float, durationMs: Int) {
        val steps = (durationMs / STEP_MS).toInt().coerceAtLeast(1)
        for (i in 1..steps) {
            delay(STEP_MS)
            inject(MotionEvent.ACTION_MOVE, source, fromX + (toX - fromX) * i / steps, fromY + (toY - fromY) * i / steps)
        }
        inject(MotionEvent.ACTION_UP, source, toX, toY)
    }

    private fun inject(action: Int, source: Int, x: Float, y: Float) {
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
        event.source = source
        try {
            InputManager::class.java
                .getMethod("injectInputEvent", InputEvent::class.java, Int::class.javaPrimitiveType)
                .invoke(InputManager::class.java.getMethod("getInstance").invoke(null), event, 0)
        } catch (e: ReflectiveOperationException) {
            LogUtils.w(TAG, "inject $action failed: $e")
        } catch (e: SecurityException) {
            LogUtils.w(TAG, "inject $action not allowed: $e")
        } finally {
            event.recycle()
        }
    }

    companion object {
        private const val TAG = "InputUtil"
        private const val STEP_MS = 16L

        @JvmField
        val instance = InputUtil()

        @JvmStatic
        fun getInstance() = instance
    }
}
