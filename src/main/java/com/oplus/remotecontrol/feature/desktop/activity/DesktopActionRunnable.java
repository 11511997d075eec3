/*
 * Puts six posted or delayed actions of the desktop activity behind one Runnable, picked by the id
 * given at construction. run hands the stored activity to the matching static method of
 * RemoteControlDesktopActivity and does no work of its own.
 */
package com.oplus.remotecontrol.feature.desktop.activity;

public final class DesktopActionRunnable implements Runnable {
    public final int id;
    public final RemoteControlDesktopActivity activity;

    public DesktopActionRunnable(RemoteControlDesktopActivity remoteControlDesktopActivity, int id) {
        this.id = id;
        this.activity = remoteControlDesktopActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int id = this.id;
        RemoteControlDesktopActivity remoteControlDesktopActivity = this.activity;
        // Ids 0 through 4 map one to one, in the order of the cases. Every other value, such as 5
        // or -1, runs sendConnectTimeoutDisconnectRequest, so any id outside 0 to 4 schedules that
        // same action.
        switch (id) {
            case 0:
                RemoteControlDesktopActivity.sendFinishDisconnectRequest(remoteControlDesktopActivity);
                return;
            case 1:
                RemoteControlDesktopActivity.onConnectTimeout(remoteControlDesktopActivity);
                return;
            case 2:
                RemoteControlDesktopActivity.onTimeoutFinish(remoteControlDesktopActivity);
                return;
            case 3:
                RemoteControlDesktopActivity.onTimeoutMinuteFinish(remoteControlDesktopActivity);
                return;
            case 4:
                RemoteControlDesktopActivity.sendMinuteDisconnectRequest(remoteControlDesktopActivity);
                return;
            default:
                RemoteControlDesktopActivity.sendConnectTimeoutDisconnectRequest(remoteControlDesktopActivity);
                return;
        }
    }
}
