/*
 * Touch listener for the remote menu that sends code 0 to onMenuTouch0 and any other code to
 * onMenuTouch1. The handler's result is returned, so the handler decides whether the view's own
 * onTouchEvent still runs.
 */
package com.oplus.remotecontrol.feature.desktop.view;

import android.view.MotionEvent;
import android.view.View;

public final class RemoteMenuTouchListener implements View.OnTouchListener{

    public final int type;

    public final RemoteMenuHorizontalView menuView;

    public RemoteMenuTouchListener(RemoteMenuHorizontalView remoteMenuHorizontalView, int type) {
        this.type = type;
        this.menuView = remoteMenuHorizontalView;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int type = this.type;
        RemoteMenuHorizontalView remoteMenuHorizontalView = this.menuView;
        switch (type) {
            case 0:
                return RemoteMenuHorizontalView.onMenuTouch0(remoteMenuHorizontalView, view, motionEvent);
            default:
                return RemoteMenuHorizontalView.onMenuTouch1(remoteMenuHorizontalView, view, motionEvent);
        }
    }
}
