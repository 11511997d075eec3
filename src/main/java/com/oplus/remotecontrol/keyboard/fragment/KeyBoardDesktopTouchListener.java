/*
 * Dispatches touch events to one of four static handlers on KeyBoardDesktopFragment, chosen by the
 * int given at construction. The handler's boolean goes straight back to the framework, so the
 * handler alone decides whether the event is consumed.
 */
package com.oplus.remotecontrol.keyboard.fragment;

import android.view.MotionEvent;
import android.view.View;

public final class KeyBoardDesktopTouchListener implements View.OnTouchListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ KeyBoardDesktopFragment fragment;

    public /* synthetic */ KeyBoardDesktopTouchListener(KeyBoardDesktopFragment keyBoardDesktopFragment, int i) {
        this.action = i;
        this.fragment = keyBoardDesktopFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = this.action;
        KeyBoardDesktopFragment keyBoardDesktopFragment = this.fragment;
        // Only codes 0, 1 and 2 are matched; 3 and every other value use the default handler.
        switch (i) {
            case 0:
                return KeyBoardDesktopFragment.i(keyBoardDesktopFragment, view, motionEvent);
            case 1:
                return KeyBoardDesktopFragment.h(keyBoardDesktopFragment, view, motionEvent);
            case 2:
                return KeyBoardDesktopFragment.d(keyBoardDesktopFragment, view, motionEvent);
            default:
                return KeyBoardDesktopFragment.b(keyBoardDesktopFragment, view, motionEvent);
        }
    }
}
