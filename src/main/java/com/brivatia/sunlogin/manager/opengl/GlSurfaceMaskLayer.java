/*
 * Turns local touch, mouse, keyboard and input-method events into remote desktop input on a
 * RemoteDesktopJni, and acts as a transparent TextView laid over the GL surface that shows the
 * remote image. Raw events go to the gesture detectors built in _init, which call back into the
 * listener methods here; those map view coordinates to remote pixels with transformPointToDesktop
 * and send button, move, wheel, touch and multi-finger messages. mDesktopRect holds where the
 * remote image sits in view space, and updateDesktopRect(Rect) rebuilds the view-to-desktop
 * matrices from it and pushes it to the surface view and the scale animator. mMode (touch or mouse
 * cursor) and mCoordinateMode (absolute or relative) choose the route each gesture takes, and in
 * mouse mode a cursor drawable is painted at mCursorPoint. A JNI object must be set through
 * setDesktopJni or setDesktopPluginManager before input arrives, and onLayout does nothing until
 * the desktop size is known and drawFirstFrame(true) has been called.
 */
package com.brivatia.sunlogin.manager.opengl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivatia.desktop.R;
import com.brivatia.sunlogin.manager.DesktopPluginManager;
import com.brivatia.sunlogin.manager.bean.MultiTouchItem;
import com.brivatia.sunlogin.manager.bean.PointItem;
import com.brivatia.sunlogin.manager.encode.listener.IViewPortSizeListener;
import com.brivatia.sunlogin.manager.entity.KeyMapping;
import com.brivatia.sunlogin.manager.input.OrayInputConnection;
import com.brivatia.sunlogin.manager.input.listener.IInputIInfoListener;
import com.brivatia.sunlogin.manager.interfaces.IDoubleFingerListener;
import com.brivatia.sunlogin.manager.interfaces.IDragEventListener;
import com.brivatia.sunlogin.manager.interfaces.IFourFingerListener;
import com.brivatia.sunlogin.manager.interfaces.ISingleFingerListener;
import com.brivatia.sunlogin.manager.interfaces.IThreeFingerListener;
import com.brivatia.sunlogin.manager.interfaces.MultiFingerSwipeListener;
import com.brivatia.sunlogin.manager.scale.AdjustCalculateUtils;
import com.brivatia.sunlogin.manager.scale.RectOperation;
import com.brivatia.sunlogin.manager.scale.TouchScaleAnimUtils;
import com.brivatia.sunlogin.manager.scale.listener.IAnimationListener;
import com.brivatia.sunlogin.manager.scale.listener.ICalculateInterceptListener;
import com.brivatia.sunlogin.manager.scale.listener.IScaleGestureListener;
import com.brivatia.sunlogin.manager.util.DisplayUtils;
import com.brivatia.sunlogin.manager.util.PlatformUtils;
import com.brivatia.sunlogin.manager.util.PointerIconUtils;
import com.brivatia.sunlogin.manager.util.VibratorUtils;
import com.brivatia.sunlogin.manager.widget.CustomizeMultiFingerGestureDetector;
import com.brivatia.sunlogin.manager.widget.CustomizeSingleGestureDetector;
import com.brivatia.sunlogin.manager.widget.MultiFingerEvent;
import com.brivatia.sunlogin.manager.widget.RelativeModeGestureDetector;
import com.brivatia.sunlogin.manager.widget.RemoteDesktopSurfaceView;
import com.brivatia.sunlogin.plugin.remotedesktop.RemoteDesktopJni;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the detector and surface callback interfaces so that the detectors created in _init,
 * the scale animator and the surface view can call straight back into this view.
 */
