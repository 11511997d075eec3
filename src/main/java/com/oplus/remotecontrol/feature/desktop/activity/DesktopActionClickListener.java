/*
 * Maps four click actions of the desktop activity onto one listener class, picked by the integer
 * id fixed at construction. onClick passes the clicked view, with the stored activity, to the
 * matching static method of RemoteControlDesktopActivity and does nothing else.
 */
package com.oplus.remotecontrol.feature.desktop.activity;

import android.view.View;

public final class DesktopActionClickListener implements View.OnClickListener {
    public final int id;
    public final RemoteControlDesktopActivity activity;

    public DesktopActionClickListener(RemoteControlDesktopActivity remoteControlDesktopActivity, int id) {
        this.id = id;
        this.activity = remoteControlDesktopActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int id = this.id;
        RemoteControlDesktopActivity remoteControlDesktopActivity = this.activity;
        // Ids 0, 1 and 2 each pick their own handler. Any other id, negatives included, falls to
        // showAnimStartOnOtherClick, so id 3 and id 99 behave the same.
        switch (id) {
            case 0:
                RemoteControlDesktopActivity.hideGestureGuideOnClick(remoteControlDesktopActivity, view);
                return;
            case 1:
                RemoteControlDesktopActivity.showAnimStart(remoteControlDesktopActivity, view);
                return;
            case 2:
                RemoteControlDesktopActivity.showAnimStartOnClick(remoteControlDesktopActivity, view);
                return;
            default:
                RemoteControlDesktopActivity.showAnimStartOnOtherClick(remoteControlDesktopActivity, view);
                return;
        }
    }
}
