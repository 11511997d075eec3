/*
 * Turns Android touch events into two-, three- and four-finger taps, clicks, swipes, pinches and
 * spreads, and reports them to a MultiFingerSwipeListener and to optional per-count listeners.
 * onTouchEvent records each finger's landing and lift position by pointer id and posts delayed
 * runnables on a Handler to time long presses and two-finger taps. On move events it hands off to
 * dealTwoFinger, dealThreeFinger or dealFourFinger, chosen by how many fingers are down. These
 * compare current positions with the preMove baselines set when the fingers land. Flags such as
 * isSwiping, isThreeSwiping and moreScale carry state across events until ACTION_UP or
 * ACTION_CANCEL clears them; where a per-count listener is set, it takes the move events in place
 * of the main listener.
 */
package com.brivatia.sunlogin.manager.widget;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.brivatia.sunlogin.manager.interfaces.IDoubleFingerListener;
import com.brivatia.sunlogin.manager.interfaces.IFourFingerListener;
import com.brivatia.sunlogin.manager.interfaces.IThreeFingerListener;
import com.brivatia.sunlogin.manager.interfaces.MultiFingerSwipeListener;

/**
 * The Handler is bound to the Looper of the thread that runs the constructor, so that thread must
 * have one, and posted tasks run on it.
 */
public class CustomizeMultiFingerGestureDetector {

    private static final String TAG = "DoubleFingerSwipe";

    /**
     * Scaled platform touch slop in pixels. The single-point lift check uses twice this value, the
     * multi-finger move checks use it once, and the four-finger pinch threshold scales it by the
     * pointer count.
     */
    private final int mTouchSlop;

    private final Handler mHandler;

    /**
     * Window in ms after the second finger lands; both fingers must lift within it for the delayed
     * two-finger tap to fire.
     */
    private static final int TIMEOUT_MULTI_CLICK = 200;

    /**
     * Longest time in ms from the third or fourth finger landing to the final lift that still
     * counts as a three- or four-finger click.
     */
    private static final int TIMEOUT_MOUSE_DOWN = 200;

    /**
     * Delay in ms after the first finger lands before mLongPress is set; a two-finger right tap
     * needs that flag.
     */
    private static final int TIMEOUT_MOUSE_LONG_PRESS = 200;

    /**
     * Down positions keyed by pointer id, cleared on each ACTION_DOWN. Its size is the number of
     * fingers that have landed in this gesture, and it gates move dispatch and click detection.
     */
    private final SparseArray<PointF> mPointDownMap = new SparseArray<>();

    /**
     * Lift positions keyed by pointer id; once its size equals mPointDownMap's, every finger of
     * the gesture has lifted.
     */
    private final SparseArray<PointF> mPointUpMap = new SparseArray<>();

    /**
     * Positions of pointer indexes 0 and 1 when the second finger lands; used to find where a
     * lifting finger started.
     */
    private float firstX1;

    private float firstY1;

    private float firstX2;

    private float firstY2;

    /**
     * Midpoint of the two fingers when the second one lands; dealTwoFinger measures total midpoint
     * travel from here.
     */
    private float firstYAvg;

    private float firstXAvg;

    /**
     * Landing positions of the third and fourth pointers, copied into the preMove baselines.
     */
    private float firstX3;

    private float firstX4;

    private float firstY3;

    private float firstY4;

    /**
     * Per-finger move baselines, set at pointer-down. For two fingers they move to the current
     * positions after each reported swipe, so two-finger deltas count only from the last report,
     * while three- and four-finger deltas count from these baselines.
     */
    private float preMoveX1;

    private float preMoveX2;

    private float preMoveX3;

    private float preMoveX4;

    private float preMoveY1;

    private float preMoveY2;

    private float preMoveY3;

    private float preMoveY4;

    /**
     * Passed through to the per-count listeners; three- and four-finger clicks fire only when it
     * is true.
     */
    private boolean isTouchView = false;

    /**
     * Set once a two-finger swipe is reported and kept until ACTION_UP or ACTION_CANCEL; a
     * two-finger lift after a swipe is not treated as a tap.
     */
    private boolean isSwiping = false;