public class GlSurfaceMaskLayer extends TextView implements IInputIInfoListener, IScaleGestureListener,
        CustomizeSingleGestureDetector.OnCursorGestureListener, MultiFingerSwipeListener , RelativeModeGestureDetector.OnCursorGestureListener ,IViewPortSizeListener, MultiFingerEvent.MultiEventListener  {
    private static final String TAG = GlSurfaceMaskLayer.class.getSimpleName();
    /**
     * Pixel slack added to the 1/8 and 7/8 edge bands in moveCursor, so edge panning starts 20 px
     * before the cursor reaches those bands.
     */
    private static final int MOVE_DESK_SLOG = 20;
    /**
     * Static, so it is shared by every instance and rewritten with the pixel value of 50 dp each
     * time _init runs; isRebound uses it as the snap tolerance.
     */
    private static int MIN_REBOUND_OFFSET;
    /**
     * Values of mCoordinateMode; isRelMode tests for REL_MODE, and relative mode sends mouse
     * deltas instead of absolute positions.
     */
    public static final int ABS_MODE = 0;
    public static final int REL_MODE = 1;
    /**
     * Values of mMode: in MODE_MOUSE a local cursor is drawn and moved by finger deltas, while in
     * MODE_TOUCH finger positions are sent directly.
     */
    public static final int MODE_MOUSE = 1;
    public static final int MODE_TOUCH = 2;
    /**
     * The mode last passed to switchTouchMode without ignoreStoreMode; switchRelativeMode(false)
     * switches back to it.
     */
    private int lastMode;

    /**
     * A copy of the latest generic motion event, made with MotionEvent.obtain and recycled when
     * replaced; onKeyDown and onKeyUp use its position for the right button they emulate from a
     * mouse back key.
     */
    private MotionEvent genericMotionEvent;

    /**
     * Called from notifyBitmapSize, which runs on the main-looper handler after
     * updateDesktopRect(int, int) records a new desktop size.
     */
    public interface OnGetBitmapSizeListener {
        void onGetBitmapSize(float w, float h);
    }

    public interface OnSingleTapListener {
        void onSingleTap(MotionEvent e);
    }

    private OnGetBitmapSizeListener onGetBitmapSizeListener;

    /**
     * The two keyboard heights are summed by getKeyboardViewHeight and taken off the usable
     * container height in moveCursor and scrollDesktop.
     */
    private int keyboardHeight = 0;
    private int keyboardViewHeight = 0;
    /**
     * Remote desktop size in remote pixels; updateDesktopRect(Rect) uses it as the source
     * rectangle of mMatrix.
     */
    private int mDesktopWidth;
    private int mDesktopHeight;
    private int mMode = MODE_TOUCH;
    private int mCoordinateMode = ABS_MODE;
    /**
     * True while no moveDesktopView loop is scheduled; it stops a second loop from starting.
     */
    private boolean moveEnd = true;
    /**
     * True from the first drag event until release; while set, onMouseMoving sends pointer moves
     * instead of panning the desktop.
     */
    private boolean onDragging = false;
    /**
     * When set, the repeating task in moveDesktopView stops at its next run.
     */
    private boolean stopMoveDesktop = false;
    /**
     * When set, isControlMode returns false, so taps, long presses, double taps, key-driven right
     * clicks and generic-motion scrolling send nothing.
     */
    private boolean interceptTouch = false;
    /**
     * When set, onTouchEvent skips the single-finger detector but still reports the event as
     * handled.
     */
    private boolean interceptKeyboardTouch = false;
    /**
     * When set, taps, long presses and the mouse back key send no clicks, even in control mode.
     */
    private boolean interceptSingleTap = false;

    private RemoteDesktopSurfaceView surfaceView;
    private IDragEventListener dragEventListener;

    /**
     * Drag with the cursor in mouse mode: the first call presses the left button at the mapped
     * cursor and remembers the cursor in downPoint, later calls move the pointer, and the call
     * with isEnd releases the button. If the cursor is outside mDesktopRect no button or move is
     * sent, but onMouseMoving still runs so the cursor keeps following the finger.
     */
    @Override
    public void onDragMove(float x, float y, float dx, float dy, boolean isEnd) {
        float[] point = temp2;
        point[0] = mCursorPoint.x;
        point[1] = mCursorPoint.y;
        if (transformPointToDesktop(point)) {
            if (isFirstDrag) {
                onDragging = true;
                isFirstDrag = false;
                downPoint.set(mCursorPoint.x, mCursorPoint.y);
                SendMouseLBDown("", (int) point[0], (int) point[1], true);
                invalidate();
            } else if (isEnd) { //抬手时
                // When the cursor was clamped at a visible edge during the drag (outScreen), the
                // remote pointer is first moved back to where the drag started, and the release
                // below is then sent at that same position.
                if (onDragging && outScreen && MODE_MOUSE == mMode) {
                    point[0] = (int) downPoint.x;
                    point[1] = (int) downPoint.y;
                    transformPointToDesktop(point);
                    SendMouseMove("", (int) point[0], (int) point[1], true);
                }
                // Resetting isFirstDrag here is what lets the next drag start with a fresh button
                // press.
                isFirstDrag = true;
                onDragging = false;
                SendMouseLBUp("", (int) point[0], (int) point[1], true);
                invalidate();
                onCancelDragMove();
            } else {
                SendMouseMove("", (int) point[0], (int) point[1], true);
            }
        }
        onMouseMoving(x, y, dx, dy);
    }

    /**
     * The Send* wrappers below forward one remote mouse or gesture message each to mJNI and return
     * its result; mJNI must already be set.
     */
    public boolean SendMouseLBDown(String param, int x, int y, boolean isAbsolute) {
        Log.d(TAG, "SendMouseLBDown: ");
        return mJNI.SendMouseLBDown(param, x, y, isAbsolute);
    }

    public boolean SendMouseLBUp(String param, int x, int y, boolean isAbsolute) {
        Log.d(TAG, "SendMouseLBUp: ");
        return mJNI.SendMouseLBUp(param, x, y, isAbsolute);
    }

    public boolean SendMouseRBDown(String param, int x, int y, boolean isAbsolute) {
        Log.d(TAG, "SendMouseRBDown: ");
        return mJNI.SendMouseRBDown(param, x, y, isAbsolute);
    }

    public boolean SendMouseRBUp(String param, int x, int y, boolean isAbsolute) {
        Log.d(TAG, "SendMouseRBUp: ");
        return mJNI.SendMouseRBUp(param, x, y, isAbsolute);
    }

    public boolean SendMouseMBDown(String param, int x, int y, boolean isAbsolute) {
        Log.d(TAG, "SendMouseMBDown: ");
        return mJNI.SendMouseMBDown(param, x, y, isAbsolute);
    }

    public boolean SendMouseMBUp(String param, int x, int y, boolean isAbsolute) {
        Log.d(TAG, "SendMouseMBUp: ");
        return mJNI.SendMouseMBUp(param, x, y, isAbsolute);
    }

    /**
     * Horizontal wheel; unlike SendMouseWheel, the delta is passed through without any
     * platform-based sign change.
     */
    public boolean SendMouseHWheel(String param, int dx, int dy, int wheel, boolean isAbsolute) {
        return mJNI.SendMouseHWheel(param, dx, dy, wheel, isAbsolute);
    }

    /**
     * Places the remote pointer without pressing anything; the wheel helpers call it before every
     * wheel message.
     */
    public boolean SendMouseHover(String param, int x, int y, boolean isAbsolute) {
        return mJNI.SendMouseHover(param, x, y, isAbsolute);
    }

    /**
     * Takes the relative flag from the current coordinate mode, so the same call sends an absolute
     * position in ABS_MODE and a delta in REL_MODE.
     */
    public boolean SendMouseMove(String param, int x, int y, boolean isAbsolute) {
        return SendMouseMove(param, x, y, isAbsolute, isRelMode());
    }

    /**
     * Sensitivity is only attached to relative moves; absolute moves always carry 0.
     */
    public boolean SendMouseMove(String param, int x, int y, boolean isAbsolute, boolean isRelative) {
        return mJNI.SendMouseMove(param, x, y, isAbsolute, isRelative, isRelative ? getMouseSensitivity() : 0);
    }

    /**
     * For a remote whose platform string PlatformUtils.isWinOs accepts, the wheel sign is flipped,
     * so a local delta of 32 goes out as -32.
     */
    public boolean SendMouseWheel(String param, int x, int y, int dWheel, boolean isAbsolute) {
        Log.d(TAG, "SendMouseWheel: " + x + ":" + y + ":" + dWheel +":" + isAbsolute);
        if(PlatformUtils.isWinOs(platform)) {
            dWheel = -dWheel;
        }
        return mJNI.SendMouseWheel(param, x, y, dWheel, isAbsolute);
    }

    /**
     * The list may be empty when every pointer fell outside the desktop rect; it is forwarded as
     * it is.
     */
    public boolean SendMultiTouchEvent(List<MultiTouchItem> multiTouchItemList) {
        return mJNI.sendMultiTouchEvent(multiTouchItemList);
    }

    public boolean SendFourFingersHMove(boolean isLeft) {
        return isLeft ? mJNI.fourFingersLeft() : mJNI.fourFingersRight();
    }

    public boolean SendFourFingersPinch() {
        return mJNI.fourFingersPinch();
    }

    public boolean SendFourFingersSpread() {
        return mJNI.fourFingersSpread();
    }

    public boolean SendFourFingersVMove(boolean isUp) {
        return isUp ? mJNI.fourFingersUp() : mJNI.fourFingersDown();
    }

    public boolean SendThreeFingersHMove(boolean isLeft) {
        return isLeft ? mJNI.threeFingersLeft() : mJNI.threeFingersRight();
    }

    public boolean SendThreeFingersVMove(boolean isUp) {
        return isUp ? mJNI.threeFingersUp() : mJNI.threeFingersDown();
    }

    /**
     * Single tap from the gesture detector: touch mode clicks at the finger through onSingleTap,
     * mouse mode clicks at the drawn cursor.
     */
    @Override
    public void onLeftClick(MotionEvent e) {
        if (MODE_TOUCH == mMode) {
            onSingleTap(e);
        } else {
            onLeftClick();
        }
    }

    /**
     * The boolean overloads invert their argument, so false sends the press and true the release;
     * this sends a full middle click at the cursor.
     */
    public void onMouseCenterClick() {
        onMouseCenterClick(false);
        onMouseCenterClick(true);
    }

    /**
     * Long-press right click: the device vibrates first, then touch mode clicks at the finger,
     * while mouse mode swaps in the right-click cursor image and sets cancelRightClick so that
     * cancel() can restore the normal cursor.
     */
    @Override
    public void onRightClick(MotionEvent e) {
        VibratorUtils.vibrator(getContext());
        if (mMode == MODE_TOUCH) {
            onLongPress(e);
        } else {
            setCursorResource(cursorRightClickRes);
            cancelRightClick = true;
            onRightClick();
        }
    }


    /**
     * Static entry point that lets a holder of the layer reach the private stopIntercept.
     */
    public static void runMultiFingerUpLambda(GlSurfaceMaskLayer layer) {
        layer.stopIntercept();
    }

    private boolean isSwipe;
    /**
     * One reused instance, so onDoubleFingerDown can remove exactly the delayed post made by
     * onMultiFingerUp.
     */
    private final MaskLayerTask multiFingerUpTask = new MaskLayerTask(this, 2);

    private void stopIntercept() {
        mCursorGestureImpl.setIntercept(false);
    }

    /**
     * After the last finger of a multi-finger gesture lifts, the cursor image and tip are reset
     * and multiFingerUpTask runs 100 ms later, unless a new two-finger touch cancels it first.
     */
    @Override
    public void onMultiFingerUp() {
        if (mMode == MODE_MOUSE) {
            setCursorResource(cursorNormalRes);
        }

        if (mMode == MODE_TOUCH && tips != null) {
            tips.setVisibility(GONE);
        }

        if (mCursorGestureImpl != null && mHandler != null) {
            mHandler.postDelayed(multiFingerUpTask, 100);
        }
    }

    /**
     * Makes the single-finger detector ignore input while two fingers are down, so that a
     * two-finger gesture does not also produce single-finger clicks or moves.
     */
    @Override
    public void onDoubleFingerDown() {
        if (mHandler != null) {
            mHandler.removeCallbacks(multiFingerUpTask);
        }
        if (mCursorGestureImpl != null) {
            mCursorGestureImpl.setIntercept(true);
        }

        if (mMode == MODE_TOUCH && tips != null) {
            tips.setVisibility(GONE);
        }
    }

    /**
     * A two-finger tap ends the interception set in onDoubleFingerDown and sends a right click at
     * the tap point, or at the cursor in mouse mode.
     */
    @Override
    public void onDoubleFingerTap(PointF point) {
        if (mCursorGestureImpl != null) {
            mCursorGestureImpl.setIntercept(false);
        }
        sendRightTapClick(point);
    }

    @Override
    public void onRightFingerTap(PointF point) {
        sendRightTapClick(point);
    }

    /**
     * Two-finger vertical swipe becomes a wheel message; status is the scroll amount and is halved
     * in sendVerticalMouseWheel because the extra dy is 0.
     */
    @Override
    public void onDoubleFingerSwipeVertical(double status, int x, int y) {
        sendMouseVerWheel(status, x, y);
    }

    @Override
    public void onDoubleFingerSwipeLand(double status, int x, int y) {
        sendMouseHorWheel(status, x, y);
    }

    @Override
    public void onTripeFingerTap() {

    }

    @Override
    public void onThreeFingersHMove(boolean isLeft) {
        SendThreeFingersHMove(isLeft);
    }

    @Override
    public void onThreeFingersVMove(boolean isUp) {
        SendThreeFingersVMove(isUp);
    }

    @Override
    public void onThreeFingersClick() {

    }


    @Override
    public void onFourFingersVMove(boolean isUp) {
        SendFourFingersVMove(isUp);
    }

    @Override
    public void onFourFingersClick() {

    }

    @Override
    public void onFourFingersHMove(boolean isLeft) {
        SendFourFingersHMove(isLeft);
    }

    @Override
    public void onFourFingersSpread() {
        SendFourFingersSpread();
    }

    @Override
    public void onFourFingersPinch() {
        SendFourFingersPinch();
    }

    /**
     * Inverted flag: down == false sends the left press at the cursor and true sends the release.
     * In relative mode the message is sent even when the cursor lies outside mDesktopRect, and the
     * point then stays in view coordinates.
     */
    public void onLeftClick(boolean down) {
        if (mMode == MODE_MOUSE || isRelMode()) {
            // temp2 is shared scratch, so this point is only valid until the next method that
            // writes into temp2.
            float[] point = temp2;
            point[0] = mCursorPoint.x;
            point[1] = mCursorPoint.y;
            if (transformPointToDesktop(point) || isRelMode()) {
                mouseLeftClick((int) point[0], (int) point[1], !down);
            }
        }
    }

    /**
     * Routes a one-finger move. A running drag is reported to the drag listener first. In relative
     * or touch mode the pointer is moved to (x, y) while relative mode, a drag or a held mouse
     * middle button is active, and otherwise the desktop is panned. In absolute mouse mode the
     * cursor moves by the delta cut to whole pixels, so dx = 0.9 becomes 0 and mouseMove ignores
     * it.
     */
    @Override
    public void onMouseMoving(float x, float y, float dx, float dy) {
        int distanceX = (int) dx;
        int distanceY = (int) dy;

        if (onDragging) {
            onDragMove(x, y, dx, dy);
        }

        if (isRelMode() || MODE_TOUCH == mMode) {
            if (isRelMode() || onDragging || (mCursorGestureImpl != null && mCursorGestureImpl.isBleMouseDown())) {
                sendMouseMove(x, y);
            } else {
                // moveDesktop negates again, so scrollDesktop receives (int) dx and (int) dy with
                // the original signs.
                moveDesktop(x, y, -dx, -dy);
            }
        } else {
            Log.i("hmd", "mouseMove");
            mouseMove(distanceX, distanceY);
        }
    }

    /**
     * The relative touch callbacks below act only while mJNI reports both isUUProConnected and
     * isUUProRelativeMode; down, move and up each pass their own action argument to
     * SendSingleTouch.
     */
    @Override
    public void onRelativeSendActionDown(MotionEvent e) {
        if (mJNI.isUUProConnected() && mJNI.isUUProRelativeMode()) {
            mJNI.SendSingleTouch((int) e.getX(), (int) e.getY(), 1, 0, true);
        }
    }

    @Override
    public void onRelativeMouseMoving(float x, float y, float dx, float dy) {
        if (mJNI.isUUProConnected() && mJNI.isUUProRelativeMode()) {

            // Deltas are halved and truncated, so a move of 10 px sends 5 and a move of 1 px sends
            // 0.
            mJNI.SendSingleTouch((int) (dx * 0.5), (int) (dy * 0.5), 2, 0, true);
        }
    }

    @Override
    public void onRelativeSendActionUp(MotionEvent e) {
        if (mJNI.isUUProConnected() && mJNI.isUUProRelativeMode()) {
            mJNI.SendSingleTouch((int) e.getX(), (int) e.getY(), 0, 0, true);
        }
    }

    @Override
    public void onRelativeActionDown(MotionEvent event) {

    }

    @Override
    public void onRelativeActionUp() {

    }

    /**
     * Builds one remote multi-touch frame: each non-null pointer inside mDesktopRect is mapped to
     * desktop pixels and keeps its event id and state, and pointers outside the rect are dropped
     * from the frame.
     */
    @Override
    public void onMultiEvent(List<PointItem> pointItems) {
        ArrayList<MultiTouchItem> multiTouchItem = new ArrayList<>();
        for (int i = 0; i < pointItems.size(); i++) {
            PointItem pointItem = pointItems.get(i);
            if (pointItem != null) {
                float[] point = new float[]{pointItem.getX(), pointItem.getY()};
                if (transformPointToDesktop(point)) {
                    multiTouchItem.add(new MultiTouchItem((int) point[0], (int) point[1], pointItem.getEventId(), pointItem.getState()));
                }
            }
        }
        SendMultiTouchEvent(multiTouchItem);
    }


    /**
     * Taps send nothing outside control mode. A pending secondary-button flag from
     * onGenericMotionEvent turns this tap into a right click and is cleared, so only the first tap
     * after it is converted.
     */
    @Override
    public void onSingleTap(MotionEvent e) {
        if (!isControlMode()) {
            return;
        }
        float[] point = {e.getX(), e.getY()};
        if (transformPointToDesktop(point)) {
            if (!interceptSingleTap && !androidMode) {
                if (isGenericMotionEvent) {
                    isGenericMotionEvent = false;
                    mouseRightClick((int) point[0], (int) point[1]);
                } else {
                    mouseLeftClick((int) point[0], (int) point[1]);
                }
            }
        }
    }

    @Override
    public void onSingleTapConfirmed(MotionEvent e) {

    }

    /**
     * The tip is shown before the point is checked, so it appears even when the press falls
     * outside the desktop and no right click is sent.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        if (!isControlMode()) {
            return;
        }

        if (tips != null) {
            tips.setVisibility(View.VISIBLE);
            tips.setText("鼠标右键");
        }
        float[] point = {e.getX(), e.getY()};
        if (transformPointToDesktop(point)) {
            if (!interceptSingleTap) {
                mouseRightClick((int) point[0], (int) point[1]);
            }
        }
    }

    /**
     * A mouse secondary button seen just before turns this click into a right click; otherwise a
     * press and then a release are sent at the cursor.
     */
    public void onLeftClick() {
        if (isGenericMotionEvent) {
            isGenericMotionEvent = false;
            onRightClick();
        } else {
            onLeftClick(false);
            onLeftClick(true);
        }
    }

    /**
     * Same inverted convention as onLeftClick(boolean): false sends the right press, true the
     * release.
     */
    public void onRightClick(boolean down) {
        if (mMode == MODE_MOUSE || isRelMode()) {
            float[] point = temp2;
            point[0] = mCursorPoint.x;
            point[1] = mCursorPoint.y;
            if (transformPointToDesktop(point) || isRelMode()) {
                mouseRightClick((int) point[0], (int) point[1], !down);
            }
        }
    }

    /**
     * Set only by a mouse-mode long press; cancel() uses it to restore the normal cursor image
     * once and then clears it.
     */
    private boolean cancelRightClick;

    public void onRightClick() {
        onRightClick(false);
        onRightClick(true);
    }


    public void onMouseCenterClick(boolean down) {
        if (mMode == MODE_MOUSE || isRelMode()) {
            float[] point = temp2;
            point[0] = mCursorPoint.x;
            point[1] = mCursorPoint.y;
            if (transformPointToDesktop(point) || isRelMode()) {
                mouseMiddleClick((int) point[0], (int) point[1], !down);
            }
        }
    }

    /**
     * Cached sensitivity; 0 means not yet computed, and setMouseSpeed resets it to 0.
     */
    private float mSpeed;

    /**
     * Computed on first use as mMaxSpeed/100 × mMouseSpeed/100 when mMouseSpeed is 1..100, so a
     * max of 200 and a speed of 50 give 1.0; any other speed gives 0.7. A result of 0 or less is
     * computed again on the next call.
     */
    public float getMouseSensitivity() {
        if (mSpeed <= 0) {
            if (mMouseSpeed <= 100 && mMouseSpeed >= 1) {
                mSpeed = (float) (mMaxSpeed / 100f * (mMouseSpeed / 100f));
            } else {
                mSpeed = 0.7f;
            }
        }
        return mSpeed;
    }


    public static void runChangeMouseModelLambda(GlSurfaceMaskLayer layer, boolean isUUProConnected) {
        layer.applyMouseModel(isUUProConnected);
    }

    /**
     * Posts to the main-looper handler, so the mode switch happens later on the main thread; a
     * false flag leaves the mode as it is.
     */
    private void changeMouseModel(boolean isUUProConnected) {
        if (mHandler != null) {
            mHandler.post(() -> runChangeMouseModelLambda(this, isUUProConnected));
        }
    }

    private void applyMouseModel(boolean isUUProConnected) {
        if (isUUProConnected) {
            mMode = MODE_MOUSE;
        }
    }

    /**
     * Created once in onCreateInputConnection and reused for every later input connection.
     */
    private OrayInputConnection inputConnection;
    private Paint mPaint;
    private boolean blackBackground;
    private boolean isInterceptChinese;
    private boolean isSupportRelativeMode;
    private boolean connectedBluetoothKeyboard;
    private Drawable mCursorBitmap;
    private Handler mHandler;
    /**
     * Filled by RectOperation.computeBeyond in layoutDesktop and null before the first layout.
     * Index 0 is the fitted rect used on layout, setAdaptionZoom and relative mode, index 1 is the
     * limit given to the scale animator and returned by getMaxRect, and index 2 is the target that
     * isRebound tests against.
     */
    private Rect[] mBeyondRect;
    /**
     * View-space rect where the remote image is drawn. updateDesktopRect(Rect) stores the given
     * object itself, so a caller that kept an older reference stops seeing later changes.
     */
    public Rect mDesktopRect = new Rect();
    /**
     * mMatrix maps desktop pixels onto mDesktopRect and mInvertMatrix maps view points back; both
     * are rebuilt together in updateDesktopRect(Rect).
     */
    private Matrix mMatrix = new Matrix();
    private Matrix mInvertMatrix = new Matrix();
    /**
     * Cursor position in view coordinates in absolute mouse mode; in relative mode mouseMove
     * stores the last delta here. onLayout sets it to null so that layoutCursor re-centres it.
     */
    private PointF mCursorPoint;
    /**
     * Scratch point reused by mouseMove for the position it sends.
     */
    private PointF pointToSendCursor;
    private boolean isControl;

    /**
     * Cursor images for the normal, right-click and drag states; the setters below ignore a
     * resource id of 0.
     */
    private int cursorNormalRes = R.drawable.cursor_mornal, cursorRightClickRes = R.drawable.cursor_right_click, cursorDragRes = R.drawable.cursor_dragging;

    /**
     * Only this setter applies the image at once; the right-click and drag images are merely
     * stored until they are used.
     */
    public void setCursorNormalRes(int cursorNormalRes) {
        if (cursorNormalRes != 0) {
            this.cursorNormalRes = cursorNormalRes;
            setCursorResource(cursorNormalRes);
        }
    }

    public void setCursorRightClickRes(int cursorRightClickRes) {
        if (cursorRightClickRes != 0) {
            this.cursorRightClickRes = cursorRightClickRes;
        }
    }

    public void setCursorDragRes(int cursorDragRes) {
        if (cursorDragRes != 0) {
            this.cursorDragRes = cursorDragRes;
        }
    }

    /**
     * postInvalidate only schedules the redraw, so this works off the main thread too, but
     * setCursor swaps the drawable straight away.
     */
    public void setCursorResource(int resId) {
        setCursor(getContext().getResources().getDrawable(resId));
        postInvalidate();
    }

    public static void runResetGenericMotionLambda(GlSurfaceMaskLayer layer) {
        layer.clearGenericMotionEvent();
    }

    private void clearGenericMotionEvent() {
        isGenericMotionEvent = false;
    }

    /**
     * Single-finger detector; setIntercept on it mutes single-finger handling during pinch and
     * multi-finger gestures, and setBleMouseDown marks a held mouse middle button.
     */
    private CustomizeSingleGestureDetector mCursorGestureImpl;
    /**
     * Multi-finger detector; its isSwiping blocks drags, drag tips and scaling while a
     * multi-finger swipe is active.
     */
    private CustomizeMultiFingerGestureDetector doubleFingerSwipe;
    private RemoteDesktopJni mJNI;
    private int mMaxViewPortWidth;
    private int mMaxViewPortHeight;
    private TouchScaleAnimUtils scaleAnimUtils;
    private TextView tips;
    /**
     * Set by moveCursor when the last move was clamped at a visible edge of the desktop; read when
     * a mouse-mode drag ends.
     */
    private boolean outScreen;
    private MultiFingerEvent multiFingerEvent;
    private String platform;
    private AdjustCalculateUtils adjustCalculateUtils;
    /**
     * The rect reported at the end of a pinch, handed to AdjustCalculateUtils by adjustView.
     */
    private Rect mDragEnd;
    /**
     * Cursor position when the current mouse-mode drag began.
     */
    private PointF downPoint;
    private boolean isFirstDrag = true;
    /**
     * True between onScaleBegin and onScaleEnd; onDrag and startDrag do nothing while it is set.
     */
    private boolean isScale = false;
    /**
     * True once the mouse back key has sent a right press; repeated key downs then send moves
     * until onKeyUp clears it.
     */
    private boolean isActionDown;

    /**
     * Shared two-float scratch array; every method that uses it overwrites both entries, and
     * transformPointToDesktop maps it in place.
     */
    private float[] temp2 = new float[2];
    private RectF tempRect1 = new RectF();
    private RectF tempRect2 = new RectF();
    /**
     * True between hover enter and hover exit in control mode; while set, switchTouchModeInner
     * refuses every mode change.
     */
    private boolean isHoverEnter;
    /**
     * Becomes true on the first updateDesktopRect(int, int); isSetDesktopRect reports it.
     */
    private boolean setDisplaySize;
    private RelativeModeGestureDetector mRelativeModeGestureDetector;

    /**
     * Extra button-state values that onGenericMotionEvent treats as the middle button, alongside
     * MotionEvent.BUTTON_TERTIARY.
     */
    public static final int HUAWEI_BUTTON_TERTIARY = 256;
    public static final int OPPO_BUTTON_TERTIARY = 128;

    /**
     * Set when a secondary mouse button is seen; the next tap, click or sendMouseLeftClick is
     * turned into a right click and clears it. A mouse back key also counts as the right button
     * while it is set.
     */
    private boolean isGenericMotionEvent;

    private int mMouseSpeed;

    private int mMaxSpeed;

    public GlSurfaceMaskLayer(Context context) {
        this(context, null, -1);
    }

    public GlSurfaceMaskLayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Reads the intercept_chinese attribute, false by default, and recycles the TypedArray before
     * _init builds the rest.
     */
    public GlSurfaceMaskLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GlSurfaceMaskLayer, defStyleAttr, 0);
        setInterceptChinese(array.getBoolean(R.styleable.GlSurfaceMaskLayer_intercept_chinese, false));
        array.recycle();
        _init();
    }

    public void removeOnGetBitmapSizeListener() {
        onGetBitmapSizeListener = null;
    }

    public void setOnGetBitmapSizeListener(OnGetBitmapSizeListener onGetBitmapSizeListener) {
        this.onGetBitmapSizeListener = onGetBitmapSizeListener;
    }

    public void setCoordinateMode(int mode) {
        this.mCoordinateMode = mode;
    }

    /**
     * When set, isControlMode is false, so single-finger clicks are off; together with control,
     * touches go to the multi-touch path. It is also passed to RectOperation.computeBeyond.
     */
    private boolean androidMode;

    /**
     * Valid only after layoutDesktop has filled mBeyondRect.
     */
    public Rect getMaxRect() {
        return mBeyondRect[1];
    }

    public void setAndroidMode(boolean androidMode) {
        this.androidMode = androidMode;
    }

    /**
     * Builds the handler, animator, detectors and adjust utils in one place.
     * switchTouchMode(MODE_TOUCH) here only records lastMode, because mMode already equals
     * MODE_TOUCH and switchTouchModeInner returns early.
     */
    private void _init() {
        mHandler = new Handler(Looper.getMainLooper());

        scaleAnimUtils = new TouchScaleAnimUtils(getContext());
        scaleAnimUtils.setScaleGestureDetectorListener(this);
        // 50 dp in pixels, so at a density of 3 this is 150 px.
        MIN_REBOUND_OFFSET = DisplayUtils.dp2px(50, getContext());
        mDragEnd = new Rect();
        mCursorGestureImpl = new CustomizeSingleGestureDetector(this, getContext());
        doubleFingerSwipe = new CustomizeMultiFingerGestureDetector(this, getContext());
        mRelativeModeGestureDetector = new RelativeModeGestureDetector(this, getContext());
        multiFingerEvent = new MultiFingerEvent(this);
        initAdjustView();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(20f);
        if (mCursorPoint == null) {
            mCursorPoint = new PointF();
        }
        if (downPoint == null) {
            downPoint = new PointF();
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        switchTouchMode(MODE_TOUCH);
        setPointerIcon(PointerIconUtils.getPointIcon(getContext(),cursorNormalRes));
    }

    /**
     * Creates a new AdjustCalculateUtils each call; switchTouchModeInner calls it again outside
     * relative mode, replacing the previous instance and its listeners.
     */
    private void initAdjustView() {
        adjustCalculateUtils = new AdjustCalculateUtils();
        adjustCalculateUtils.setScreenAnimationListener(new IAnimationListener() {
            // Each animation step moves the image through updateDesktopRect(Rect), so the matrices
            // follow the animation frame by frame.
            @Override
            public void change(Rect rect) {
                updateDesktopRect(rect);
            }

            // At the end of the animation the intercepts set by onScaleBegin are lifted, and in
            // mouse mode the cursor is pulled back inside the final rect.
            @Override
            public void end(Rect rect) {
                if (doubleFingerSwipe != null) {
                    doubleFingerSwipe.setIntercept(false);
                }
                if (mCursorGestureImpl != null) {
                    mCursorGestureImpl.setIntercept(false);
                }
                updateCursorPoint(rect);
            }
        });
        adjustCalculateUtils.setCalculateInterceptListener(new ICalculateInterceptListener() {
            @Override
            public Rect calculateJustView(Rect lastRect, Rect[] mBeyondRect, Rect dragEnd) {
                // When the rect ended near the edges of mBeyondRect[2] and the keyboard is low,
                // the view snaps to a rebound rect; returning null leaves the choice to
                // AdjustCalculateUtils.
                if (isRebound(lastRect, mBeyondRect)) {
                    return getReboundRect(mBeyondRect[2]);
                }
                return null;
            }

            @Override
            public Rect interceptCalculateJustView(Rect rect, Rect[] beyondRect, Rect dragEnd) {
                // In relative mode the fitted rect mBeyondRect[0] is always chosen, so zoom cannot
                // persist there.
                if (isRelMode()) {
                    return beyondRect[0];
                }
                return null;
            }
        });
    }

    /**
     * Both setters pass only the height they were given to adjustKeycodeHeight, not the sum
     * returned by getKeyboardViewHeight.
     */
    public void setKeyboardHeight(int height) {
        this.keyboardHeight = height;
        adjustKeycodeHeight(height);
    }

    public void setKeyboardViewHeight(int height) {
        this.keyboardViewHeight = height;
        adjustKeycodeHeight(height);
    }

    private int getKeyboardViewHeight() {
        return keyboardHeight + keyboardViewHeight;
    }

    /**
     * Asks RectOperation.overlapRect for a rect of maxRect's size, using the view centre as both
     * anchor points.
     */
    private Rect getReboundRect(Rect maxRect) {
        if (maxRect == null) {
            return null;
        }
        PointF pointF = new PointF(getWidth() / 2f, getHeight() / 2f);
        return RectOperation.overlapRect(this.mDesktopRect, pointF, pointF, maxRect.width(), maxRect.height());
    }

    /**
     * Example with a 150 px offset: a top gap of 150 and a bottom gap of 149 rebound, a bottom gap
     * of 150 does not, and any keyboard height of 100 or more blocks rebounding.
     */
    private boolean isRebound(Rect lastRect, Rect[] mBeyondRect) {
        Rect maxRect = mBeyondRect[2];
        return Math.abs(lastRect.top - maxRect.top) <= MIN_REBOUND_OFFSET
                && Math.abs(lastRect.bottom - maxRect.bottom) < MIN_REBOUND_OFFSET && (getKeyboardViewHeight() < 100);
    }

    /**
     * Returns true only when the value actually changed, so callers can skip work on repeated
     * calls.
     */
    public boolean setControl(boolean isControl) {
        if (this.isControl != isControl) {
            this.isControl = isControl;
            return true;
        }
        return false;
    }

    public boolean isControl() {
        return isControl;
    }

    /**
     * Maps (0, 0, desktop width, desktop height) into the rect with ScaleToFit.CENTER, a uniform
     * scale centred in the rect. A 1920×1080 desktop in a rect at (0, 0, 960, 540) gets a scale of
     * 0.5, so the view point (480, 270) maps back to desktop pixel (960, 540).
     */
    private void updateDesktopRect(Rect rect) {
        this.mDesktopRect = rect;
        tempRect1.set(0, 0, mDesktopWidth, mDesktopHeight);
        tempRect2.set(this.mDesktopRect);
        mMatrix.setRectToRect(tempRect1, tempRect2, Matrix.ScaleToFit.CENTER);
        mMatrix.invert(mInvertMatrix);
        postInvalidate();

        if (scaleAnimUtils != null) {
            scaleAnimUtils.attachOnCurrentRect(mDesktopRect);
        }
        if (surfaceView != null) {
            surfaceView.updateGLSurfaceView(mDesktopRect);
        }
    }

    /**
     * Acts only in mouse mode with a non-zero height: if the cursor sits below the part of the
     * screen above the keyboard, the cursor and rect are moved up together. With a 2000 px screen,
     * an 800 px keyboard (1200 px visible), the cursor at y = 1500 and rect.bottom = 2000, the
     * result is limited = 800, so the cursor ends at y = 700.
     */
    public void adjustKeycodeHeight(int keyboardViewHeight) {
        if (mMode == MODE_MOUSE && keyboardViewHeight != 0) {  //鼠标模式 图标会被键盘遮住了，添加以下逻辑
            keyboardViewHeight = DisplayUtils.getScreenHeight(getContext()) - keyboardViewHeight;  //计算键盘上方的高度
            PointF point = this.mCursorPoint;
            float xOffset = point.x;
            float yOffset = point.y;
            if (yOffset > keyboardViewHeight) {//如果光标在键盘区域 光标上移
                int limited = (int) (yOffset - keyboardViewHeight / 2);
                limited = mDesktopRect.bottom - limited <= keyboardViewHeight ? mDesktopRect.bottom - keyboardViewHeight : (int) (yOffset - keyboardViewHeight / 2);
                this.mCursorPoint.set(xOffset, (float) (yOffset - limited));  //更新坐标点
                // The rect is changed in place; mMatrix and the surface view pick up the new
                // position on the next updateDesktopRect call.
                this.mDesktopRect.set(mDesktopRect.left, mDesktopRect.top - limited, mDesktopRect.right, mDesktopRect.bottom - limited); //更新远程桌面矩形
            }
        }
    }

    public Rect getCurrentRect() {
        return mDesktopRect;
    }

    public PointF getCursorPoint() {
        return mCursorPoint;
    }

    /**
     * Centres the cursor only when it is null, which onLayout ensures by clearing it first; >> 1
     * halves the size, so a 1080 px wide view puts it at x = 540.
     */
    private void layoutCursor(boolean changed, int l, int t, int r, int b) {
        int screenWidth = r - l;
        int screenHeight = b - t;
        if (mCursorPoint == null) {
            mCursorPoint = new PointF();
            mCursorPoint.x = screenWidth >> 1;
            mCursorPoint.y = screenHeight >> 1;
        }
    }

    /**
     * Recomputes the three beyond rects for the current view and desktop sizes and resets the
     * image to the fitted rect at index 0.
     */
    private void layoutDesktop(boolean changed, int l, int t, int r, int b) {
        int screenWidth = r - l;
        int screenHeight = b - t;
        mBeyondRect = RectOperation.computeBeyond(screenWidth, screenHeight, mDesktopWidth, mDesktopHeight, mMaxViewPortWidth, mMaxViewPortHeight, getContext(), androidMode);

        mDesktopRect.set(mBeyondRect[0]);
        if (scaleAnimUtils != null) {
            scaleAnimUtils.attachOnMaxRect(mBeyondRect[1]);
        }
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        this.mMode = mode;
    }

    /**
     * The short overloads pass dy = 0, which makes the wheel helpers halve status.
     */
    public void sendMouseHorWheel(double status, int x, int y) {
        sendMouseHorWheel(status, x, y, 0);
    }

    public void sendMouseVerWheel(double status, int x, int y) {
        sendMouseVerWheel(status, x, y, 0);

    }

    /**
     * Touch mode scrolls at the finger point and shows the tip even when the point falls outside
     * the desktop; mouse mode scrolls at the cursor and shows no tip.
     */
    public void sendMouseHorWheel(double status, int x, int y, int dy) {
        float[] point = {x, y};
        if (mMode == MODE_TOUCH) {
            if (transformPointToDesktop(point)) {
                sendLandscapeMouseWheel((float) status, (int) point[0], (int) point[1], dy);
            }
            if (tips != null) {
                tips.setVisibility(View.VISIBLE);
                tips.setText("滑动滚轮");
            }
        } else {
            float[] cursor = temp2;
            cursor[0] = mCursorPoint.x;
            cursor[1] = mCursorPoint.y;
            if (transformPointToDesktop(cursor)) {
                sendLandscapeMouseWheel((float) status, (int) cursor[0], (int) cursor[1], dy);
            }
        }
    }

    public void sendMouseVerWheel(double status, int x, int y, int dy) {
        float[] point = {x, y};
        if (mMode == MODE_TOUCH) {
            if (transformPointToDesktop(point)) {
                sendVerticalMouseWheel((float) status, (int) point[0], (int) point[1], dy);
            }
            if (tips != null) {
                tips.setVisibility(View.VISIBLE);
                tips.setText("滑动滚轮");
            }
        } else {
            float[] cursor = temp2;
            cursor[0] = mCursorPoint.x;
            cursor[1] = mCursorPoint.y;
            if (transformPointToDesktop(cursor)) {
                sendVerticalMouseWheel((float) status, (int) cursor[0], (int) cursor[1], dy);
            }
        }
    }

    public void switchTouchMode(int mode) {
        switchTouchMode(mode, false);
    }

    /**
     * Enabling forces mouse mode, lets the remote draw its own cursor and snaps to the fitted rect
     * through adjustView. Disabling sets ABS_MODE first, so that switchTouchModeInner is no longer
     * held back by isRelMode while it restores lastMode.
     */
    public void switchRelativeMode(boolean relativeModel) {
        if (relativeModel) {
            setCoordinateMode(REL_MODE);
            mMode = MODE_MOUSE;
            mJNI.showCursor(true);
            mJNI.setRelativeMode(true);
            adjustView();
        } else {
            setCoordinateMode(ABS_MODE);
            switchTouchMode(lastMode);
            mJNI.showCursor(false);
            mJNI.setRelativeMode(false);
        }
    }

    /**
     * With ignoreStoreMode the mode changes without altering what switchRelativeMode(false) later
     * restores.
     */
    public void switchTouchMode(int mode, boolean ignoreStoreMode) {
        if (!ignoreStoreMode) {
            lastMode = mode;
        }
        switchTouchModeInner(mode);
    }

    /**
     * A change is refused when the mode is already current or a mouse is hovering. In relative
     * mode mMode is left as it is, but the cursor is still re-centred and the tip hidden.
     */
    private void switchTouchModeInner(int mode) {
        if (mode == mMode) {
            return;
        }
        if (isHoverEnter) {
            return;
        }
        if (!isRelMode()) {
            this.mMode = mode;
        }
        if (mCursorGestureImpl == null) {
            mCursorGestureImpl = new CustomizeSingleGestureDetector(this, getContext());
        }

        if (mCursorPoint != null) {
            mCursorPoint.x = getWidth() >> 1;
            mCursorPoint.y = getHeight() >> 1;
        }

        if (tips != null) {
            tips.setVisibility(GONE);
        }
        if (!isRelMode()) {
            initAdjustView();
        }
        postInvalidate();
    }

    /**
     * Clamps the cursor to the rect, keeping 2 px inside its right and bottom edges, so with right
     * = 1080 the largest x is 1078.
     */
    private void updateCursorPoint(Rect currentRect) {
        if (MODE_MOUSE == mMode) {
            PointF point = this.mCursorPoint;
            float offsetX = point.x;
            float offsetY = point.y;
            if (offsetX > currentRect.right - 2) {
                offsetX = currentRect.right - 2;
            } else if (offsetX < currentRect.left) {
                offsetX = currentRect.left;
            }
            if (offsetY > currentRect.bottom - 2) {
                offsetY = currentRect.bottom - 2;
            } else if (offsetY < currentRect.top) {
                offsetY = currentRect.top;
            }
            this.mCursorPoint.set(offsetX, offsetY);
        }
    }

    /**
     * Zero moves are dropped. In relative mode the delta itself is stored and sent as the point;
     * in absolute mouse mode the cursor is moved first and its new position is sent. In touch mode
     * with absolute coordinates nothing is sent.
     */
    public void mouseMove(int distanceX, int distanceY) {
        if (distanceX != 0 || distanceY != 0) {
            if (pointToSendCursor == null) {
                pointToSendCursor = new PointF();
            }

            if (mCursorPoint == null) {
                mCursorPoint = new PointF();
            }

            boolean shouldSend = false;
            if (isRelMode()) {
                pointToSendCursor.set(distanceX, distanceY);
                shouldSend = true;
                mCursorPoint.set(distanceX, distanceY);
            } else {
                if (MODE_MOUSE == mMode) {
                    moveCursor(distanceX, distanceY);
                    pointToSendCursor.set(mCursorPoint);
                    shouldSend = true;
                }
            }

            if (shouldSend) {
                float[] point = temp2;
                point[0] = (int) pointToSendCursor.x;
                point[1] = (int) pointToSendCursor.y;
                // The point is mapped only when it lies inside mDesktopRect; the result is not
                // checked, so otherwise the raw view values are sent.
                transformPointToDesktop(point);
                SendMouseMove("", (int) point[0], (int) point[1], true);
            }
        }
    }

    /**
     * 鼠标模式下，移动鼠标。
     */
    private void moveCursor(int distanceX, int distanceY) {
        Rect rect = mDesktopRect;
        int pointX = (int) mCursorPoint.x;
        int pointY = (int) mCursorPoint.y;

        // The visible part of the image is taken before any panning below and is reused as the
        // clamp bounds.
        int aLeft = Math.max(0, rect.left);
        int aTop = Math.max(0, rect.top);
        int aRight = Math.min(getWidth(), rect.right);
        int aBottom = Math.min(getHeight(), rect.bottom);

        RectF desktopRect = tempRect1;
        desktopRect.set(aLeft, aTop, aRight, aBottom);

        int containerWidth = getWidth();
        int containerHeight = getHeight() - keyboardHeight - keyboardViewHeight;

        int horizontalMoveDx = 0;
        int verticalMoveDy = 0;

        int desktopWidth = rect.width();
        int desktopHeight = rect.height();

        int point2X = pointX + distanceX;
        int point2Y = pointY + distanceY;

        if (desktopWidth > containerWidth || desktopHeight > containerHeight || getKeyboardViewHeight() > 50) {
            if (desktopWidth > containerWidth) {
                if (distanceX > 0) {
                    if (rect.right > containerWidth) {
                        // point2X - distanceX is the position before the move. With a 1080 px
                        // container the band starts at 1080 × 7/8 - 20 = 925; a cursor at 930
                        // moving +10 with rect.right = 1500 pans by -min(10, 420) = -10, so the
                        // desktop slides while the cursor stays at 930.
                        if (point2X - distanceX > containerWidth * 7.0 / 8 - MOVE_DESK_SLOG) {
                            horizontalMoveDx = -Math.min(distanceX, rect.right - containerWidth);
                        }
                    }
                } else if (distanceX < 0) {
                    if (rect.left < 0) {
                        if (point2X - distanceX < containerWidth / 8.0f + MOVE_DESK_SLOG) {
                            horizontalMoveDx = -Math.max(distanceX, rect.left);
                        }
                    }
                }
            }

            // Panning up is also allowed when a keyboard taller than 50 px is open, even if the
            // image fits the height; panning down still needs a taller image with its top above 0.
            if ((desktopHeight > containerHeight || getKeyboardViewHeight() > 50) && distanceY > 0) {
                if (rect.bottom > containerHeight) {
                    if (point2Y - distanceY > containerHeight * 7.0 / 8 - MOVE_DESK_SLOG) {
                        verticalMoveDy = -Math.min(distanceY, rect.bottom - containerHeight);
                    }
                }
            } else if (desktopHeight > containerHeight && distanceY < 0) {
                if (rect.top < 0) {
                    if (point2Y - distanceY < containerHeight / 8.0f + MOVE_DESK_SLOG) {
                        verticalMoveDy = -Math.max(distanceY, rect.top);
                    }
                }
            }

            // The cursor is shifted by the same pan so that it stays over the same desktop
            // content.
            mDesktopRect.offset(horizontalMoveDx, verticalMoveDy);
            point2X = point2X + horizontalMoveDx;
            point2Y = point2Y + verticalMoveDy;
        }

        this.outScreen = false;

        if (distanceX > 0) {
            if (point2X > desktopRect.right - 2) {
                point2X = (int) (desktopRect.right - 2);
                this.outScreen = true;
            }
        } else if (distanceX < 0) {
            if (point2X < desktopRect.left) {
                point2X = (int) desktopRect.left;
                this.outScreen = true;
            }
        }

        if (distanceY > 0) {
            if (point2Y > desktopRect.bottom - 2) {
                point2Y = (int) (desktopRect.bottom - 2);
                this.outScreen = true;
            }
        } else if (distanceY < 0) {
            if (point2Y < desktopRect.top) {
                point2Y = (int) desktopRect.top;
                this.outScreen = true;
            }
        }

        mCursorPoint.set(point2X, point2Y);
        updateDesktopRect(mDesktopRect);
    }

    /**
     * Refreshes connectedBluetoothKeyboard from the plugin manager's listener when one exists;
     * otherwise the last known value is kept.
     */
    private boolean interceptChinese() {
        if (DesktopPluginManager.getInstance().getBluetoothListener() != null) {
            connectedBluetoothKeyboard = DesktopPluginManager.getInstance().getBluetoothListener().isConnectedBluetoothKeyboard();
        }
        return connectedBluetoothKeyboard || isInterceptChinese;
    }

    /**
     * Reporting this view as a text editor lets the input method attach to it and call
     * onCreateInputConnection.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public boolean getDefaultEditable() {
        return true;
    }

    /**
     * The input type is worked out on every call, so a keyboard connecting later changes the next
     * connection; the visible-password variant with no suggestions keeps the input method from
     * composing words, and IME_FLAG_NO_EXTRACT_UI stops the full-screen edit box.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (inputConnection == null) {
            inputConnection = new OrayInputConnection(super.onCreateInputConnection(outAttrs), true);
            inputConnection.setInputInfoListener(this);
            inputConnection.setTargetView(this);
        }
        outAttrs.inputType = interceptChinese() ? (EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS) : EditorInfo.TYPE_CLASS_TEXT;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        return inputConnection;
    }

    /**
     * A back key from a mouse source, or any back key while the secondary-button flag is set, is
     * treated as the mouse's right button.
     */
    private boolean isMouseKeyCodeBack(KeyEvent event) {
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && (isGenericMotionEvent || event.getSource() == InputDevice.SOURCE_MOUSE);
    }

    private boolean isMouseKeyCodeForward(KeyEvent event) {
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_FORWARD && event.getSource() == InputDevice.SOURCE_MOUSE;
    }

    /**
     * The mouse back key sends a right press at the last generic-motion position and is always
     * consumed; repeated downs only move the pointer. Other keys go to the input connection first,
     * then to KeyMapping, and only unmapped keys reach TextView.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("AndroidSunlogin", "onKeyDown keyCode = " + keyCode);
        if (isMouseKeyCodeBack(event)) {
            if (isControlMode()) {
                if (genericMotionEvent != null) {
                    float[] point = {genericMotionEvent.getX(), genericMotionEvent.getY()};
                    if (transformPointToDesktop(point)) {
                        if (!interceptSingleTap) {
                            if (!isActionDown) {
                                isActionDown = true;
                                SendMouseRBDown("", (int) point[0], (int) point[1], true);
                            } else {
                                SendMouseMove("", (int) point[0], (int) point[1], true);
                            }
                        }
                    }
                }
            }
            return true;
        }
        if (inputConnection != null && inputConnection.onKeyDown(event)) {
            return true;
        }

        if (onKeyDownUp(keyCode, true)) {
            Log.i("AndroidSunlogin", "onKeyDown keyCode = " + keyCode + " true");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Key events carrying Alt, Ctrl or Meta from a connected Bluetooth keyboard are handled here
     * before the input method sees them, so shortcuts reach the remote; a back-key down always
     * takes the normal path.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            if ((event.isAltPressed() || event.isCtrlPressed() || event.isMetaPressed())
                    && connectedBluetoothKeyboard) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return onKeyDown(keyCode, event);
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    return onKeyUp(keyCode, event);
                }
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * The right button is released at the last generic-motion position, and the secondary flag and
     * repeat flag are cleared even outside control mode.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        Log.i("AndroidSunlogin", "onKeyUp keyCode = " + keyCode);
        if (isMouseKeyCodeBack(event)) {
            isGenericMotionEvent = false;
            isActionDown = false;
            if (isControlMode()) {
                if (genericMotionEvent != null) {
                    float[] point = {genericMotionEvent.getX(), genericMotionEvent.getY()};
                    if (transformPointToDesktop(point)) {
                        if (!interceptSingleTap) {
                            SendMouseRBUp("", (int) point[0], (int) point[1], true);
                        }
                    }
                }
            }
            return true;
        }

        if (inputConnection != null && inputConnection.onKeyUp(event)) {
            return true;
        }

        if (onKeyDownUp(keyCode, false)) {
            Log.i("AndroidSunlogin", "onKeyUp keyCode = " + keyCode + " true");
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Keys with no KeyMapping entry, or with an empty one, return false so the caller falls back
     * to TextView handling.
     */
    private boolean onKeyDownUp(int keyCode, boolean pressed) {
        String value = KeyMapping.mAndroidKeysMap.get(keyCode);
        if (value != null && value.length() > 0) {
            if (pressed) {
                mJNI.SendKeyDown(value, 0);
            } else {
                mJNI.SendKeyUp(value, 0);
            }
        }
        return value != null && value.length() > 0;
    }

    private boolean sendHotKeyMessage(String key, String mode) {
        return mJNI.SendHotKeyMessage(key, mode);
    }

    /**
     * A black background skips all drawing, including TextView's own. In relative mode no local
     * cursor is drawn, and in mouse mode the drawable's top-left corner is placed at mCursorPoint,
     * so mCursorBitmap must have been set through setCursor or setCursorResource.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (blackBackground) {
            return;
        }
        if (MODE_MOUSE == mMode && !isRelMode() && mCursorPoint != null) {
            int checkpoint = canvas.save();
            canvas.translate(mCursorPoint.x, mCursorPoint.y);
            mCursorBitmap.draw(canvas);
            canvas.restoreToCount(checkpoint);
        }
    }

    /**
     * Bounds are set to the intrinsic size at the origin, so onDraw only has to translate the
     * canvas to the cursor point.
     */
    public void setCursor(Drawable bitmap) {
        mCursorBitmap = bitmap;
        final int width = mCursorBitmap.getIntrinsicWidth();
        final int height = mCursorBitmap.getIntrinsicHeight();
        mCursorBitmap.setBounds(0, 0, width, height);
    }

    public void setBlackBackground(boolean blackBackground) {
        this.blackBackground = blackBackground;
    }

    /**
     * requestLayout leads to onLayout, which rebuilds the layout because onSizeChange is still
     * set.
     */
    private void notifyBitmapSize(int width, int height) {
        if (onGetBitmapSizeListener != null) {
            onGetBitmapSizeListener.onGetBitmapSize(width, height);
        }
        requestLayout();
    }

    public static void runUpdateDesktopRectLambda(GlSurfaceMaskLayer layer, int desktopWidth, int desktopHeight) {
        layer.notifyBitmapSize(desktopWidth, desktopHeight);
    }

    private boolean onSizeChange;

    /**
     * onSizeChange stays true until onLayout consumes it: going from 1920×1080 to 1920×1200 sets
     * it, and a repeated 1920×1200 call keeps it set. Listener notification and relayout are
     * posted to the main-looper handler.
     */
    public void updateDesktopRect(int deskWidth, int deskHeight) {
        setDisplaySize = true;
        onSizeChange = mDesktopWidth != deskWidth || mDesktopHeight != deskHeight
                || onSizeChange;
        mDesktopWidth = deskWidth;
        mDesktopHeight = deskHeight;
        updateAlignmentSize(deskWidth, deskHeight);
        if (surfaceView != null) {
            surfaceView.setClearColor();
        }
        mHandler.post(() -> runUpdateDesktopRectLambda(this, deskWidth, deskHeight));
    }

    public static void runClearBleMouseDownLambda(GlSurfaceMaskLayer layer) {
        layer.clearBleMouseDown();
    }

    private void clearBleMouseDown() {
        mCursorGestureImpl.setBleMouseDown(false);
    }

    public boolean isRelMode() {
        return mCoordinateMode == REL_MODE;
    }

    /**
     * 以下为手势实现接口
     */
    @Override
    public void onActionDown(MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        if (transformPointToDesktop(point)) {
            mJNI.onActionDown((int) point[0], (int) point[1]);
        }
    }

    /**
     * Finger up always ends a drag and tells the drag listener, whatever the mode.
     */
    @Override
    public void onActionUp() {
        if (mMode == MODE_MOUSE) {
            setCursorResource(cursorNormalRes);
        } else {
            if (tips != null) {
                tips.setVisibility(GONE);
            }
        }
        onDragging = false;
        onCancelDragMove();
    }

    /**
     * Runs when a long press is cancelled; without cancelRightClick set it does nothing.
     */
    @Override
    public void cancel() {
        if (cancelRightClick) { //长按事件取消(例如抬起手指)
            if (mMode == MODE_MOUSE) {
                setCursorResource(cursorNormalRes);
            } else {
                if (tips != null) {
                    tips.setVisibility(GONE);
                }
            }
            cancelRightClick = false;
        }
    }

    /**
     * Two full left clicks at the same desktop point make a double click on the remote.
     */
    @Override
    public void onDoubleTap(MotionEvent e) {
        if (!isControlMode()) {
            return;
        }
        float[] point = {e.getX(), e.getY()};
        if (transformPointToDesktop(point)) {
            mouseLeftClick((int) point[0], (int) point[1]);
            mouseLeftClick((int) point[0], (int) point[1]);
        }
    }

    private boolean isAndroidControl() {
        return androidMode && isControl();
    }

    private boolean isControlMode() {
        return isControl() && !interceptTouch && !androidMode;
    }

    /**
     * In Android control mode touches go to the multi-touch path. Otherwise the multi-finger
     * detector and scale animator see every event, and the single-finger detector sees it unless
     * keyboard touch is intercepted. ACTION_CANCEL releases all remote keys, so none stays pressed
     * after a cancelled gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (isAndroidControl()) {
            result = onMobileTouchEvent(event);

        } else {
            doubleFingerSwipe.onTouchEvent(event);
            scaleAnimUtils.attachOnToucheEvent(event);
            if (mCursorGestureImpl != null && !interceptKeyboardTouch) {
                result = mCursorGestureImpl.onTouchEvent(event);
            } else {
                result = true;
            }
        }
        if (event != null && event.getAction() == MotionEvent.ACTION_CANCEL) {
            Log.i("AndroidSunlogin", "onTouchEvent ACTION_CANCEL");
            mJNI.SendKeyUpAll();
        }
        return result;
    }

    /**
     * Always consumes the event; the relative detector is fed only while the remote reports the
     * relative mode as active.
     */
    private boolean onMobileTouchEvent(MotionEvent event) {
        if (multiFingerEvent != null) {
            multiFingerEvent.onTouchEvent(event);
        }

        if(mJNI.isUUProConnected() && mJNI.isUUProRelativeMode()) {
            mRelativeModeGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * & 0xff strips the pointer index so the action compares with ACTION_UP; in mouse mode the
     * finger position is irrelevant and 0, 0 are passed.
     */
    @Override
    public void onPressAndDrag(MotionEvent downEvent, MotionEvent currentEvent, float dx, float dy) {
        if (MODE_TOUCH == mMode) {
            onDrag(downEvent, currentEvent, dx, dy);
        } else {
            boolean isUp = (currentEvent.getAction() & 0xff) == MotionEvent.ACTION_UP;
            onDragMove(0, 0, dx, dy, isUp);
        }
    }

    /**
     * Touch-mode drag: the first event presses the left button at the start point, later events
     * move the pointer, and ACTION_UP releases it. A current point outside the image is still
     * mapped with the inverse matrix, so the pointer can be driven past the desktop edge. Without
     * a start event the button is released at the current point.
     */
    public boolean onDrag(MotionEvent e1, MotionEvent currentEvent, float dx, float dy) {
        if (isControl() && !isScale && !doubleFingerSwipe.isSwiping() && !androidMode) {
            if (e1 != null && currentEvent != null) {
                float[] point1 = {e1.getX(), e1.getY()};
                float[] point2 = {currentEvent.getX(), currentEvent.getY()};
                if (transformPointToDesktop(point1)) {
                    if (!transformPointToDesktop(point2)) {
                        mInvertMatrix.mapPoints(point2);
                    }
                    if (isFirstDrag) {
                        isFirstDrag = false;
                        onDragging = true;
                        mouseLeftClick((int) point1[0], (int) point1[1], true);
                    } else {
                        boolean isUp = (currentEvent.getAction() & 0xff) == MotionEvent.ACTION_UP;
                        if (isUp) { //抬手时
                            isFirstDrag = true;
                            onDragging = false;
                            mouseLeftClick((int) point2[0], (int) point2[1], false);
                            onCancelDragMove();
                            return false;
                        }
                        SendMouseMove("", (int) point2[0], (int) point2[1], true);
                    }
                }
            } else if (currentEvent != null) {
                float[] point2 = {currentEvent.getX(), currentEvent.getY()};
                if (!transformPointToDesktop(point2)) {
                    mInvertMatrix.mapPoints(point2);
                }
                onDragging = false;
                isFirstDrag = true;
                mouseLeftClick((int) point2[0], (int) point2[1], false);
                onCancelDragMove();
            }
        }
        return false;
    }

    /**
     * Pinch zoom is refused during a multi-finger swipe and in relative mode.
     */
    @Override
    public boolean forbidScale() {
        return doubleFingerSwipe.isSwiping() || isRelMode();
    }

    /**
     * Both detectors ignore input until the adjust animation's end callback lifts the intercept.
     */
    @Override
    public void onScaleBegin() {
        isScale = true;
        doubleFingerSwipe.setIntercept(true);
        if (mCursorGestureImpl != null) {
            mCursorGestureImpl.setIntercept(true);
        }
    }

    /**
     * Hands the final pinch rect to adjustView so the image can animate to a rebound or fitted
     * rect.
     */
    @Override
    public void onScaleEnd(Rect currentRect) {
        isScale = false;
        mDragEnd = currentRect;
        adjustView();
    }

    @Override
    public void onUpdateDeskRect(Rect rect) {
        updateDesktopRect(rect);
    }

    @Override
    public void startDrag() {
        VibratorUtils.vibrator(getContext());
        if (MODE_MOUSE == mMode) {
            setCursorResource(cursorRightClickRes);
        } else {
            if (tips != null && !androidMode && isControl() && !isScale && !doubleFingerSwipe.isSwiping()) {
                tips.setVisibility(VISIBLE);
                tips.setText("拖动");
            }
        }
    }

    /**
     * Mouse mode zooms around the cursor; null leaves the centre to the scale animator.
     */
    @Override
    public PointF getScaleCenter() {
        if (getMode() == MODE_MOUSE) {
            return mCursorPoint;
        }
        return null;
    }

    /**
     * Handles hover, mouse buttons and wheel. The button state falls back to the action button
     * because a released button is no longer in getButtonState. Forward and back buttons are
     * consumed here, and the key path handles back.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (isControlMode()) {
            // Hovering a mouse forces touch mode, and isHoverEnter then blocks mode switches until
            // hover exit.
            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                isHoverEnter = true;
                mMode = MODE_TOUCH;
            } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                isHoverEnter = false;
            }
        }

        int buttonState = event.getButtonState();
        int actionButton = event.getActionButton();

        buttonState = buttonState == 0 ? actionButton : buttonState;
        int action = event.getAction();

        if (genericMotionEvent != null) {
            genericMotionEvent.recycle();
        }
        genericMotionEvent = MotionEvent.obtain(event);
        if (buttonState == MotionEvent.BUTTON_FORWARD) {// 忽略前进键
            return true;
        } else if (buttonState == MotionEvent.BUTTON_BACK) {// 忽略后退键
            return true;
        } else if (buttonState == MotionEvent.BUTTON_TERTIARY ||
                buttonState == HUAWEI_BUTTON_TERTIARY || buttonState == OPPO_BUTTON_TERTIARY) {
            float[] point = {event.getX(), event.getY()};
            boolean inDesktop = transformPointToDesktop(point);
            if (inDesktop) {
                // The middle press is sent only inside the image, but the release is sent
                // anywhere, mapped with the inverse matrix when outside, so the remote button is
                // not left down.
                if (action == MotionEvent.ACTION_BUTTON_PRESS) {
                    if (mCursorGestureImpl != null) {
                        mCursorGestureImpl.setBleMouseDown(true);
                    }
                    mouseMiddleClick((int) point[0], (int) point[1], true);
                }
            }
            if (action == MotionEvent.ACTION_BUTTON_RELEASE) {
                if (!inDesktop) {
                    mInvertMatrix.mapPoints(point);
                }
                mouseMiddleClick((int) point[0], (int) point[1], false);
                if (mCursorGestureImpl != null) {
                    if (mHandler != null) {
                        mHandler.postDelayed(new MaskLayerTask(this, 0), 500);
                    }
                }
            }
        } else if (buttonState == MotionEvent.BUTTON_SECONDARY) {
            isGenericMotionEvent = true;
            if (action == MotionEvent.ACTION_BUTTON_RELEASE) {
                if (mCursorGestureImpl != null) {
                    if (mHandler != null) {
                        mHandler.postDelayed(new MaskLayerTask(this, 1), 500);
                    }
                }
            }
        } else {
            if (isControlMode()) {
                if (action == MotionEvent.ACTION_SCROLL) {
                    float vScroll;
                    float hScroll;
                    // With Shift held, the vertical wheel scrolls horizontally. The dominant axis
                    // wins and is scaled by 64: AXIS_VSCROLL = -1 gives vScroll 1 and 64, sent as
                    // a wheel of 32 after halving (and -32 for a Windows remote). Horizontal
                    // scrolls always send a fixed 100.
                    if ((event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0) {
                        hScroll = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                        vScroll = 0;
                    } else {
                        vScroll = -event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                        hScroll = event.getAxisValue(MotionEvent.AXIS_HSCROLL);
                    }
                    if (vScroll != 0 || hScroll != 0) {
                        boolean isVertical = Math.abs(vScroll) >= Math.abs(hScroll);
                        int bytesScrolled = Math.round((isVertical ? vScroll : hScroll) * 64);
                        float[] point = {event.getX(), event.getY()};
                        // The point is mapped only when it is inside the image; otherwise the raw
                        // view coordinates are sent.
                        transformPointToDesktop(point);
                        if (isVertical) {
                            sendVerticalMouseWheel(bytesScrolled, (int) point[0], (int) point[1], 0);
                        } else {
                            sendLandscapeMouseWheel(bytesScrolled, (int) point[0], (int) point[1], 100);
                        }
                    }
                } else if (action == MotionEvent.ACTION_HOVER_MOVE) {
                    float[] point = {event.getX(), event.getY()};
                    if (transformPointToDesktop(point)) {
                        SendMouseMove("", (int) point[0], (int) point[1], true);
                    }
                }
            }
        }
        return super.onGenericMotionEvent(event);
    }

    /**
     * Positions the pointer first; with dy == 0 half of scrolled is sent (64 becomes 32),
     * otherwise dy replaces it entirely.
     */
    private void sendLandscapeMouseWheel(float scrolled, int x, int y, int dy) {
        if (dy == 0) {
            SendMouseHover("", x, y, true);
            SendMouseHWheel("", x, y, (int) (scrolled * 0.5), true);
        } else {
            SendMouseHover("", x, y, true);
            SendMouseHWheel("", x, y, dy, true);
        }
    }

    private void sendVerticalMouseWheel(float scroll, int x, int y, int dy) {
        if (dy == 0) {
            SendMouseHover("", x, y, true);
            SendMouseWheel("", x, y, (int) (scroll * 0.5), true);
        } else {
            SendMouseHover("", x, y, true);
            SendMouseWheel("", x, y, dy, true);
        }
    }

    /**
     * The same pointer icon as the normal cursor image is returned for every position.
     */
    @Override
    public PointerIcon onResolvePointerIcon(MotionEvent event, int pointerIndex) {
        return PointerIconUtils.getPointIcon(getContext(), cursorNormalRes);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (surfaceView != null) {
            surfaceView.destroySurfaceView();
        }
    }

    /**
     * Layout work waits until the view and desktop sizes are known and the first frame has
     * arrived. It then runs on a bounds change, a desktop size change or the first qualifying
     * pass, and resets the zoom: fitted rect, centred cursor and new video info for the surface.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int width = getWidth(), height = getHeight();
        if (width > 0 && height > 0 && mDesktopWidth > 0 && mDesktopHeight > 0 && isDrawFirstFrame) {
            if (changed || onSizeChange || !isRequestLayout) {
                mCursorPoint = null;
                isRequestLayout = true;
                mDesktopRect.setEmpty();
                onSizeChange = false;
                layoutDesktop(changed, left, top, right, bottom);
                layoutCursor(changed, left, top, right, bottom);
                if (surfaceView != null) {
                    surfaceView.updateVideoInfo(mDesktopWidth, mDesktopHeight, width, height);
                }
                updateDesktopRect(mDesktopRect);
            }
        }

    }

    /**
     * Set through drawFirstFrame; onLayout does nothing while it is false.
     */
    private boolean isDrawFirstFrame;

    /**
     * False until onLayout first lays out, which forces that first layout even when changed is
     * false.
     */
    private boolean isRequestLayout;

    /**
     * Pans the image by a delta without uncovering empty space: with a 1080 px view, rect left =
     * -300 and right = 1620, dx = +500 is reduced to 300 so the left edge stops at 0; an image no
     * wider than the view never moves sideways.
     */
    private void scrollDesktop(int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return;
        }
        Rect rect = mDesktopRect;
        int containerWidth = getWidth();
        int containerHeight = getHeight() - getKeyboardViewHeight();

        if (rect.width() <= containerWidth) {
            dx = 0;
        } else if (dx > 0 && rect.left + dx > 0) {
            dx = -rect.left;
        } else if (dx < 0 && rect.right + dx < containerWidth) {
            dx = containerWidth - rect.right;
        }

        // Upward pans are allowed while the bottom is below the area above the keyboard; downward
        // pans need a taller image whose top is above 0.
        if ((rect.height() > containerHeight || getKeyboardViewHeight() > 50) && dy < 0 && rect.bottom > containerHeight) {
            dy = Math.max(dy, containerHeight - rect.bottom);
        } else if (rect.height() > containerHeight && dy > 0 && rect.top < 0) {
            dy = Math.min(dy, -rect.top);
        } else {
            dy = 0;
        }
        if (dx != 0 || dy != 0) {
            rect.offset(dx, dy);
            updateDesktopRect();
        }
    }

    private void updateDesktopRect() {
        updateDesktopRect(mDesktopRect);
    }


    /**
     * 以下处理为平移部分，不分模式
     */
    public void setStopMoveDesktop(boolean isStop) {
        stopMoveDesktop = isStop;
    }

    /**
     * Starts one loop that shifts the image by (dx, dy) every 10 ms while (x, y) still lies inside
     * it and stopMoveDesktop is clear; x and y are fixed, so the moving rect eventually leaves
     * them behind and the loop ends. Unlike scrollDesktop there is no edge clamping.
     */
    public void moveDesktopView(final int dx, final int dy, final int x, final int y) {
        if (moveEnd) {
            Runnable mTask = new Runnable() {
                @Override
                public void run() {
                    if (!stopMoveDesktop && transformPointToDesktop(new float[]{x, y})) {
                        mDesktopRect.offset(dx, dy);
                        updateDesktopRect();
                        mHandler.removeCallbacks(this);
                        mHandler.postDelayed(this, 10);
                        moveEnd = false;
                    } else {
                        moveEnd = true;
                    }
                }
            };
            moveEnd = false;
            mHandler.postDelayed(mTask, 10);
        }
    }

    /**
     * Pans only when (x, y) lies on the image, and always returns false.
     */
    public boolean moveDesktop(float x, float y, float dx, float dy) {
        if (transformPointToDesktop(new float[]{x, y})) {
            scrollDesktop(-(int) dx, -(int) dy);
        }
        return false;
    }

    public boolean isOnDragging() {
        return onDragging;
    }

    /**
     * These two align the rect with the screen size, not the view size, and change it in place
     * without rebuilding the matrices.
     */
    public void moveRectToBottomEdge() {
        mDesktopRect.offset(0, DisplayUtils.getScreenHeight(getContext()) - mDesktopRect.bottom);
    }

    public void moveRectToRightEdge() {
        mDesktopRect.offset(DisplayUtils.getScreenWidth(getContext()) - mDesktopRect.right, 0);
    }

    /**
     * 以上处理为平移部分，不分模式
     */

    public void moveToPoint(PointF point) {
        float[] fArray = temp2;
        fArray[0] = (int) point.x;
        fArray[1] = (int) point.y;
        transformPointToDesktop(fArray);
        int posX = (int) fArray[0];
        int posY = (int) fArray[1];
        SendMouseLBDown("", posX, posY, true);
        SendMouseLBUp("", posX, posY, true);
        updateDesktopRect();
    }

    public boolean isSurfaceRecording() {
        return surfaceView != null && surfaceView.isRecode();
    }

    public void startRecorder(String path) {
        if (surfaceView != null) {
            surfaceView.startRecode(path);
        }
    }

    public void stopRecorder() {
        if (surfaceView != null) {
            surfaceView.stopRecode();
        }
    }


    private void onCancelDragMove() {
        if (dragEventListener != null) {
            dragEventListener.onCancelDrag();
        }
    }

    /**
     * Needs mBeyondRect, so it only works after the first layout.
     */
    public void adjustView() {
        adjustCalculateUtils.updateRectEnd(mDesktopRect, mBeyondRect, mDragEnd, getWidth(), getHeight());
    }

    /**
     * Also records whether the remote supports relative mode; the JNI object must be non-null.
     */
    public void setDesktopJni(RemoteDesktopJni mDesktopJni) {
        this.mJNI = mDesktopJni;
        isSupportRelativeMode = mJNI.isSupportRelativeMode();
    }

    public void setDesktopPluginManager(DesktopPluginManager mPluginManager) {
        this.mJNI = mPluginManager.getDesktopPlugin();
        isSupportRelativeMode = mJNI.isSupportRelativeMode();
    }

    public void setGlSurfaceView(RemoteDesktopSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        if (surfaceView != null) {
            surfaceView.setOnViewPortSizeListener(this);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    public void setInterceptKeyBoardTouch(boolean interceptKeyBoardTouch) {
        this.interceptKeyboardTouch = interceptKeyBoardTouch;
    }

    public void setInterceptChinese(boolean isInterceptChinese) {
        this.isInterceptChinese = isInterceptChinese;
    }

    /**
     * Has no effect until the input method has created the connection.
     */
    public void setInterceptInput(boolean intercept) {
        if (inputConnection != null) {
            inputConnection.interceptInput(intercept);
        }
    }

    /**
     * In mouse mode, or when moveCursor is set, the click goes to the drawn cursor instead of (x,
     * y); a pending secondary-button flag turns it into a right click.
     */
    public void sendMouseLeftClick(float x, float y, boolean moveCursor) {
        float[] point = {x, y};
        if (moveCursor || MODE_MOUSE == mMode) {
            if (mCursorPoint != null) {
                point = new float[]{mCursorPoint.x, mCursorPoint.y};
            }
        }
        if (transformPointToDesktop(point)) {
            if (isGenericMotionEvent) {
                isGenericMotionEvent = false;
                mouseRightClick((int) point[0], (int) point[1]);
            } else {
                mouseLeftClick((int) point[0], (int) point[1]);
            }
        }
    }

    /**
     * Centres on the screen size rather than the view size, then clicks there through moveToPoint.
     */
    public void moveCursorToCenter() {
        if (mCursorPoint != null) {
            mCursorPoint.set(DisplayUtils.getScreenWidth(getContext()) >> 1, DisplayUtils.getScreenHeight(getContext()) >> 1);

            moveToPoint(mCursorPoint);

        }
    }

    public void setMouseRightDelay(long delay) {
        if (mCursorGestureImpl != null) {
            mCursorGestureImpl.setMouseRightDelay(delay);
        }
    }

    public void setDragEventListener(IDragEventListener dragEventListener) {
        this.dragEventListener = dragEventListener;
    }

    public void setSingleFingerListener(ISingleFingerListener singleFingerListener) {
        if (mCursorGestureImpl != null) {
            mCursorGestureImpl.setSingleFingerListener(singleFingerListener);
        }
    }

    public void setDoubleFingerListener(IDoubleFingerListener doubleFingerListener) {
        if (scaleAnimUtils != null) {
            scaleAnimUtils.setDoubleFingerListener(doubleFingerListener);
        }
        if (doubleFingerSwipe != null) {
            doubleFingerSwipe.setDoubleFingerListener(doubleFingerListener);
        }
    }

    public void setThreeFingerListener(IThreeFingerListener threeFingerListener) {
        if (doubleFingerSwipe != null) {
            doubleFingerSwipe.setThreeFingerListener(threeFingerListener);
        }
    }

    public void setFourFingerListener(IFourFingerListener fourFingerListener) {
        if (doubleFingerSwipe != null) {
            doubleFingerSwipe.setFourFingerListener(fourFingerListener);
        }
    }

    public boolean isSetDesktopRect() {
        return setDisplaySize;
    }

    /**
     * Half-open range test that also requires the rect to have a height; containPointDesktopY
     * requires a width in the same way.
     */
    public boolean containPointDesktopX(float x) {
        return mDesktopRect.top < mDesktopRect.bottom && x >= mDesktopRect.left && x < mDesktopRect.right;
    }

    public boolean containPointDesktopY(float y) {
        return mDesktopRect.left < mDesktopRect.right && y >= mDesktopRect.top && y < mDesktopRect.bottom;
    }

    /**
     * The same reset as onLayout without its conditions, using the view's own size with origin 0.
     */
    public void recoverZoom() {
        mDesktopRect.setEmpty();
        int width = getWidth();
        int height = getHeight();
        layoutDesktop(true, 0, 0, width, height);
        layoutCursor(true, 0, 0, width, height);
        if (surfaceView != null) {
            surfaceView.updateVideoInfo(mDesktopWidth, mDesktopHeight, width, height);
        }
        updateDesktopRect();
    }

    public void drawFirstFrame(boolean isFrame) {
        this.isDrawFirstFrame = isFrame;
    }

    /**
     * Returns to the fitted rect without moving the cursor.
     */
    public void setAdaptionZoom() {
        mDesktopRect.set(mBeyondRect[0]);
        updateDesktopRect();
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Sends the committed text with its length in UTF-16 chars.
     */
    @Override
    public void commitText(String text) {
        if (mJNI != null) {
            mJNI.SendStringMessage(text, text.length());
        }
    }

    /**
     * Sends one delete press and release per removed char, pausing 30 ms after each, so 3 chars
     * hold the calling thread for 90 ms; an interrupt is rethrown as a RuntimeException.
     */
    @Override
    public void deleteComposingText(int beforeLength) {
        if (beforeLength > 0 && mJNI != null) {
            for (int i = 0; i < beforeLength; i++) {
                mJNI.SendKeyDown(KeyMapping.mAndroidKeysMap.get(KeyEvent.KEYCODE_DEL), 0);
                mJNI.SendKeyUp(KeyMapping.mAndroidKeysMap.get(KeyEvent.KEYCODE_DEL), 0);
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Clearing mSpeed makes getMouseSensitivity recompute from the new values.
     */
    public void setMouseSpeed(int speed, int maxSpeed) {
        mSpeed = 0;
        this.mMouseSpeed = speed;
        this.mMaxSpeed = maxSpeed;
    }

    public void setTip(TextView tips) {
        this.tips = tips;
    }

    /**
     * Updates mBeyondRect[1] in place through computeMaxBeyond, so the scale animator, which was
     * handed that same object, uses the new limit.
     */
    @Override
    public void updateMaxGlViewPortSize(int maxWidth, int maxHeight) {
        this.mMaxViewPortWidth = maxWidth;
        this.mMaxViewPortHeight = maxHeight;
        if (mBeyondRect != null && mBeyondRect.length > 2) {
            Rect rect = mBeyondRect[1];
            if (rect != null) {
                RectOperation.computeMaxBeyond(getWidth(), getHeight(), mDesktopWidth, mDesktopHeight, mMaxViewPortWidth, mMaxViewPortHeight, getContext(), rect);
            }
        }
    }

    public void updateAlignmentSize(int deskWidth, int deskHeight) {
        setAlignmentSize(deskWidth, deskHeight);
    }

    private void setAlignmentSize(int deskWidth, int deskHeight) {
        if (surfaceView != null) {
            surfaceView.updateAlignmentSize(deskWidth, deskHeight);
        }
    }

    public void sendMouseRightClick(float x, float y, boolean moveCursor) {
        float[] point = {x, y};
        if (moveCursor || MODE_MOUSE == mMode) {
            if (mCursorPoint != null) {
                point = new float[]{mCursorPoint.x, mCursorPoint.y};
            }
        }
        if (transformPointToDesktop(point)) {
            mouseRightClick((int) point[0], (int) point[1]);
        }
    }

    /**
     * The test uses the point cut to ints against the half-open rect. Inside, the array is mapped
     * in place to desktop pixels; outside, it is left untouched and false is returned, which
     * callers rely on when they map it themselves.
     */
    public boolean transformPointToDesktop(float[] points) {
        if (!mDesktopRect.contains((int) points[0], (int) points[1])) {
            return false;
        }
        mInvertMatrix.mapPoints(points);
        return true;
    }

    /**
     * In these private helpers true means press and false release, the opposite of the public
     * onXxxClick(boolean) methods.
     */
    private void mouseMiddleClick(int x, int y, boolean down) {
        if (down) {
            SendMouseMBDown("", x, y, true);
        } else {
            SendMouseMBUp("", x, y, true);
        }
    }

    private void mouseRightClick(int x, int y) {
        mouseRightClick(x, y, true);
        mouseRightClick(x, y, false);
    }

    private void mouseRightClick(int x, int y, boolean down) {
        if (down) {
            SendMouseRBDown("", x, y, true);
        } else {
            SendMouseRBUp("", x, y, true);
        }
    }

    private void onDragMove(float x, float y, float distanceX, float distanceY) {
        if (dragEventListener != null) {
            dragEventListener.onDragMove(x, y, distanceX, distanceY);
        }
    }


    private void mouseLeftClick(int x, int y, boolean down) {
        if (down) {
            SendMouseLBDown("", x, y, true);
        } else {
            SendMouseLBUp("", x, y, true);
        }
    }

    private void mouseLeftClick(int x, int y) {
        mouseLeftClick(x, y, true);
        mouseLeftClick(x, y, false);
    }

    /**
     * Sends an absolute move to the desktop pixel under (x, y); points off the image are dropped.
     */
    public void sendMouseMove(float x, float y) {
        float[] point = temp2;
        point[0] = x;
        point[1] = y;
        if (transformPointToDesktop(point)) {
            SendMouseMove("", (int) point[0], (int) point[1], true);
        }
    }

    /**
     * Touch mode right-clicks at the tap, mouse mode at the cursor.
     */
    private void sendRightTapClick(PointF point) {
        float[] fArray = temp2;
        if (MODE_TOUCH == mMode) {
            fArray[0] = point.x;
            fArray[1] = point.y;
        } else {
            fArray[0] = mCursorPoint.x;
            fArray[1] = mCursorPoint.y;
        }
        if (transformPointToDesktop(fArray)) {
            mouseRightClick((int) fArray[0], (int) fArray[1]);
        }
    }

    /**
     * Fixed wheel step of 75 up or -75 down at the cursor, sign-flipped for a Windows remote; in
     * relative mode the step is sent even when the cursor lies outside the image.
     */
    public void onHoverWheel(boolean isUp) {
        float[] point = new float[]{mCursorPoint.x, mCursorPoint.y};
        if (transformPointToDesktop(point) || isRelMode()) {
            float dy = isUp ? 75 : -75;
            SendMouseHover("", (int) point[0], (int) point[1], true);
            SendMouseWheel("", (int) point[0], (int) point[1], (int) dy, true);
        }
    }

}
