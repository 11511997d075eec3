/*
 * Packages the start or cancellation of SameAccountConnectFragment's countdown timer as a
 * Runnable. Type 0 starts the timer and any other value cancels it, always on the fragment given
 * at construction.
 */
package com.oplus.remotecontrol.feature.settings.fragment;

/**
 * 胶水类，用于 Runnable
 */
public final class SameAccountConnectRunnable implements Runnable {

    public final int type;

    public final SameAccountConnectFragment target;

    public SameAccountConnectRunnable(SameAccountConnectFragment target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                SameAccountConnectFragment.startCountDownTimerOn(target);
                break;
            default:
                SameAccountConnectFragment.cancelCountDownTimerOn(target);
        }
    }
}
