/*
 * Turns single-finger touch events into mouse-style gestures: left click, double click, long-press
 * right click, press-and-drag, drag start and cursor movement. onTouchEvent is the entry point;
 * prepareOnTouchEvent runs first and decides which events are consumed without processing. Delays
 * are timed with Runnables posted to one Handler, so the detector must be built on a thread with a
 * Looper. Results go to the OnCursorGestureListener, or, for clicks, long presses, drags and
 * moves, to the ISingleFingerListener when one is set.
 */
package com.brivatia.sunlogin.manager.widget;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.brivatia.sunlogin.manager.interfaces.IOnGestureListener;
import com.brivatia.sunlogin.manager.interfaces.ISingleFingerListener;

public class CustomizeSingleGestureDetector {
    /**
     * When set, down and up events are consumed untouched and moves only report the absolute
     * position with zero deltas.
     */
    private boolean bleMouseDown; //鼠标是否按下
    /**
     * While true, every event is consumed and any pending drag or right-click timer is cancelled.
     */
    private boolean intercept;
    private MotionEvent mLastMouseDownEvent;
    /**
     * Posted on down to fire startDrag after 600 ms unless removed by up, a non-drag move,
     * intercept, multi-touch or BLE mode.
     */
    private TimerTaskDragStatus mTimerTaskDragStatus;
    /**
     * Set at down and refreshed on each reported move, so isTimeTouchDrag measures the pause since
     * the last movement.
     */
    private long mTouchMoveTime;
    /**
     * Set when the long-press task fires. Up, a move, intercept, a second pointer or BLE mode
     * clears it and calls cancel instead of a click.
     */
    private boolean isRightDown;
    private TimerTaskRightClick timerTaskRightClick;
    //鼠标右击延迟
    private long timeoutMouseRight = 1000;
    /**
     * Last position reported as a move. Move deltas are measured from it, so movements too small
     * to report add up until one exceeds the slop.
     */
    private final PointF mLocalPointer;
    //鼠标拖拽时间间隔
    private final long TIMEOUT_MOUSE_DRAG = 600;
    private final OnCursorGestureListener listener;
    /**
     * Window after a first click during which the next up is treated as the second click of a
     * double click.
     */
    private final long TIMEOUT_MOUSE_DOWN = 200;
    /*左键单击*/
    private TimerTaskLeftClick timerTaskLeftClick;
    /*是否已经按下左键*/
    private boolean mLDownIsSend = false;
    /**
     * Forgets mLastTappedEvent 250 ms after a tap unless a new down removes it first.
     */
    private TimerTaskClearTapEventForDrag mTimerTaskClearTapEventForDrag;
    /**
     * Where the current touch started; isPointMove compares against it.
     */
    private final PointF mTouchDownPoint = new PointF();
    /**
     * Up position of the most recent click, compared by isClickMove with a 50 px square.
     */
    private final PointF mLastDownPoint;
    private boolean isTouchView;
    private final Handler mHandler = new Handler();
    /**
     * Stays false until the first click is recorded, which makes isClickMove return false before
     * then.
     */
    private boolean mLastPointInit;
    /**
     * Copy of the last up that ended a touch without real movement. A new down within 25 px of it
     * is treated as the second tap, so no drag or long-press timers start.
     */
    private MotionEvent mLastTappedEvent;
    /**
     * Up event of the last click; a near second click is reported at its position.
     */
    private MotionEvent mLastSingleEvent;
    /**
     * 用来判断鼠标的按下抬起在同一个点
     */
    private final int mClickMoveSlop;
    /**
     * Unscaled system slop deciding whether the finger has left its down point.
     */
    private final int mTouchSlop;
    /**
     * Density-scaled slop a move must exceed before it is reported, unless in touch-view or drag
     * mode.
     */
    private final int mMoveTouchSlop;
    private boolean isSupportRight = true;
    /**
     * True between down and up; moves outside that span are ignored.
     */
    private boolean mMouseDown;
    /**
     * True from down until the first real move, so only a still touch counts as a tap on up.
     */
    private boolean mLastOperationIsMouseDown;
    /**
     * Set once press-and-drag has been reported. The next up sends a final drag event with the up
     * event and clears it.
     */
    private boolean mHasSendPressAndDragEvent;
    private ISingleFingerListener singleFingerListener;

