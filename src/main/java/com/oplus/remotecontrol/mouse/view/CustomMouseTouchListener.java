/*
 * Sends touches from the left button, right button and move pad to the matching static method on
 * CustomMouseWindow, chosen by an index that comes first in the constructor.
 */
package com.oplus.remotecontrol.mouse.view;

import android.view.MotionEvent;
import android.view.View;

public final class CustomMouseTouchListener implements View.OnTouchListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ CustomMouseWindow window;

    public /* synthetic */ CustomMouseTouchListener(int i, CustomMouseWindow customMouseWindow) {
        this.action = i;
        this.window = customMouseWindow;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Indexes 0 and 1 pick the buttons; any other value, not only 2, reaches touchMovePad.
        switch (this.action) {
            case 0:
                return CustomMouseWindow.touchLeftButton(this.window, view, motionEvent);
            case 1:
                return CustomMouseWindow.touchRightButton(this.window, view, motionEvent);
            default:
                return CustomMouseWindow.touchMovePad(this.window, view, motionEvent);
        }
    }
}
