/*
 * Runs one of six deferred fragment tasks, picked by a code set at construction, so one class can
 * be posted for different work on the same fragment. Codes 0 to 4 map to runTask0 through
 * runTask4, and any other code goes to RemoteControlDesktopFragment$mHandler$1.runHandlerTask.
 */
package com.oplus.remotecontrol.feature.desktop.fragment;

public final class RemoteDesktopTaskRunnable implements Runnable{

    public final int type;

    public final RemoteControlDesktopFragment fragment;

    public RemoteDesktopTaskRunnable(RemoteControlDesktopFragment remoteControlDesktopFragment, int type) {
        this.type = type;
        this.fragment = remoteControlDesktopFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both fields are final, so running the same instance again repeats the same task on the
        // same fragment.
        int type = this.type;
        RemoteControlDesktopFragment remoteControlDesktopFragment = this.fragment;
        switch (type) {
            case 0:
                RemoteControlDesktopFragment.runTask0(remoteControlDesktopFragment);
                return;
            case 1:
                RemoteControlDesktopFragment.runTask1(remoteControlDesktopFragment);
                return;
            case 2:
                RemoteControlDesktopFragment.runTask2(remoteControlDesktopFragment);
                return;
            case 3:
                RemoteControlDesktopFragment.runTask3(remoteControlDesktopFragment);
                return;
            case 4:
                RemoteControlDesktopFragment.runTask4(remoteControlDesktopFragment);
                return;
            default:
                RemoteControlDesktopFragment$mHandler$1.runHandlerTask(remoteControlDesktopFragment);
                return;
        }
    }
}