    /**
     * Set when any multi-finger move passes the slop and cleared only on ACTION_DOWN, so any
     * movement during a gesture blocks the three- and four-finger clicks.
     */
    private boolean isFingerMoved = false;

    /**
     * When true, onTouchEvent ignores every event but still reports it as consumed, so all gesture
     * state stays as it was.
     */
    private boolean intercept;

    /**
     * Set when the first of two fingers lifts as a right tap; this stops ACTION_UP from also
     * arming the two-finger tap.
     */
    private boolean mSendRightDown;

    /**
     * Three- and four-finger swipes report once per gesture; these flags block further reports
     * until the fingers lift or the gesture is cancelled.
     */
    private boolean isThreeSwiping = false;

    private boolean isFourSwiping = false;

    /**
     * Set after a four-finger pinch or spread is reported; it blocks both further scale reports
     * and swipe reports for the gesture.
     */
    private boolean moreScale = false;

    private boolean mLongPress = false;

    /**
     * Set by ACTION_UP when two fingers lift without moving. TimerTaskDoubleClick fires the tap
     * only if it finds this flag set, and removeTask clears it.
     */
    private boolean mDoubleDown = false;

    private boolean attachDragMove = false;

    /**
     * Single-point check with a doubled slop: with slop 8, a lift 15 px from its start still
     * counts as in place, while 16 px does not.
     */
    private boolean isMove(double x1, double y1, double x2, double y2) {
        return Math.abs(x2 - x1) >= mTouchSlop * 2 || Math.abs(y2 - y1) >= mTouchSlop * 2;
    }

    /**
     * True when either finger moved at least one slop along either axis; each new coordinate is
     * compared with the old one in the same slot.
     */
    private boolean isMove(double oldX1, double oldY1, double oldX2, double oldY2, double newX1, double newY1, double newX2, double newY2) {
        return Math.abs(newX1 - oldX1) >= mTouchSlop || Math.abs(newY1 - oldY1) >= mTouchSlop ||
                Math.abs(newX2 - oldX2) >= mTouchSlop || Math.abs(newY2 - oldY2) >= mTouchSlop;
    }

    /**
     * Same test for three fingers: one axis of one finger passing the slop is enough.
     */
    private boolean isMove(double oldX1, double oldY1, double oldX2, double oldY2, double oldX3, double oldY3, double newX1, double newY1, double newX2, double newY2, double newX3, double newY3) {
        return Math.abs(newX1 - oldX1) >= mTouchSlop || Math.abs(newY1 - oldY1) >= mTouchSlop ||
                Math.abs(newX2 - oldX2) >= mTouchSlop || Math.abs(newY2 - oldY2) >= mTouchSlop
                || Math.abs(newX3 - oldX3) >= mTouchSlop || Math.abs(newY3 - oldY3) >= mTouchSlop;
    }

    private boolean isMove(double oldX1, double oldY1, double oldX2, double oldY2, double oldX3, double oldY3, double oldX4, double oldY4, double newX1, double newY1, double newX2, double newY2, double newX3, double newY3, double newX4, double newY4) {
        return Math.abs(newX1 - oldX1) >= mTouchSlop || Math.abs(newY1 - oldY1) >= mTouchSlop ||
                Math.abs(newX2 - oldX2) >= mTouchSlop || Math.abs(newY2 - oldY2) >= mTouchSlop
                || Math.abs(newX3 - oldX3) >= mTouchSlop || Math.abs(newY3 - oldY3) >= mTouchSlop
                || Math.abs(newX4 - oldX4) >= mTouchSlop || Math.abs(newY4 - oldY4) >= mTouchSlop;
    }

    /**
     * May be null, and every call on it is guarded. For moves it is used only when the matching
     * per-count listener is null; finger-down, finger-up, the two-finger tap, the right tap and
     * the clicks always reach it.
     */
    private final MultiFingerSwipeListener listener;

    private IDoubleFingerListener iDoubleFingerListener;

    private IThreeFingerListener iThreeFingerListener;

    private IFourFingerListener iFourFingerListener;

    public CustomizeMultiFingerGestureDetector(MultiFingerSwipeListener listener, Context context) {
        this(listener, context, false);
    }

