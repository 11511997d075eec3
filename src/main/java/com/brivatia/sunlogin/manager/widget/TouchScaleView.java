/*
 * Routes every touch on a plain View to a gesture manager, and logs each gesture the manager
 * reports. The reported gestures are down, up, single and double tap, long press, one-finger and
 * multi-finger slides, and pinch scaling. The one- and two-argument constructors chain into the
 * three-argument one, so the manager is built on every construction path before any touch can
 * arrive. Whether a touch counts as consumed is decided only by the manager's own return value.
 */
package com.brivatia.sunlogin.manager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.Nullable;

public class TouchScaleView extends View {
    private static final String TAG = "TouchScaleView";

    public TouchScaleView(Context context) {
        this(context, null);
    }

    public TouchScaleView(Context context, @Nullable AttributeSet attrs) {
        // Chains with a defStyleAttr of -1 into the constructor that builds the gesture manager.
        this(context, attrs, -1);
    }

    public TouchScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each callback only writes the event's coordinates to the error log and does nothing
        // else. The ones that return a value all return false, marking the gesture as not handled
        // by this listener.
        aiwaysGestureManager = new AiwaysGestureManager(context, new AiwaysGestureManager.AiwaysGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                Log.e(TAG, "onDown " + motionEvent.getX() + " motionEvent " + motionEvent.getY());
                return false;
            }

            @Override
            public boolean onUp(MotionEvent motionEvent) {
                Log.e(TAG, "onUp " + motionEvent.getX() + " motionEvent " + motionEvent.getY());
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                Log.e(TAG, "onSingleTapUp " + motionEvent.getX() + " motionEvent " + motionEvent.getY());
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                Log.e(TAG, "onLongPress " + motionEvent.getX() + " motionEvent " + motionEvent.getY());
            }

            @Override
            public boolean singleFingeronSlipProcess(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // e1 is logged as the start of the slide and e2 as its current point, together
                // with the distances passed in.
                Log.e(TAG, "singleFingeronSlipProcess " + e1.getX() + " y " + e1.getY() + " e2 " + e2.getX() + " y " + e2.getY() + " dx " + distanceX + " dy " + distanceY);
                return false;
            }

            @Override
            public boolean singleFingerSlipAction(AiwaysGestureManager.GestureEvent event, MotionEvent e1, MotionEvent e2, float speed) {
                Log.e(TAG, "singleFingerSlipAction " + event.name() + " start " + e1.getX() + " yy " + e1.getY()  + " end " + e2.getX() + " yy " + e2.getY()  + " " + speed);
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                Log.e(TAG, "onDoubleTap " + motionEvent.getX() + " motionEvent " + motionEvent.getY());
                return false;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                Log.e(TAG, "onScaleBegin ");
                return false;
            }

            @Override
            public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                Log.e(TAG, "onScale ");
                return false;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
                Log.e(TAG, "onScaleEnd ");

            }

            @Override
            public boolean mutiFingerSlipProcess(AiwaysGestureManager.GestureEvent event, float startX, float startY, float endX, float endY, float distanceX, float distanceY) {
                Log.e(TAG, "mutiFingerSlipProcess " + event.name() + " start " + startX + "startY" + startY+"endX"+endX+"endY"+endY+"moveX"+distanceX+"moveY"+distanceY);
                return false;
            }

            @Override
            public boolean mutiFingerSlipAction(AiwaysGestureManager.GestureEvent event, float startX, float startY, float endX, float endY, float velocityX, float velocityY) {
                Log.e(TAG, "singleFingerSlipAction " + event.name() + " start " + startX + "startY" + startY+"endX"+endX+"endY"+endY+"velocityX"+velocityX+"velocityY"+velocityY);

                return false;
            }
        });
    }

    /**
     * Assigned once, in the three-argument constructor, which every constructor reaches.
     * onTouchEvent can therefore use it without a null check.
     */
    private AiwaysGestureManager aiwaysGestureManager;


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The result is passed straight back to the framework. By the View contract, returning
        // false for ACTION_DOWN stops the rest of that gesture's events from reaching this view.
        return aiwaysGestureManager.onTouchEvent(event);
    }
}
