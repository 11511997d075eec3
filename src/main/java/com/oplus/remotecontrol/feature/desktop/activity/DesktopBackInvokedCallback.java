/*
 * Sends a system back gesture either to the desktop activity or to any Runnable, chosen by the id
 * stored with the target.
 */
package com.oplus.remotecontrol.feature.desktop.activity;

import android.window.OnBackInvokedCallback;

public final class DesktopBackInvokedCallback implements OnBackInvokedCallback {
    public final int id;
    public final Object target;

    public DesktopBackInvokedCallback(Object obj, int id) {
        this.id = id;
        this.target = obj;
    }

    @Override // android.window.OnBackInvokedCallback
    public final void onBackInvoked() {
        int id = this.id;
        Object obj = this.target;
        // The target's type must match the id: id 0 needs a RemoteControlDesktopActivity and any
        // other id needs a Runnable, or the cast throws ClassCastException.
        switch (id) {
            case 0:
                RemoteControlDesktopActivity.onRegisteredBackInvoked((RemoteControlDesktopActivity) obj);
                return;
            default:
                Runnable runnable = (Runnable) obj;
                runnable.run();
                return;
        }
    }
}
