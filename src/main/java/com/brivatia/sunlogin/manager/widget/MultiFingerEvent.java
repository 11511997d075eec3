package com.brivatia.sunlogin.manager.widget;

import android.view.MotionEvent;

import com.brivatia.sunlogin.manager.bean.PointItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns each touch event into the list of its pointers (Android-host touch mode, sent as a
 * multi-touch event). Every pointer is reported with its id and a state: MotionEvent.ACTION_DOWN
 * (0) for the pointer going down, ACTION_UP (1) for the one going up (or all, on cancel) and
 * ACTION_MOVE (2) for the others.
 */
public class MultiFingerEvent {

    public interface MultiEventListener {
        void onMultiEvent(List<PointItem> pointItems);
    }

    public static final int STATE_DOWN = MotionEvent.ACTION_DOWN;
    public static final int STATE_UP = MotionEvent.ACTION_UP;
    public static final int STATE_MOVE = MotionEvent.ACTION_MOVE;

    private final MultiEventListener listener;

    public MultiFingerEvent(MultiEventListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || event == null) {
            return false;
        }
        int action = event.getActionMasked();
        int actionIndex = event.getActionIndex();
        List<PointItem> items = new ArrayList<>(event.getPointerCount());
        for (int i = 0; i < event.getPointerCount(); i++) {
            int state;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    state = STATE_DOWN;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    state = i == actionIndex ? STATE_DOWN : STATE_MOVE;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    state = STATE_UP;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    state = i == actionIndex ? STATE_UP : STATE_MOVE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    state = STATE_MOVE;
                    break;
                default:
                    return false;
            }
            items.add(new PointItem(event.getX(i), event.getY(i), event.getPointerId(i), state));
        }
        listener.onMultiEvent(items);
        return true;
    }
}
