/*
 * Every touch event goes to a multi-finger gesture detector, a single-finger gesture detector and
 * a scale animation helper, in that order. Most of the gestures they report are passed on to one
 * ITouchViewListener, and the rest are only logged. While a multi-finger gesture or a pinch is
 * running, the single-finger detector is blocked through its intercept flag. It is unblocked 100
 * ms after multi-finger up or scale end by a TouchViewDelayedTask posted to a main-thread Handler.
 * Scale begin also blocks the multi-finger detector until scale end, and the listener supplies the
 * rectangles the scale helper works against.
 */
package com.brivatia.sunlogin.manager.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.brivatia.sunlogin.manager.interfaces.IDoubleFingerListener;
import com.brivatia.sunlogin.manager.interfaces.IFourFingerListener;
import com.brivatia.sunlogin.manager.interfaces.ISingleFingerListener;
import com.brivatia.sunlogin.manager.interfaces.IThreeFingerListener;
import com.brivatia.sunlogin.manager.interfaces.ITouchViewListener;
import com.brivatia.sunlogin.manager.interfaces.MultiFingerSwipeListener;
import com.brivatia.sunlogin.manager.scale.TouchScaleAnimUtils;
import com.brivatia.sunlogin.manager.scale.listener.IScaleGestureListener;

/**
 * Each detector and the scale helper gets this view as its callback target, so all gesture
 * callbacks below run on the thread that delivers touch events.
 */
public class TouchView extends View implements CustomizeSingleGestureDetector.OnCursorGestureListener, MultiFingerSwipeListener, IScaleGestureListener {

    /**
     * Field initializers run after super(), so getContext() already returns this view's context
     * here.
     */
    private final TouchScaleAnimUtils scaleAnimUtils = new TouchScaleAnimUtils(getContext(), true);

    private final CustomizeSingleGestureDetector customizeSingleGestureDetector;
    private final CustomizeMultiFingerGestureDetector customizeDoubleFingerGestureDetector;
    private ITouchViewListener listener;

    private static final String TAG = "TouchView";

    /**
     * Static, so it is shared by every TouchView; while true, each callback logs its arguments.
     */
    private static boolean isDebug = true;
    /**
     * Set when a drag move reaches the listener; onMultiFingerUp uses it to send one closing
     * onDragMove with isClick true, then clears it.
     */
    private boolean startDrag;
    /**
     * Holds only the delayed re-enable tasks; onDoubleFingerDown clears every pending one.
     */
    private final Handler mHandler;


    public TouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets the helper report scale events back to this view, where they block and unblock the
        // detectors.
        scaleAnimUtils.setScaleGestureDetectorListener(this);

