package com.brivatia.sunlogin.manager.widget;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Touch in relative (touch-pad) mode for UUPro hosts: one finger's down, moves and up are sent as
 * a single relative touch (the listener sends down, each move's delta since the last event, and
 * up). Only the first pointer counts; a second finger ends the gesture as an up.
 */
public class RelativeModeGestureDetector {

    public interface OnCursorGestureListener {
        /** The finger went down: send a touch down. */
        void onRelativeSendActionDown(MotionEvent e);

        /** The finger moved by (dx, dy) view pixels since the last event; (x, y) is where it is. */
        void onRelativeMouseMoving(float x, float y, float dx, float dy);

        /** The finger went up or the gesture was cancelled: send a touch up. */
        void onRelativeSendActionUp(MotionEvent e);

        void onRelativeActionDown(MotionEvent event);

        void onRelativeActionUp();
    }

    private final OnCursorGestureListener listener;
    private final Context context;
    private boolean tracking;
    private int pointerId = -1;
    private float lastX;
    private float lastY;

    public RelativeModeGestureDetector(OnCursorGestureListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || event == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                pointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                listener.onRelativeActionDown(event);
                listener.onRelativeSendActionDown(event);
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!tracking) {
                    return false;
                }
                int index = event.findPointerIndex(pointerId);
                if (index < 0) {
                    return false;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                float dx = x - lastX;
                float dy = y - lastY;
                if (dx != 0f || dy != 0f) {
                    lastX = x;
                    lastY = y;
                    listener.onRelativeMouseMoving(x, y, dx, dy);
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!tracking) {
                    return false;
                }
                tracking = false;
                pointerId = -1;
                listener.onRelativeSendActionUp(event);
                listener.onRelativeActionUp();
                return true;
            default:
                return tracking;
        }
    }
}