    public CustomizeMultiFingerGestureDetector(MultiFingerSwipeListener listener, Context context, boolean isTouchView) {
        this.listener = listener;
        this.isTouchView = isTouchView;
        mHandler = new Handler();
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        mTouchSlop = viewConfiguration.getScaledTouchSlop();
    }

    public void attachDragMove(boolean attachDragMove) {
        this.attachDragMove = attachDragMove;
    }

    /**
     * True once a two-finger swipe has been reported in the current gesture.
     */
    public boolean isSwiping() {
        return isSwiping;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    /**
     * Always returns true, so the caller treats every event as consumed. Events are routed by the
     * masked action.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (intercept) return true;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Clearing both maps is what starts a new gesture; ACTION_CANCEL leaves them for
                // this step to clear.
                mPointUpMap.clear();
                mPointDownMap.clear();
                mLongPress = false;
                isFingerMoved = false;

                // Any earlier long-press task is removed before the new one is posted, so only one
                // is pending; when a task exists, removeTask also clears mDoubleDown.
                removeTask(mLongPressTask);
                mLongPressTask = new TimerTaskLongPress();
                mHandler.postDelayed(mLongPressTask, TIMEOUT_MOUSE_LONG_PRESS);

                int pointerIndex = event.getActionIndex();
                int fingerId = event.getPointerId(pointerIndex);
                mPointDownMap.append(fingerId, new PointF(event.getX(pointerIndex), event.getY(pointerIndex)));
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Called for every extra finger, not only the second.
                if (listener != null) {
                    listener.onDoubleFingerDown();
                }
                final int pointerIndexDown = event.getActionIndex();
                final int fingerIdDown = event.getPointerId(pointerIndexDown);
                mPointDownMap.append(fingerIdDown, new PointF(event.getX(pointerIndexDown), event.getY(pointerIndexDown)));

                // Only the second finger's landing takes the two-finger snapshot, from pointer
                // indexes 0 and 1, which are the two fingers down at that moment.
                if (event.getPointerCount() == 2) {
                    firstX1 = event.getX(0);
                    firstX2 = event.getX(1);
                    firstY1 = event.getY(0);
                    firstY2 = event.getY(1);
                    firstYAvg = (firstY1 + firstY2) / 2;
                    firstXAvg = (firstX1 + firstX2) / 2;
                    preMoveX1 = firstX1;
                    preMoveX2 = firstX2;
                    preMoveY1 = firstY1;
                    preMoveY2 = firstY2;
                    PointF pointF = new PointF();
                    pointF.x = (firstX1 + firstX2) / 2;
                    pointF.y = (firstY1 + firstY2) / 2;
                    // The tap task carries the midpoint and fires only if ACTION_UP sets
                    // mDoubleDown within 200 ms.
                    mTask = new TimerTaskDoubleClick(pointF);
                    mHandler.postDelayed(mTask, TIMEOUT_MULTI_CLICK);
                }

                // A third finger cancels the pending two-finger tap and stores its own baseline.
                // multiDownTime is stamped only when exactly three ids have landed, so the click
                // window starts at the third landing.
                if (event.getPointerCount() == 3) {
                    firstX3 = event.getX(2);
                    firstY3 = event.getY(2);
                    preMoveX3 = firstX3;
                    preMoveY3 = firstY3;
                    removeTask(mTask);

                    if (mPointDownMap.size() == 3) {
                        multiDownTime = System.currentTimeMillis();
                    }
                }

                // With four or more pointers only index 3 is stored, so later fingers get no
                // baseline; the click clock restarts when the fourth id lands.
                if (event.getPointerCount() >= 4) {
                    firstX4 = event.getX(3);
                    firstY4 = event.getY(3);
                    preMoveX4 = firstX4;
                    preMoveY4 = firstY4;
                    removeTask(mTask);

                    if (mPointDownMap.size() == 4) {
                        multiDownTime = System.currentTimeMillis();
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("AndroidSunlogin", "ACTION_MOVE pointerCount >>> " + event.getPointerCount());
                // The live count must equal the number of fingers landed, so in the two- and
                // three-finger cases no move is handled once a finger has lifted, because the map
                // still holds it.
                if (event.getPointerCount() == 2 && mPointDownMap.size() == 2) {
                    dealTwoFinger(event);
                } else if (event.getPointerCount() == 3 && mPointDownMap.size() == 3) {
                    dealThreeFinger(event);
                } else if (event.getPointerCount() >= 4 && mPointDownMap.size() >= 4) {
                    dealFourFinger(event);
                }
                break;
            // Resets the same per-gesture flags as ACTION_UP but fires no tap or click; the maps
            // stay until the next ACTION_DOWN.
            case MotionEvent.ACTION_CANCEL:
                removeTask(mTask);
                removeTask(mLongPressTask);
                isSwiping = false;
                mLongPress = false;
                isThreeSwiping = false;
                isFourSwiping = false;
                moreScale = false;
                if (listener != null) {
                    listener.onMultiFingerUp();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndexUp = event.getActionIndex();
                final int fingerIdUp = event.getPointerId(pointerIndexUp);
                mPointUpMap.append(fingerIdUp, new PointF(event.getX(pointerIndexUp), event.getY(pointerIndexUp)));

                // Runs when the first of two fingers lifts, since this event still reports two
                // pointers; pointer index 0 or 1 picks which snapshot is its start.
                if (event.getPointerCount() == 2 && mPointDownMap.size() == 2) {
                    float upX = event.getX(pointerIndexUp);
                    float upY = event.getY(pointerIndexUp);
                    mSendRightDown = false;
                    float downX = pointerIndexUp == 0 ? firstX1 : firstX2;
                    float downY = pointerIndexUp == 0 ? firstY1 : firstY2;
                    // a finger lifted in place after the long-press delay counts as a right tap
                    if (!isMove(downX, downY, upX, upY) && mLongPress) {
                        mSendRightDown = true;
                        // Removing the tap task also clears mDoubleDown, so this lift is reported
                        // only as a right tap, to both the per-count listener and the main
                        // listener.
                        removeTask(mTask);
                        if (iDoubleFingerListener != null) {
                            iDoubleFingerListener.onDoubleFingerTap(downX, downY, isTouchView);
                        }
                        if (listener != null) {
                            listener.onRightFingerTap(new PointF(downX, downY));
                        }
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                final int pointerIndexUp = event.getActionIndex();
                final int fingerIdUp = event.getPointerId(pointerIndexUp);
                mPointUpMap.append(fingerIdUp, new PointF(event.getX(pointerIndexUp), event.getY(pointerIndexUp)));

                // Elapsed wall-clock ms since the third or fourth finger landed; the two-finger
                // branch does not read it.
                long currentTimeMillis = System.currentTimeMillis() - multiDownTime;
                // double
                if (mPointDownMap.size() == 2 && mPointUpMap.size() == 2) {
                    // get  two fingerId for pointerDownMap
                    int firstFingerId0 = mPointDownMap.keyAt(0);
                    PointF firstPointDown = mPointDownMap.get(firstFingerId0);
                    PointF firstPointUp = mPointUpMap.get(firstFingerId0);

                    int firstFingerId1 = mPointDownMap.keyAt(1);
                    PointF firstPointDown1 = mPointDownMap.get(firstFingerId1);
                    PointF firstPointUp1 = mPointUpMap.get(firstFingerId1);

                    // Each finger's lift is compared with its own landing, matched by id; if any
                    // of the four points is missing, the lift counts as moved.
                    boolean isMove = true;
                    if (firstPointDown != null && firstPointDown1 != null && firstPointUp != null && firstPointUp1 != null) {
                        isMove = isMove(firstPointDown.x, firstPointDown.y,
                                firstPointDown1.x, firstPointDown1.y, firstPointUp.x, firstPointUp.y,
                                firstPointUp1.x, firstPointUp1.y);
                    }

                    // The early return skips the cleanup below, so the task posted when the second
                    // finger landed stays pending and reports the tap at the midpoint. If more
                    // than 200 ms have passed since that landing, the task has already run with
                    // mDoubleDown unset and no tap is reported; onMultiFingerUp is not called on
                    // this path.
                    if (!isMove && !isSwiping && !mSendRightDown) {
                        mDoubleDown = true;
                        return true;
                    }
                }
                if (mPointDownMap.size() == 3 && mPointUpMap.size() == 3) {
                    // Fires when three fingers land and lift with no move past the slop, within
                    // 200 ms of the third landing, on a touch view. For example, landing at t=0
                    // and lifting at t=150 fires, while lifting at t=250 does not; both listeners
                    // get the click.
                    if (!isFingerMoved && currentTimeMillis <= TIMEOUT_MOUSE_DOWN && isTouchView) {
                        if (listener != null) listener.onThreeFingersClick();
                        if (iThreeFingerListener != null) iThreeFingerListener.onThreeFingersClick();
                    }
                }
                // Same rule for four fingers, timed from the fourth landing.
                if (mPointDownMap.size() == 4 && mPointUpMap.size() == 4) {
                    if (!isFingerMoved && currentTimeMillis <= TIMEOUT_MOUSE_DOWN && isTouchView) {
                        if (listener != null) listener.onFourFingersClick();
                        if (iFourFingerListener != null) iFourFingerListener.onFourFingersClick();
                    }
                }


                removeTask(mTask);
                removeTask(mLongPressTask);
                isSwiping = false;
                mLongPress = false;
                isThreeSwiping = false;
                isFourSwiping = false;
                moreScale = false;
                if (listener != null) {
                    listener.onMultiFingerUp();
                }
            }
            break;
        }
        return true;
    }

    /**
     * Reports at most one swipe per move event, then moves the baselines to the current positions.
     * A vertical swipe needs the fingers more than one slop apart horizontally, both moving the
     * same way vertically since the last report, and a total midpoint travel since landing that is
     * at least as large vertically as horizontally. The horizontal case mirrors this.
     */
    private void dealTwoFinger(MotionEvent event) {
        float x1 = event.getX(0);
        float x2 = event.getX(1);
        float y1 = event.getY(0);
        float y2 = event.getY(1);
        // Any movement past the slop cancels the pending two-finger tap.
        boolean move = isMove(preMoveX1, preMoveY1, preMoveX2, preMoveY2, x1, y1, x2, y2);
        isFingerMoved = isFingerMoved || move;
        if (move) {
            removeTask(mTask);
        }
        float dxUp = event.getX(1);
        float dx = Math.abs(dxUp - event.getX(0));
        // dyMove and dxMove hold total midpoint travel since the second finger landed, as start
        // minus current; only their magnitudes are compared.
        float dyMove = firstYAvg - (event.getY(0) + event.getY(1)) / 2;
        float dy = Math.abs(event.getY(0) - event.getY(1));
        float dxMove = firstXAvg - (event.getX(0) + event.getX(1)) / 2;
        // The product is positive only when both fingers moved the same way on that axis; if one
        // moves up and the other down, as in a pinch, no vertical swipe is reported.
        boolean dxDeltaAboveTouchSlop = dx > mTouchSlop && (y2 - preMoveY2) * (y1 - preMoveY1) > 0;
        boolean dyDeltaAboveTouchSlop = dy > mTouchSlop && (x2 - preMoveX2) * (x1 - preMoveX1) > 0;
        boolean dXBiggerThanDy = Math.abs(dyMove) >= Math.abs(dxMove);

        // Midpoint travel since the last report, as current minus baseline; screen y grows
        // downward, so a negative dy means upward.
        float dxMoveOnly = (event.getX(0) + event.getX(1)) / 2 - (preMoveX1 + preMoveX2) / 2;
        float dyMoveOnly = (event.getY(0) + event.getY(1)) / 2 - (preMoveY1 + preMoveY2) / 2;
        // The cast applies to the sum before the integer division: x values 100.4 and 300.9 give
        // 401 / 2 = 200.
        int avcX = (int) (event.getX(0) + event.getX(1)) / 2;
        int avcY = (int) (event.getY(0) + event.getY(1)) / 2;
        // With slop 8, fingers at (100,500) and (300,500) moving to (100,480) and (300,482): both
        // y deltas are negative, the separation is 200, and dyMove 19 beats dxMove 0, so a
        // vertical swipe with dyMoveOnly -19 is reported.
        if (move && dxDeltaAboveTouchSlop && dXBiggerThanDy) {
            // The main listener receives only the delta along the swipe axis.
            if (iDoubleFingerListener != null)
                iDoubleFingerListener.onDoubleFingerSwipeVertical(avcX, avcY, dxMoveOnly, dyMoveOnly, isTouchView);
            else if (listener != null) {
                listener.onDoubleFingerSwipeVertical(dyMoveOnly, avcX, avcY);
            }
            isSwiping = true;
            preMoveY1 = y1;
            preMoveY2 = y2;
            preMoveX1 = x1;
            preMoveX2 = x2;
        } else if (move && dyDeltaAboveTouchSlop && !dXBiggerThanDy) {
            if (iDoubleFingerListener != null)
                iDoubleFingerListener.onDoubleFingerSwipeLand(avcX, avcY, dxMoveOnly, dyMoveOnly, isTouchView);
            else if (listener != null) {
                listener.onDoubleFingerSwipeLand(dxMoveOnly, avcX, avcY);
            }
            isSwiping = true;
            preMoveY1 = y1;
            preMoveY2 = y2;
            preMoveX1 = x1;
            preMoveX2 = x2;
        }
    }

    /**
     * Wall-clock time when the third or fourth finger landed, read only by the three- and
     * four-finger click checks.
     */
    private long multiDownTime;

    /**
     * Deltas run from the preMove baselines. All three fingers must move the same way on an axis,
     * and the first finger's own deltas decide which axis dominates. Upward or leftward movement
     * passes true; downward or rightward movement passes false.
     */
    private void dealThreeFinger(MotionEvent event) {
        // Once a swipe has been reported, the rest of the gesture's moves are ignored.
        if (isThreeSwiping) return;
        float x1 = event.getX(0);
        float x2 = event.getX(1);
        float x3 = event.getX(2);
        float y1 = event.getY(0);
        float y2 = event.getY(1);
        float y3 = event.getY(2);
        boolean move = isMove(preMoveX1, preMoveY1, preMoveX2, preMoveY2, preMoveX3, preMoveY3, x1, y1,
                x2, y2, x3, y3);

        isFingerMoved = isFingerMoved || move;
        if (move) {
            removeTask(mTask);
            float dxMoveOnly = x1 - preMoveX1;
            float dx2MoveOnly = x2 - preMoveX2;
            float dx3MoveOnly = x3 - preMoveX3;
            float dyMoveOnly = y1 - preMoveY1;
            float dy2MoveOnly = y2 - preMoveY2;
            float dy3MoveOnly = y3 - preMoveY3;

            // With slop 8, if the first finger moves dy -30 and dx 5 while the others move dy -25
            // and -28, all move up and 5 < 30, so onThreeFingersVMove(true) fires.
            boolean isUp = dyMoveOnly < 0 && dy2MoveOnly < 0 && dy3MoveOnly < 0;
            boolean isDown = dyMoveOnly > 0 && dy2MoveOnly > 0 && dy3MoveOnly > 0;
            boolean dXBiggerThanDy = Math.abs(dxMoveOnly) < Math.abs(dyMoveOnly);
            boolean verticalSwipeMove = (isUp || isDown) && dXBiggerThanDy;

            boolean isLand = dxMoveOnly < 0 && dx2MoveOnly < 0 && dx3MoveOnly < 0;
            boolean isVertical = dxMoveOnly > 0 && dx2MoveOnly > 0 && dx3MoveOnly > 0;
            boolean dYBiggerThanDx = Math.abs(dxMoveOnly) > Math.abs(dyMoveOnly);
            boolean landSwipeMove = (isLand || isVertical) && dYBiggerThanDx;

            if (verticalSwipeMove) {
                if (dyMoveOnly > 0) {
                    if (iThreeFingerListener != null) {
                        iThreeFingerListener.onThreeFingersVMove(false, isTouchView);
                    } else if (listener != null) {
                        listener.onThreeFingersVMove(false);
                    }
                } else {
                    if (iThreeFingerListener != null) {
                        iThreeFingerListener.onThreeFingersVMove(true, isTouchView);
                    } else if (listener != null) {
                        listener.onThreeFingersVMove(true);
                    }
                }
                isThreeSwiping = true;
            }
            // Both branches cannot fire together, since their axis tests are strict opposites;
            // when the first finger's |dx| equals its |dy|, neither fires and the next move is
            // tested again.
            if (landSwipeMove) {
                if (dxMoveOnly > 0) {
                    if (iThreeFingerListener != null) {
                        iThreeFingerListener.onThreeFingersHMove(false, isTouchView);
                    } else if (listener != null) {
                        listener.onThreeFingersHMove(false);
                    }
                } else {
                    if (iThreeFingerListener != null) {
                        iThreeFingerListener.onThreeFingersHMove(true, isTouchView);
                    } else if (listener != null) {
                        listener.onThreeFingersHMove(true);
                    }
                }
                isThreeSwiping = true;
            }
        }
    }

    /**
     * Checks for a pinch or spread before a swipe; whichever is reported first ends four-finger
     * handling for the gesture. Only pointer indexes 0 to 3 are read, even when more fingers are
     * down.
     */
    private void dealFourFinger(MotionEvent event) {
        if (moreScale || isFourSwiping) return;
        float x1 = event.getX(0);
        float x2 = event.getX(1);
        float x3 = event.getX(2);
        float x4 = event.getX(3);
        float y1 = event.getY(0);
        float y2 = event.getY(1);
        float y3 = event.getY(2);
        float y4 = event.getY(3);
        boolean move = isMove(preMoveX1, preMoveY1, preMoveX2, preMoveY2, preMoveX3, preMoveY3,
                preMoveX4, preMoveY4, x1, y1,
                x2, y2, x3, y3, x4, y4);
        isFingerMoved = isFingerMoved || move;
        if (move) {
            removeTask(mTask);

            // The finger spread is the sum of the distances from the first finger to each of the
            // other three, at the baselines and now.
            double distBefore = Math.sqrt((preMoveX1 - preMoveX2) * (preMoveX1 - preMoveX2) + (preMoveY1 - preMoveY2) * (preMoveY1 - preMoveY2)) +
                    Math.sqrt((preMoveX1 - preMoveX3) * (preMoveX1 - preMoveX3) + (preMoveY1 - preMoveY3) * (preMoveY1 - preMoveY3))
                    + Math.sqrt((preMoveX1 - preMoveX4) * (preMoveX1 - preMoveX4) + (preMoveY1 - preMoveY4) * (preMoveY1 - preMoveY4));
            double distAfter = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) +
                    Math.sqrt((x1 - x3) * (x1 - x3) + (y1 - y3) * (y1 - y3)) +
                    Math.sqrt((x1 - x4) * (x1 - x4) + (y1 - y4) * (y1 - y4));
            // The threshold grows with the pointer count: with slop 8 and four pointers it is 2 *
            // 8 * 3 = 48. Sums of 600 before and 660 after report a spread, while 630 after
            // reports nothing and falls through to the swipe test.
            if (Math.abs(distAfter - distBefore) > 2 * mTouchSlop * (event.getPointerCount() - 1)) {
                moreScale = true;
                if (distAfter - distBefore > 0) {
                    if (iFourFingerListener != null) {
                        iFourFingerListener.onFourFingersSpread(isTouchView);
                    } else if (listener != null) {
                        listener.onFourFingersSpread();
                    }
                } else {
                    if (iFourFingerListener != null) {
                        iFourFingerListener.onFourFingersPinch(isTouchView);
                    } else if (listener != null) {
                        listener.onFourFingersPinch();
                    }
                }

                // Returning here keeps one move from reporting both a scale and a swipe.
                return;
            }

            float dxMoveOnly = x1 - preMoveX1;
            float dx2MoveOnly = x2 - preMoveX2;
            float dx3MoveOnly = x3 - preMoveX3;
            float dx4MoveOnly = x4 - preMoveX4;
            float dyMoveOnly = y1 - preMoveY1;
            float dy2MoveOnly = y2 - preMoveY2;
            float dy3MoveOnly = y3 - preMoveY3;
            float dy4MoveOnly = y4 - preMoveY4;

            // Same direction rules as the three-finger case, but all four fingers must agree.
            boolean isUp = dyMoveOnly < 0 && dy2MoveOnly < 0 && dy3MoveOnly < 0 && dy4MoveOnly < 0;
            boolean isDown = dyMoveOnly > 0 && dy2MoveOnly > 0 && dy3MoveOnly > 0 && dy4MoveOnly > 0;
            boolean dXBiggerThanDy = Math.abs(dxMoveOnly) < Math.abs(dyMoveOnly);
            boolean verticalSwipeMove = (isUp || isDown) && dXBiggerThanDy;

            boolean isLand = dxMoveOnly < 0 && dx2MoveOnly < 0 && dx3MoveOnly < 0 && dx4MoveOnly < 0;
            boolean isVertical = dxMoveOnly > 0 && dx2MoveOnly > 0 && dx3MoveOnly > 0 && dx4MoveOnly > 0;
            boolean dYBiggerThanDx = Math.abs(dxMoveOnly) > Math.abs(dyMoveOnly);
            boolean landSwipeMove = (isLand || isVertical) && dYBiggerThanDx;

            if (verticalSwipeMove) {
                isFourSwiping = true;
                if (dyMoveOnly > 0) {
                    if (iFourFingerListener != null) {
                        iFourFingerListener.onFourFingersVMove(false, isTouchView);
                    } else if (listener != null) {
                        listener.onFourFingersVMove(false);
                    }
                } else {
                    if (iFourFingerListener != null) {
                        iFourFingerListener.onFourFingersVMove(true, isTouchView);
                    } else if (listener != null) {
                        listener.onFourFingersVMove(true);
                    }
                }
            }

            if (landSwipeMove) {
                isFourSwiping = true;
                if (dxMoveOnly > 0) {
                    if (iFourFingerListener != null) {
                        iFourFingerListener.onFourFingersHMove(false, isTouchView);
                    } else if (listener != null) {
                        listener.onFourFingersHMove(false);
                    }
                } else {
                    if (iFourFingerListener != null) {
                        iFourFingerListener.onFourFingersHMove(true, isTouchView);
                    } else if (listener != null) {
                        listener.onFourFingersHMove(true);
                    }
                }

            }
        }
    }

