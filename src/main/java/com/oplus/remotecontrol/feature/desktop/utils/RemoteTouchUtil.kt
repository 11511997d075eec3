/*
 * Installs a listener on a TouchView that forwards each touch-gesture callback to a
 * GlSurfaceMaskLayer, so gestures recognised by the view act on the mask layer. The util keeps no
 * state of its own: the anonymous listener captures the layer reference passed in, and each
 * callback is a one-line pass-through with the same arguments. If the view is null, nothing is
 * registered. If the layer is null, the listener is still installed, but every event callback does
 * nothing and every getter returns null.
 */
package com.oplus.remotecontrol.feature.desktop.utils

import android.graphics.PointF
import android.graphics.Rect
import android.view.MotionEvent
import com.brivatia.sunlogin.manager.interfaces.ITouchViewListener
import com.brivatia.sunlogin.manager.opengl.GlSurfaceMaskLayer
import com.brivatia.sunlogin.manager.widget.TouchView

/**
 * RemoteTools功能, 用于对Sl远控SDK中TouchView监听的扩展
 */
object RemoteTouchUtil {
    /**
     * 接管TouchView的事件接口, 添加自定义事件处理
     */
    @JvmStatic
    fun handleTouchView(touchView: TouchView?, surfaceMaskLayer: GlSurfaceMaskLayer?) {
        // The layer is captured by the anonymous object, so this listener keeps acting on that
        // same layer instance for as long as the view holds it. Calling the method again with
        // another layer builds a new listener bound to that layer.
        touchView?.setTouchViewListener(object : ITouchViewListener {
            override fun onLeftClick(event: MotionEvent?) {
                surfaceMaskLayer?.onLeftClick(event)
            }

            override fun onRightClick(event: MotionEvent?) {
                surfaceMaskLayer?.onRightClick(event)
            }

            override fun onMouseMoving(x: Float, y: Float, distanceX: Float, distanceY: Float) {
                surfaceMaskLayer?.onMouseMoving(x, y, distanceX, distanceY)
            }

            override fun onActionDown(event: MotionEvent?) {
                surfaceMaskLayer?.onActionDown(event)
            }

            override fun onActionUp() {
                surfaceMaskLayer?.onActionUp()
            }

            override fun onDoubleFingerSwipeVertical(velocityY: Double, x: Int, y: Int) {
                surfaceMaskLayer?.onDoubleFingerSwipeVertical(velocityY, x, y)
            }

            override fun onDoubleFingerSwipeLand(velocityX: Double, x: Int, y: Int) {
                surfaceMaskLayer?.onDoubleFingerSwipeLand(velocityX, x, y)
            }

            override fun startDrag() {
                surfaceMaskLayer?.startDrag()
            }

            // The startDrag flag is forwarded unchanged; the listener does not track drag state
            // itself.
            override fun onDragMove(x: Float, y: Float, distanceX: Float, distanceY: Float, startDrag: Boolean) {
                surfaceMaskLayer?.onDragMove(x, y, distanceX, distanceY, startDrag)
            }

            override fun onScaleBegin() {
                surfaceMaskLayer?.onScaleBegin()
            }

            // The scale rectangle is passed through as received, without any conversion here.
            override fun onScaleEnd(scaleRect: Rect) {
                surfaceMaskLayer?.onScaleEnd(scaleRect)
            }

            // The view reports a two-finger lift, but the layer is notified through its
            // multi-finger handler. This is the only event callback that is forwarded under a
            // different name.
            override fun onDoubleFingerUp() {
                surfaceMaskLayer?.onMultiFingerUp()
            }

            override fun onUpdateDeskRect(rectF: Rect) {
                surfaceMaskLayer?.onUpdateDeskRect(rectF)
            }

            // A missing layer yields null here instead of throwing, so the view receives no scale
            // center in that case.
            override fun getScaleCenter(): PointF? {
                return surfaceMaskLayer?.scaleCenter
            }

            override fun onPressAndDrag(firstEvent: MotionEvent?, currentEvent: MotionEvent?, distanceX: Float, distanceY: Float) {
                surfaceMaskLayer?.onPressAndDrag(firstEvent, currentEvent, distanceX, distanceY)
            }

            override fun onThreeFingersHMove(direction: Boolean) {
                surfaceMaskLayer?.onThreeFingersHMove(direction)
            }

            override fun onThreeFingersVMove(direction: Boolean) {
                surfaceMaskLayer?.onThreeFingersVMove(direction)
            }

            override fun onFourFingersHMove(direction: Boolean) {
                surfaceMaskLayer?.onFourFingersHMove(direction)
            }

            override fun onFourFingersVMove(direction: Boolean) {
                surfaceMaskLayer?.onFourFingersVMove(direction)
            }

            // Both rect getters read the layer's properties at call time. Nothing is cached in the
            // listener, so each query reflects the layer's state at that moment.
            override fun onGetMaxRect(): Rect? {
                return surfaceMaskLayer?.maxRect
            }

            override fun onGetCurrentRect(): Rect? {
                return surfaceMaskLayer?.currentRect
            }

            override fun onDoubleFingerTap(location: PointF) {
                surfaceMaskLayer?.onDoubleFingerTap(location)
            }

            override fun onFourFingersPinch() {
                surfaceMaskLayer?.onFourFingersPinch()
            }

            override fun onFourFingersSpread() {
                surfaceMaskLayer?.onFourFingersSpread()
            }
        })
    }
}