    public interface OnCursorGestureListener extends IOnGestureListener {
        void onLeftClick(MotionEvent motionEvent);

        /**
         * 鼠标按下
         *
         * @param event
         */
        void onActionDown(MotionEvent event);

        /**
         * 鼠标抬起
         */
        void onActionUp();

        void onDragMove(float x, float y, float disX,
                        float disY, boolean mouseDown);

        /**
         * 鼠标长按
         *
         * @param event
         */
        void onRightClick(MotionEvent event);

        /**
         * 鼠标按下时移动
         *
         * @param downEvent
         * @param moveEvent
         * @param distanceX
         * @param distanceY
         */
        void onPressAndDrag(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY);

        /**
         * 鼠标按下开启拖动文件
         */
        void startDrag();

        /**
         * Called when an active long press ends through up, a move, intercept, a second pointer or
         * BLE mode.
         */
        void cancel();

        /**
         * 鼠标移动
         *
         * @param x
         * @param y
         * @param disX
         * @param disY
         */
        void onMouseMoving(float x, float y, float disX,
                           float disY);

    }

    /**
     * Right click enabled and touch-view mode off by default.
     */
    public CustomizeSingleGestureDetector(OnCursorGestureListener listener,
                                          Context context) {
        this(listener, context, true);
    }

    public CustomizeSingleGestureDetector(OnCursorGestureListener listener,
                                          Context context, boolean isSupportRight) {
        this(listener, context, isSupportRight, false);
    }

    /**
     * The context is used only to read the scaled touch slop.
     */
    public CustomizeSingleGestureDetector(OnCursorGestureListener listener,
                                          Context context, boolean isSupportRight, boolean isTouchView) {
        super();
        this.mLocalPointer = new PointF();
        this.mLastDownPoint = new PointF();
        this.listener = listener;
        mMouseDown = false;
        mLastPointInit = false;
        mLastOperationIsMouseDown = false;
        mHasSendPressAndDragEvent = false;
        mClickMoveSlop = 50;
        mTouchSlop = ViewConfiguration.getTouchSlop();
        mMoveTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.isSupportRight = isSupportRight;
        this.isTouchView = isTouchView;
    }

    /**
     * 判断鼠标是否抬起和按下时是同一个点
     */
    private boolean isClickMove(MotionEvent event) {
        // True only after a first click, when the event lies 50 px or more from it on either axis.
        // With the last click at (100,100), an up at (140,120) is inside, so false, and one at
        // (150,100) gives true.
        boolean inX = event.getX() < mLastDownPoint.x + mClickMoveSlop
                && event.getX() > mLastDownPoint.x - mClickMoveSlop;
        boolean inY = event.getY() < mLastDownPoint.y + mClickMoveSlop
                && event.getY() > mLastDownPoint.y - mClickMoveSlop;
        return !(inX && inY) && mLastPointInit;
    }

    /*
    *  判断两个点之间的距离，是否忽略不计，即手指双击时，会先up然后down
    * */
    private boolean isEventsCloseEachOther(MotionEvent ev1, MotionEvent ev2) {
        // False if either event is null. (10,10) and (30,34) differ by 20 and 24, both under 25,
        // so they count as close.
        boolean isCloseEachOther = false;
        if (ev1 != null && ev2 != null) {
            final int slop = 25;
            boolean inX = ev1.getX() < ev2.getX() + slop
                    && ev1.getX() > ev2.getX() - slop;
            boolean inY = ev1.getY() < ev2.getY() + slop
                    && ev1.getY() > ev2.getY() - slop;
            isCloseEachOther = inX && inY;
        }

        return isCloseEachOther;
    }

    /**
     * 判断点是否是move
     */
    private boolean isPointMove(MotionEvent event) {
        // Outside the square of half-width mTouchSlop around the down point means the finger
        // moved.
        boolean inX = event.getX() < mTouchDownPoint.x + mTouchSlop
                && event.getX() > mTouchDownPoint.x - mTouchSlop;
        boolean inY = event.getY() < mTouchDownPoint.y + mTouchSlop
                && event.getY() > mTouchDownPoint.y - mTouchSlop;
        return !(inX && inY);
    }

