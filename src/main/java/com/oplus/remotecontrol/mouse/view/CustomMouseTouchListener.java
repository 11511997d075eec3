package com.oplus.remotecontrol.mouse.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * The constructor takes the index first and the window second, unlike the fragment listeners,
 * which take the owner first.
 */
public final class CustomMouseTouchListener implements View.OnTouchListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ CustomMouseWindow window;

    public /* synthetic */ CustomMouseTouchListener(int i, CustomMouseWindow customMouseWindow) {
        this.action = i;
        this.window = customMouseWindow;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = this.action;
        CustomMouseWindow customMouseWindow = this.window;
        // Index 0 and 1 map explicitly. Every other value goes to the default window handler.
        switch (i) {
            case 0:
                return CustomMouseWindow.touchLeftButton(customMouseWindow, view, motionEvent);
            case 1:
                return CustomMouseWindow.touchRightButton(customMouseWindow, view, motionEvent);
            default:
                return CustomMouseWindow.touchMovePad(customMouseWindow, view, motionEvent);
        }
    }
}
