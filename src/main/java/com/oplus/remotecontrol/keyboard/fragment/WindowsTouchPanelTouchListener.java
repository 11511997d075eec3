/*
 * Relays touch events to one of four static handlers on WindowsTouchPanelFragment, chosen by an
 * index set once at construction, and returns the handler's result as the consumed flag.
 */
package com.oplus.remotecontrol.keyboard.fragment;

import android.view.MotionEvent;
import android.view.View;

public final class WindowsTouchPanelTouchListener implements View.OnTouchListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ WindowsTouchPanelFragment fragment;

    public /* synthetic */ WindowsTouchPanelTouchListener(WindowsTouchPanelFragment windowsTouchPanelFragment, int i) {
        this.action = i;
        this.fragment = windowsTouchPanelFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = this.action;
        WindowsTouchPanelFragment windowsTouchPanelFragment = this.fragment;
        // Indexes 0, 1 and 2 are matched explicitly; 3 and any other value take the default
        // handler, so an unknown index does not throw.
        switch (i) {
            case 0:
                return WindowsTouchPanelFragment.a(windowsTouchPanelFragment, view, motionEvent);
            case 1:
                return WindowsTouchPanelFragment.e(windowsTouchPanelFragment, view, motionEvent);
            case 2:
                return WindowsTouchPanelFragment.c(windowsTouchPanelFragment, view, motionEvent);
            default:
                return WindowsTouchPanelFragment.d(windowsTouchPanelFragment, view, motionEvent);
        }
    }
}
