/*
 * Feeds every touch event to Android's ScaleGestureDetector and GestureDetector, forwarding their
 * callbacks to one listener. Alongside them it tracks the centroid of the fingers on screen for
 * multi-finger slides. maxPointers is reset to 1 on each ACTION_DOWN and raised when a finger is
 * added, and it decides which path applies: single-finger scroll and fling are dropped once a
 * gesture has had two or more fingers, and multi-finger reports need at least two. A
 * VelocityTracker lives from ACTION_DOWN to ACTION_UP or ACTION_CANCEL and gives the release
 * velocity.
 */
package com.brivatia.sunlogin.manager.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Gesture recogniser of TouchScaleView: single-finger taps, long press, slides (progress and the
 * final direction with its speed), pinch scale, and multi-finger slides (progress with distance,
 * final direction with velocity; start and end are the fingers' centroid).
 */
public class AiwaysGestureManager {

    /**
     * Order matters here. direction() indexes values() as a group base (0 for single, 4 for two, 8
     * for three fingers) plus left, right, up or down.
     */
    public enum GestureEvent {
        SLIP_LEFT, SLIP_RIGHT, SLIP_UP, SLIP_DOWN,
        TWO_FINGER_SLIP_LEFT, TWO_FINGER_SLIP_RIGHT, TWO_FINGER_SLIP_UP, TWO_FINGER_SLIP_DOWN,
        THREE_FINGER_SLIP_LEFT, THREE_FINGER_SLIP_RIGHT, THREE_FINGER_SLIP_UP, THREE_FINGER_SLIP_DOWN,
    }

    public interface AiwaysGestureListener {
        boolean onDown(MotionEvent e);

        boolean onUp(MotionEvent e);

        boolean onSingleTapUp(MotionEvent e);

        boolean onDoubleTap(MotionEvent e);

        void onLongPress(MotionEvent e);

        boolean singleFingeronSlipProcess(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        boolean singleFingerSlipAction(GestureEvent event, MotionEvent e1, MotionEvent e2, float speed);

        boolean onScaleBegin(ScaleGestureDetector detector);

        boolean onScale(ScaleGestureDetector detector);

        void onScaleEnd(ScaleGestureDetector detector);

        boolean mutiFingerSlipProcess(GestureEvent event, float startX, float startY, float endX, float endY,
                                      float distanceX, float distanceY);

        boolean mutiFingerSlipAction(GestureEvent event, float startX, float startY, float endX, float endY,
                                     float velocityX, float velocityY);
    }

    private final AiwaysGestureListener listener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Minimum centroid travel, in pixels, before a multi-finger move counts as a slide.
     */
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    /**
     * Most fingers seen since the last ACTION_DOWN; a value of 1 means a single-finger gesture.
     */
    private int maxPointers;
    /**
     * Centroid where the multi-finger slide started; it is shifted whenever a finger lifts.
     */
    private float startX;
    private float startY;
    /**
     * Centroid at the previous event, used for the distance of each move.
     */
    private float lastX;
    private float lastY;

    public AiwaysGestureManager(Context context, AiwaysGestureListener listener) {
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return listener.onDown(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return listener.onSingleTapUp(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return listener.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                listener.onLongPress(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Suppressed once a second finger has joined, so a pinch or two-finger pan does
                // not also scroll. A null start event is ignored.
                return maxPointers == 1 && e1 != null && listener.singleFingeronSlipProcess(e1, e2, dx, dy);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (maxPointers != 1 || e1 == null) {
                    return false;
                }
                // Speed is the length of the velocity vector; for example, vx=300 and vy=400 give
                // 500. The direction comes from the total displacement, not from the velocity.
                float speed = (float) Math.hypot(vx, vy);
                return listener.singleFingerSlipAction(direction(e2.getX() - e1.getX(), e2.getY() - e1.getY(), 1),
                        e1, e2, speed);
            }
        });
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return listener.onScale(detector);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return listener.onScaleBegin(detector);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                listener.onScaleEnd(detector);
            }
        });
    }

    static GestureEvent direction(float dx, float dy, int fingers) {
        // Example: dx=-50, dy=20 with two fingers gives base 4 and dir 0 (|dx|>=|dy| and dx<0), so
        // TWO_FINGER_SLIP_LEFT. Ties go horizontal. Three or more fingers map to the three-finger
        // group, and counts below 2 map to single.
        int base = fingers >= 3 ? 8 : fingers == 2 ? 4 : 0;
        int dir = Math.abs(dx) >= Math.abs(dy) ? (dx < 0 ? 0 : 1) : (dy < 0 ? 2 : 3);
        return GestureEvent.values()[base + dir];
    }

    private static float centroid(MotionEvent e, boolean x) {
        float sum = 0;
        // On ACTION_POINTER_UP the lifting pointer is still in the event. Leaving it out gives the
        // centroid of the fingers that stay down.
        int skip = e.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? e.getActionIndex() : -1;
        int n = 0;
        for (int i = 0; i < e.getPointerCount(); i++) {
            if (i != skip) {
                sum += x ? e.getX(i) : e.getY(i);
                n++;
            }
        }
        // Zero when no pointer counts, which avoids dividing by zero.
        return n == 0 ? 0 : sum / n;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture: reset the finger count and replace the tracker, so velocity from the
            // previous gesture does not carry over.
            maxPointers = 1;
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            velocityTracker = VelocityTracker.obtain();
        }
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
        // Both detectors see every event; |= rather than || keeps the second call from being
        // skipped.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        float cx = centroid(event, true);
        float cy = centroid(event, false);
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                maxPointers = Math.max(maxPointers, event.getPointerCount());
                // Restarts the slide origin at the new centroid, because adding a finger makes the
                // centroid jump.
                startX = lastX = cx;
                startY = lastY = cy;
                break;
            case MotionEvent.ACTION_MOVE:
                // Past slop, the direction is recomputed from the origin on each move, so it can
                // change mid-slide. The last two values are the distance of this move only.
                if (maxPointers >= 2 && Math.hypot(cx - startX, cy - startY) > touchSlop) {
                    handled |= listener.mutiFingerSlipProcess(direction(cx - startX, cy - startY, maxPointers),
                            startX, startY, cx, cy, cx - lastX, cy - lastY);
                }
                lastX = cx;
                lastY = cy;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Shifts the origin by the jump that the lifted finger causes, so the total
                // displacement stays continuous. For example, if lastX=100 and cx=130, start moves
                // from 40 to 70, keeping the displacement at 60.
                startX += cx - lastX;
                startY += cy - lastY;
                lastX = cx;
                lastY = cy;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final displacement uses the last recorded centroid. Units of 1000 make the
                // velocity pixels per second.
                if (maxPointers >= 2 && velocityTracker != null && Math.hypot(lastX - startX, lastY - startY) > touchSlop) {
                    velocityTracker.computeCurrentVelocity(1000);
                    handled |= listener.mutiFingerSlipAction(direction(lastX - startX, lastY - startY, maxPointers),
                            startX, startY, lastX, lastY, velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                }
                // onUp is reported for every up or cancel, after any multi-finger action.
                handled |= listener.onUp(event);
                if (velocityTracker != null) {
                    // Set to null so that events arriving before the next ACTION_DOWN add nothing
                    // to a tracker.
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            default:
                break;
        }
        return handled;
    }
}