    /**
     * 判断是否是移到了不同的地方
     * 移动后判断当前手指是否还在原来的位置上
     */
    private boolean isRealDelayMove(MotionEvent event) {
        // The casts truncate, so with a slop of 24 a delta of 24.9 becomes 24 and does not count.
        int deltaX = (int) Math.abs(event.getX() - mLocalPointer.x);
        int deltaY = (int) Math.abs(event.getY() - mLocalPointer.y);
        return deltaX > mMoveTouchSlop || deltaY > mMoveTouchSlop;
    }

    /**
     * 鼠标按下后超过600ms 就认为是拖拽文件
     */
    private boolean isTimeTouchDrag() {
        // With right click on, a drag needs a pause in [600, timeoutMouseRight): 800 ms gives
        // true, 1200 ms false. If timeoutMouseRight is 600 or less, this never returns true.
        // Without right click, any pause of 600 ms or more qualifies.
        long currentTime = System.currentTimeMillis();
        if (isSupportRight) {
            return currentTime - mTouchMoveTime < TIMEOUT_MOUSE_DRAG
                    || currentTime - mTouchMoveTime >= timeoutMouseRight ? false : true;
        }
        return currentTime - mTouchMoveTime < TIMEOUT_MOUSE_DRAG ? false : true;
    }

    /**
     * Fires after TIMEOUT_MOUSE_DRAG of holding still and asks the listener to start a file drag.
     */
    public class TimerTaskDragStatus implements
            Runnable {
        private TimerTaskDragStatus() {
        }

        @Override
        public void run() {
            if (listener != null) {
                listener.startDrag();
            }
        }
    }

    /**
     * Holds a copy of the down event and, when run after timeoutMouseRight, marks the long press
     * active and reports it, preferring singleFingerListener.
     */
    public class TimerTaskRightClick implements Runnable {
        MotionEvent mEvent;

        public void obtainEvent(MotionEvent event) {
            this.mEvent = event;
        }

        @Override
        public void run() {
            isRightDown = true;
            if (singleFingerListener != null) {
                singleFingerListener.fingerLongClick(mEvent.getX(), mEvent.getY(), isTouchView);
            } else if (listener != null) {
                listener.onRightClick(mEvent);
            }
        }
    }

