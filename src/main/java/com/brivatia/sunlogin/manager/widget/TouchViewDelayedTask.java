/*
 * TouchView posts this to run 100 ms after a scale end (mode 0) or a multi-finger up (mode 1), to
 * unblock its single-finger detector.
 */
package com.brivatia.sunlogin.manager.widget;

public final class TouchViewDelayedTask implements Runnable {

    public final int mode;
    public final TouchView touchView;

    public TouchViewDelayedTask(TouchView touchView, int i) {
        this.mode = i;
        this.touchView = touchView;
    }

    @Override
    public final void run() {
        // Any mode other than 0 takes the multi-finger path.
        switch (this.mode) {
            case 0:
                TouchView.enableSingleGestureAfterScale(this.touchView);
                break;
            default:
                TouchView.enableSingleGestureAfterMultiFinger(this.touchView);
                break;
        }
    }
}
