/*
 * Runs one of three RemoteControlFragment actions on the fragment captured at construction. Type 0
 * calls initFeedBackSdk, type 1 calls fetchMyDeviceList, and any other value calls
 * refreshLoginPreference. The same action repeats on each run.
 */
package com.oplus.remotecontrol.feature.settings.fragment;

/**
 * 胶水类，用于 Runnable
 */
public final class RemoteControlRunnable implements Runnable {

    public final int type;

    public final RemoteControlFragment target;

    public RemoteControlRunnable(RemoteControlFragment target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                RemoteControlFragment.initFeedBackSdk(target);
                break;
            case 1:
                RemoteControlFragment.fetchMyDeviceList(target);
                break;
            default:
                RemoteControlFragment$loginAccount$1$1.refreshLoginPreference(target);
        }
    }
}