    /**
     * Returning true means onTouchEvent consumes the event without handling it. Intercept or more
     * than one pointer stops the drag and long-press timers and ends an active long press with
     * cancel. In BLE mode only down- and up-type actions are consumed, so moves still reach the
     * switch.
     */
    private boolean prepareOnTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (intercept || event.getPointerCount() != 1) {
            if (mTimerTaskDragStatus != null) {
                mHandler.removeCallbacks(mTimerTaskDragStatus);
            }
            if (timerTaskRightClick != null) {
                mHandler.removeCallbacks(timerTaskRightClick);
                if (isRightDown) {
                    if (listener != null) {
                        listener.cancel();
                    }
                    isRightDown = false;
                }
            }
            return true;
        } else if (bleMouseDown) {
            return action == MotionEvent.ACTION_DOWN
                    || action == MotionEvent.ACTION_POINTER_DOWN
                    || action == MotionEvent.ACTION_POINTER_UP ||
                    action == MotionEvent.ACTION_UP;
        }
        return false;
    }

    /**
     * Closes the double-click window opened by a first click.
     */
    public class TimerTaskLeftClick implements Runnable {
        @Override
        public void run() {
            mLDownIsSend = false;
        }
    }


    /**
     * Drops the remembered tap so the next down starts drag and long-press timers again.
     */
    public class TimerTaskClearTapEventForDrag implements Runnable {
        @Override
        public void run() {
            mLastTappedEvent = null;
        }
    }

    /**
     * The event is copied because MotionEvent instances may be recycled by the system after
     * dispatch.
     */
    private void tappedOnce(MotionEvent event) {
        mLastTappedEvent = MotionEvent.obtain(event);
        if (mTimerTaskClearTapEventForDrag == null) {
            mTimerTaskClearTapEventForDrag = new TimerTaskClearTapEventForDrag();
        }
        mHandler.postDelayed(mTimerTaskClearTapEventForDrag, 250);
    }

    public boolean isBleMouseDown() {
        return bleMouseDown;
    }

    /**
     * Always returns true, so every event is consumed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (prepareOnTouchEvent(event)) {
            return true;
        }
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // A new touch clears any long press and records the down point, time and a copy of
                // the event.
                isRightDown = false;
                mLastOperationIsMouseDown = true;
                mMouseDown = true;
                mTouchDownPoint.set(event.getX(), event.getY());
                mLocalPointer.set(event.getX(), event.getY());
                mTouchMoveTime = System.currentTimeMillis();
                mLastMouseDownEvent = MotionEvent.obtain(event);
                if (listener != null) {
                    listener.onActionDown(event);
                }
                if (isSupportRight) {
                    if (timerTaskRightClick == null) {
                        timerTaskRightClick = new TimerTaskRightClick();
                    }
                    timerTaskRightClick.obtainEvent(MotionEvent.obtain(event));
                }
                if (mTimerTaskDragStatus == null) {
                    mTimerTaskDragStatus = new TimerTaskDragStatus();
                }


                // mLastMouseDownEvent now holds this down, so this compares it with the previous
                // tap. Near it means a double tap, and the timers stay off.
                boolean isCloseEachOther = isEventsCloseEachOther(mLastMouseDownEvent, mLastTappedEvent);
                if (!isCloseEachOther) {
                    mHandler.postDelayed(mTimerTaskDragStatus, TIMEOUT_MOUSE_DRAG);
                    if (isSupportRight) {
                        mHandler.postDelayed(timerTaskRightClick, timeoutMouseRight);
                    }
                }

                // Keeps the remembered tap for this whole touch, so moves during a double tap
                // cannot start press-and-drag.
                mHandler.removeCallbacks(mTimerTaskClearTapEventForDrag);
                break;
            case MotionEvent.ACTION_UP:
                mLastMouseDownEvent = null;
                // Only a touch with no real move since down counts as a tap.
                if (mLastOperationIsMouseDown) {
                    tappedOnce(event);
                }
                if (mTimerTaskDragStatus != null) {
                    mHandler.removeCallbacks(mTimerTaskDragStatus);
                }
                if (mHasSendPressAndDragEvent) {
                    if (singleFingerListener != null) {
                        singleFingerListener.fingerDrag(mLastMouseDownEvent, event, isTouchView);
                    } else if (listener != null) {
                        listener.onPressAndDrag(mLastMouseDownEvent, event, 0, 0);
                    }
                    mLastTappedEvent = null;
                    mHasSendPressAndDragEvent = false;
                }
                mMouseDown = false;
                if (timerTaskRightClick != null) {
                    mHandler.removeCallbacks(timerTaskRightClick);
                }
                // A long press already fired, so the up ends it instead of clicking.
                if (isRightDown) {
                    if (listener != null) {
                        listener.cancel();
                    }
                    isRightDown = false;
                } else if (mLDownIsSend) {
                    mLDownIsSend = false;
                    boolean pointMove = isPointMove(event);
                    if (pointMove || isClickMove(event)) {
                        if (!pointMove) {
                            if (singleFingerListener != null) {
                                singleFingerListener.fingerClick(event.getX(), event.getY(), isTouchView);
                            } else if (listener != null) {
                                listener.onLeftClick(event);
                            }
                        }
                    } else {
                        MotionEvent motionEvent = mLastSingleEvent == null ? event : mLastSingleEvent;
                        if (singleFingerListener != null) {
                            singleFingerListener.fingerClick(motionEvent.getX(), motionEvent.getY(), isTouchView);
                        } else if (listener != null) {
                            listener.onLeftClick(motionEvent);
                        }
                    }
                    mLastSingleEvent = MotionEvent.obtain(event);
                    mLastDownPoint.set(event.getX(), event.getY());
                } else {
                    // First click: only if the finger stayed within slop. It records the point and
                    // opens a TIMEOUT_MOUSE_DOWN window; removing before posting leaves a single
                    // pending task.
                    boolean pointMove = isPointMove(event);
                    if (!pointMove) {
                        mLDownIsSend = true;
                        mLastPointInit = true;
                        mLastSingleEvent = MotionEvent.obtain(event);
                        mLastDownPoint.set(event.getX(), event.getY());
                        if (singleFingerListener != null) {
                            singleFingerListener.fingerClick(event.getX(), event.getY(), isTouchView);
                        } else if (listener != null) {
                            listener.onLeftClick(event);
                        }
                        if (timerTaskLeftClick == null) {
                            timerTaskLeftClick = new TimerTaskLeftClick();
                        }
                        mHandler.removeCallbacks(timerTaskLeftClick);
                        mHandler.postDelayed(timerTaskLeftClick, TIMEOUT_MOUSE_DOWN);
                    }
                }
                if (listener != null) {
                    listener.onActionUp();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // BLE mode reports the raw position with zero deltas and skips gesture logic.
                if (bleMouseDown) {
                    if (listener != null) {
                        listener.onMouseMoving(event.getX(), event.getY(), 0f, 0f);
                    }
                    break;
                }

                if (!mMouseDown) {
                    return true;
                }
                boolean pointMove = isPointMove(event);
                boolean isOnePointer = event.getPointerCount() == 1;
                if (pointMove && isOnePointer) {
                    // Any real move rules out a tap and cancels a pending or active long press.
                    mLastOperationIsMouseDown = false;
                    if (timerTaskRightClick != null) {
                        mHandler.removeCallbacks(timerTaskRightClick);
                        if (isRightDown) {
                            if (listener != null) {
                                listener.cancel();
                            }
                            isRightDown = false;
                        }
                    }
                    boolean rep = isEventsCloseEachOther(mLastMouseDownEvent, mLastTappedEvent);
                    // Press-and-drag needs this touch not to be a double tap's second touch and a
                    // pause inside the isTimeTouchDrag window.
                    if (!rep && isTimeTouchDrag()) {
                        if (singleFingerListener != null) {
                            singleFingerListener.fingerDrag(mLastMouseDownEvent, event, isTouchView);
                        } else if (listener != null) {
                            listener.onPressAndDrag(mLastMouseDownEvent, event, 0, 0);
                        }
                        mHasSendPressAndDragEvent = true;
                    } else if (mTimerTaskDragStatus != null) {
                        mHandler.removeCallbacks(mTimerTaskDragStatus);
                    }
                    // Restarts the pause timer so the next drag check measures from this move.
                    mTouchMoveTime = System.currentTimeMillis();
                    float xMove = event.getX() - mLocalPointer.x;
                    float yMove = event.getY() - mLocalPointer.y;
                    // Touch-view mode and active drags report every move past the touch slop;
                    // otherwise a move is reported only past the scaled slop from the last report.
                    if (isTouchView || mHasSendPressAndDragEvent || isRealDelayMove(event)) {
                        if (singleFingerListener != null) {
                            singleFingerListener.fingerMove(event.getX(), event.getY(), xMove, yMove, isTouchView);
                        } else {
                            if (listener != null) {
                                listener.onMouseMoving(event.getX(),
                                        event.getY(), xMove, yMove);
                            }
                        }
                        mLocalPointer.set(event.getX(), event.getY());
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Entering BLE mode cancels pending drag and long-press tasks and ends an active long press
     * with cancel.
     */
    public void setBleMouseDown(boolean mouseDown) {
        this.bleMouseDown = mouseDown;
        if (bleMouseDown) {
            if (mTimerTaskDragStatus != null) {
                mHandler.removeCallbacks(mTimerTaskDragStatus);
            }
            if (timerTaskRightClick != null) {
                mHandler.removeCallbacks(timerTaskRightClick);
                if (isRightDown) {
                    if (listener != null) {
                        listener.cancel();
                    }
                    isRightDown = false;
                }
            }

        }

    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    /**
     * Used from the next down onward; it also moves the upper edge of the drag window in
     * isTimeTouchDrag.
     */
    public void setMouseRightDelay(long mouseRight) {
        timeoutMouseRight = mouseRight;
    }

    /**
     * When non-null, it takes over clicks, long presses, drags and moves. The main listener still
     * gets down, up, cancel, startDrag and BLE moves.
     */
    public void setSingleFingerListener(ISingleFingerListener singleFingerListener) {
        this.singleFingerListener = singleFingerListener;
    }
}