    private TimerTaskDoubleClick mTask;

    private TimerTaskLongPress mLongPressTask;

    /**
     * Removing any task, the long-press one included, also clears mDoubleDown, so every cancel
     * path disarms a pending two-finger tap. A null argument, as before the first task is posted,
     * does nothing.
     */
    private void removeTask(Runnable runnable) {
        if (runnable != null && mHandler != null) {
            mHandler.removeCallbacks(runnable);
            mDoubleDown = false;
        }
    }

    /**
     * Reports the tap only if ACTION_UP set mDoubleDown before it ran, then clears the flag either
     * way.
     */
    public class TimerTaskDoubleClick implements Runnable {
        private final PointF pointF;

        public TimerTaskDoubleClick(PointF pointF) {
            this.pointF = pointF;
        }

        @Override
        public void run() {
            if (mDoubleDown && listener != null) {
                listener.onDoubleFingerTap(pointF);
            }
            mDoubleDown = false;
        }
    }

    /**
     * Per-count listeners can be replaced at any time; setting one to null sends its moves back to
     * the main listener.
     */
    public void setDoubleFingerListener(IDoubleFingerListener iDoubleFingerListener) {
        this.iDoubleFingerListener = iDoubleFingerListener;
    }

    public void setThreeFingerListener(IThreeFingerListener iThreeFingerListener) {
        this.iThreeFingerListener = iThreeFingerListener;
    }

    public void setFourFingerListener(IFourFingerListener iFourFingerListener) {
        this.iFourFingerListener = iFourFingerListener;
    }

    /**
     * Posted on ACTION_DOWN; it only sets the flag that the two-finger right tap reads.
     */
    public class TimerTaskLongPress implements Runnable {

        private TimerTaskLongPress() {
        }

        @Override
        public void run() {
            mLongPress = true;
        }
    }
}
