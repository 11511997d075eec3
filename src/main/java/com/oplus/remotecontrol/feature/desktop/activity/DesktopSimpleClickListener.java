/*
 * A click listener that holds no activity reference. Id 0 passes the view to onSimpleViewClick and
 * every other id passes it to onSimpleOtherViewClick, both static on the desktop activity.
 */
package com.oplus.remotecontrol.feature.desktop.activity;

import android.view.View;

public final class DesktopSimpleClickListener implements View.OnClickListener {
    public final int id;

    public DesktopSimpleClickListener(int id) {
        this.id = id;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                RemoteControlDesktopActivity.onSimpleViewClick(view);
                return;
            default:
                RemoteControlDesktopActivity.onSimpleOtherViewClick(view);
                return;
        }
    }
}