        customizeSingleGestureDetector = new CustomizeSingleGestureDetector(this, getContext(), false, true);
        customizeDoubleFingerGestureDetector = new CustomizeMultiFingerGestureDetector(this, getContext(), true);
        customizeDoubleFingerGestureDetector.attachDragMove(true);
        mHandler = new Handler(Looper.getMainLooper());
    }

    public TouchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TouchView(Context context) {
        this(context, null);
    }

    /**
     * Reached only through enableSingleGestureAfterMultiFinger, from a mode 1
     * TouchViewDelayedTask.
     */
    private void enableSingleGestureAfterMultiFingerUp() {
        setSingleGestureDetectorIntercept(false);
    }

    /**
     * Reached only through enableSingleGestureAfterScale, from a mode 0 TouchViewDelayedTask.
     */
    private void enableSingleGestureAfterScaleEnd() {
        setSingleGestureDetectorIntercept(false);
    }

    @Override
    public void cancel() {
        if (isDebug) {
            Log.i(TAG, "cancel ");
        }
    }

    @Override
    public boolean forbidScale() {
        // Scaling is refused while the multi-finger detector reports a swipe in progress.
        return customizeDoubleFingerGestureDetector.isSwiping();
    }

    @Override
    public PointF getScaleCenter() {
        // Returns null when no listener has been set.
        if (listener != null) {
            return listener.getScaleCenter();
        }
        return null;
    }

    @Override
    public void onActionDown(MotionEvent e) {
        if (isDebug) {
            Log.i(TAG, "onActionDown " + e.getX() + " event " + e.getY());
        }
    }

    @Override
    public void onActionUp() {
        if (isDebug) {
            Log.i(TAG, "onActionUp ");
        }
        if (listener != null) {
            listener.onActionUp();
        }
    }

    @Override
    public void onDoubleFingerDown() {
        if (isDebug) {
            Log.i(TAG, "onDoubleFingerDown ");
        }

        if (mHandler != null) {
            // Drops any re-enable task still waiting from the previous gesture, so a 100 ms timer
            // cannot unblock the single-finger detector in the middle of this new multi-finger
            // gesture.
            mHandler.removeCallbacksAndMessages(null);
        }
        setSingleGestureDetectorIntercept(true);
    }

    @Override
    public void onDoubleFingerSwipeLand(double detaY, int x, int y) {
        if (isDebug) {
            Log.i(TAG, "onDoubleFingerSwipeLand " + detaY + " x " + x + "y " + y);
        }
        if (listener != null) {
            listener.onDoubleFingerSwipeLand(detaY, x, y);
        }
    }

    @Override
    public void onDoubleFingerSwipeVertical(double detaY, int x, int y) {
        if (isDebug) {
            Log.i(TAG, "onDoubleFingerSwipeVertical " + detaY + " x " + x + "y " + y);
        }
        if (listener != null) {
            listener.onDoubleFingerSwipeVertical(detaY, x, y);
        }
    }

    @Override
    public void onDoubleFingerTap(PointF point) {
        if (isDebug) {
            Log.i(TAG, "onDoubleFingerTap " + point.x + " y " + point.y);
        }
        if (listener != null) {
            listener.onDoubleFingerTap(point);
        }

        // A two-finger tap unblocks the single-finger detector at once instead of through the
        // delayed task.
        setSingleGestureDetectorIntercept(false);
    }

    @Override
    public void onDoubleTap(MotionEvent e) {
        if (isDebug) {
            Log.i(TAG, "onDoubleTap " + e.getX() + " Y " + e.getY());
        }
    }

    @Override
    public void onDragMove(float distanceX, float distanceY, float detailX, float detailY, boolean isClick) {
        if (isDebug) {
            Log.i(TAG, "onDragMove " + distanceX + "  eventY " + distanceY + " detailX " + detailX + " detailY " + detailY);
        }
        if (listener != null) {
            // Only set when a listener exists, so with no listener the closing drag in
            // onMultiFingerUp is never sent.
            startDrag = true;
            listener.onDragMove(distanceX, distanceY, detailX, detailY, isClick);
        }
    }

    @Override
    public void onFourFingersClick() {
        if (isDebug) {
            Log.i(TAG, "onFourFingersClick ");
        }
    }

    @Override
    public void onFourFingersHMove(boolean isLeft) {
        if (isDebug) {
            Log.i(TAG, "onFourFingersHMove " + isLeft);
        }
        if (listener != null) {
            listener.onFourFingersHMove(isLeft);
        }
    }

    @Override
    public void onFourFingersPinch() {
        if (isDebug) {
            Log.i(TAG, "onFourFingersPinch ");
        }
        if (listener != null) {
            listener.onFourFingersPinch();
        }
    }

    @Override
    public void onFourFingersSpread() {
        if (isDebug) {
            Log.i(TAG, "onFourFingersSpread ");
        }
        if (listener != null) {
            listener.onFourFingersSpread();
        }
    }

    @Override
    public void onFourFingersVMove(boolean isUp) {
        if (isDebug) {
            Log.i(TAG, "onFourFingersVMove " + isUp);
        }
        if (listener != null) {
            listener.onFourFingersVMove(isUp);
        }
    }

    @Override
    public void onLeftClick(MotionEvent e) {
        e.getX();
        getWidth();
        if (isDebug) {
            Log.i(TAG, "onLeftClick " + e.getX() + " Y " + e.getY() + " isLeftClick true");
        }
        if (listener != null) {
            listener.onLeftClick(e);
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (isDebug) {
            Log.i(TAG, "onLongPress " + e.getX() + " Y " + e.getY());
        }
    }

    @Override
    public void onMouseMoving(float distanceX, float distanceY, float detailX, float detailY) {
        if (isDebug) {
            Log.i(TAG, "onMouseMoving " + distanceX + "  eventY " + distanceY + " detailX " + detailX + " detailY " + detailY);
        }
        if (listener != null) {
            listener.onMouseMoving(distanceX, distanceY, detailX, detailY);
        }
    }

    @Override
    public void onMultiFingerUp() {
        if (isDebug) {
            Log.i(TAG, "onDoubleFingerUp ");
        }

        // Order: the listener hears finger-up first, then a drag that was started gets a
        // zero-distance onDragMove with isClick true, then the single-finger detector is scheduled
        // to be unblocked after 100 ms (mode 1), and the drag flag is reset for the next gesture.
        if (listener != null) {
            listener.onDoubleFingerUp();
        }

        if (listener != null && startDrag) {
            listener.onDragMove(0, 0, 0, 0, true);
        }
        if (mHandler != null) {
            mHandler.postDelayed(new TouchViewDelayedTask(this, 1), 100);
        }

        startDrag = false;
    }

    @Override
    public void onPressAndDrag(MotionEvent eventX, MotionEvent eventY, float distanceX, float distanceY) {
        if (isDebug) {
            Log.i(TAG, "onPressAndDrag " + distanceX + " distanceY " + distanceY);
        }
        if (listener != null) {
            listener.onPressAndDrag(eventX, eventY, distanceX, distanceY);
        }
    }

    @Override
    public void onRightClick(MotionEvent e) {
        if (isDebug) {
            Log.i(TAG, "onRightClick " + e.getX() + " Y " + e.getY());
        }
    }

    @Override
    public void onRightFingerTap(PointF point) {
        if (isDebug) {
            Log.i(TAG, "onRightFingerTap " + point.x + " y " + point.y);
        }
    }

    @Override
    public void onScaleBegin() {
        // The multi-finger detector stays blocked until onScaleEnd. The max and current rectangles
        // are handed to the helper when the pinch starts, so it scales against the listener's
        // state at that moment.
        customizeDoubleFingerGestureDetector.setIntercept(true);
        if (listener != null) {
            listener.onScaleBegin();

            scaleAnimUtils.attachOnMaxRect(listener.onGetMaxRect());
            scaleAnimUtils.attachOnCurrentRect(listener.onGetCurrentRect());
        }
    }

    @Override
    public void onScaleEnd(Rect scaleRect) {
        // The multi-finger detector is unblocked at once, while the single-finger detector waits
        // 100 ms (mode 0), so fingers lifting after a pinch are not read as single-finger input.
        customizeDoubleFingerGestureDetector.setIntercept(false);

        if (mHandler != null) {
            mHandler.postDelayed(new TouchViewDelayedTask(this, 0), 100);
        }
        if (listener != null) {
            listener.onScaleEnd(scaleRect);
        }
    }

    @Override
    public void onSingleTap(MotionEvent e) {
        if (isDebug) {
            Log.i(TAG, "onSingleTap " + e.getX() + " Y " + e.getY());
        }
    }

    @Override
    public void onSingleTapConfirmed(MotionEvent e) {
        if (isDebug) {
            Log.i(TAG, "onSingleTapConfirmed " + e.getX() + " Y " + e.getY());
        }
    }

    @Override
    public void onThreeFingersClick() {
        if (isDebug) {
            Log.i(TAG, "onThreeFingersClick ");
        }
    }

    @Override
    public void onThreeFingersHMove(boolean isLeft) {
        if (isDebug) {
            Log.i(TAG, "onThreeFingersHMove " + isLeft);
        }
        if (listener != null) {
            listener.onThreeFingersHMove(isLeft);
        }
    }

    @Override
    public void onThreeFingersVMove(boolean isUp) {
        if (isDebug) {
            Log.i(TAG, "onThreeFingersVMove " + isUp);
        }
        if (listener != null) {
            listener.onThreeFingersVMove(isUp);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors and the scale helper see every event whatever the others return, and the
        // helper's result is not used. If neither detector consumes ACTION_DOWN, Android sends no
        // further events of that gesture to this view.
        boolean doubleResult = customizeDoubleFingerGestureDetector.onTouchEvent(event);
        boolean singleResult = customizeSingleGestureDetector.onTouchEvent(event);

        scaleAnimUtils.attachOnToucheEvent(event);
        return doubleResult || singleResult;
    }

    @Override
    public void onTripeFingerTap() {
        if (isDebug) {
            Log.i(TAG, "onTripeFingerTap ");
        }
    }

    @Override
    public void onUpdateDeskRect(Rect deskRect) {
        if (listener != null) {
            listener.onUpdateDeskRect(deskRect);
            //放大缩小后同步刷新当前view位置。
            scaleAnimUtils.attachOnCurrentRect(listener.onGetCurrentRect());
        }
    }

    /**
     * The same listener goes to both the scale helper and the multi-finger detector.
     */
    public void setDoubleFingerListener(IDoubleFingerListener scaleListener) {
        if (scaleAnimUtils != null) {
            scaleAnimUtils.setDoubleFingerListener(scaleListener);
        }
        if (customizeDoubleFingerGestureDetector != null) {
            customizeDoubleFingerGestureDetector.setDoubleFingerListener(scaleListener);
        }
    }

    public void setFourFingerListener(IFourFingerListener fourFingerListener) {
        if (customizeDoubleFingerGestureDetector != null) {
            customizeDoubleFingerGestureDetector.setFourFingerListener(fourFingerListener);
        }
    }

    public void setMouseRightDelay(long delay) {
        if (customizeSingleGestureDetector != null) {
            customizeSingleGestureDetector.setMouseRightDelay(delay);
        }
    }

    public void setSingleFingerListener(ISingleFingerListener singleFingerListener) {
        if (customizeSingleGestureDetector != null) {
            customizeSingleGestureDetector.setSingleFingerListener(singleFingerListener);
        }
    }

    public void setThreeFingerListener(IThreeFingerListener threeFingerListener) {
        if (customizeDoubleFingerGestureDetector != null) {
            customizeDoubleFingerGestureDetector.setThreeFingerListener(threeFingerListener);
        }
    }

    /**
     * Until this is called, gesture callbacks only log; passing null returns the view to that
     * state.
     */
    public void setTouchViewListener(ITouchViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void startDrag() {
        if (isDebug) {
            Log.i(TAG, "startDrag ");
        }

        if (listener != null) {
            listener.startDrag();
        }
    }


    private void setDoubleGestureDetectorIntercept(boolean intercept) {
        if (customizeDoubleFingerGestureDetector != null) {
            customizeDoubleFingerGestureDetector.setIntercept(intercept);
        }
    }

    private void setSingleGestureDetectorIntercept(boolean intercept) {
        if (customizeSingleGestureDetector != null) {
            customizeSingleGestureDetector.setIntercept(intercept);
        }
    }

    /**
     * Static entry points used by TouchViewDelayedTask to reach the private re-enable methods.
     */
    public static void enableSingleGestureAfterScale(TouchView touchView) {
        touchView.enableSingleGestureAfterScaleEnd();
    }

    public static void enableSingleGestureAfterMultiFinger(TouchView touchView) {
        touchView.enableSingleGestureAfterMultiFingerUp();
    }
}
