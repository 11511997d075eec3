/*
 * Declares the operations that turn local cursor input into remote desktop actions: press and
 * release clicks chosen by isUp, relative moves, wheel gestures on the scroll circle, edge
 * alignment of the desktop view, and the move height. Every call is handed the desktop view and
 * cursor window, so an implementation only keeps its own gesture state between calls.
 */
package com.oplus.remotecontrol.feature.desktop.mouse

import android.content.Context
import android.view.MotionEvent

import com.oplus.remotecontrol.mouse.view.CircleScroll
import com.oplus.remotecontrol.mouse.view.CustomMouseWindow
import com.brivatia.sunlogin.manager.opengl.GlSurfaceMaskLayer

/**
 * 远程鼠标操作接口
 */
interface IRemoteMouseCase {
    /**
     * isUp selects the release (true) or the press (false), so a full click takes two calls.
     */
    fun doMouseDoubleLeftClicCase(
        isUp: Boolean,
        mDesktopView: GlSurfaceMaskLayer,
        mMouse: CustomMouseWindow
    )

    fun doMouseLeftClickCase(
        isUp: Boolean,
        mDesktopView: GlSurfaceMaskLayer,
        mMouse: CustomMouseWindow
    )

    fun doMouseMoveCase(
        context: Context,
        mDesktopView: GlSurfaceMaskLayer,
        mMouse: CustomMouseWindow,
        x: Float,
        y: Float
    )

    fun doMouseRightClickCase(
        isUp: Boolean,
        mDesktopView: GlSurfaceMaskLayer,
        mMouse: CustomMouseWindow
    )

    /**
     * event is the raw touch on the scroll circle; wheel direction comes from how its rawY changes
     * between calls.
     */
    fun doMouseScollerCase(
        context: Context,
        mDesktopView: GlSurfaceMaskLayer,
        mMouse: CustomMouseWindow,
        mRemoteCircle: CircleScroll,
        event: MotionEvent
    )

    fun doMouseSideCase(
        context: Context,
        mDesktopView: GlSurfaceMaskLayer,
        mMouse: CustomMouseWindow,
        isFinished: Boolean
    )

    fun setMouseMoveHeight(mouseMoveHeight: Int, mMouse: CustomMouseWindow)
}
