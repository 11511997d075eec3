/*
 * Watches a lifecycle value and sends each change to one of three fragment handlers, picked by the
 * stored code.
 */
package com.oplus.remotecontrol.feature.desktop.fragment;

import androidx.lifecycle.Observer;

public final class RemoteDesktopObserver implements Observer {

    public final int type;

    public final RemoteControlDesktopFragment fragment;

    public RemoteDesktopObserver(RemoteControlDesktopFragment remoteControlDesktopFragment, int type) {
        this.type = type;
        this.fragment = remoteControlDesktopFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        int type = this.type;
        RemoteControlDesktopFragment remoteControlDesktopFragment = this.fragment;
        switch (type) {
            case 0:
                // Each value is cast to Integer first, so the observer only fits data that holds
                // Integer values or null. Any other type throws ClassCastException.
                RemoteControlDesktopFragment.onValueChanged0(remoteControlDesktopFragment, (Integer) value);
                return;
            case 1:
                RemoteControlDesktopFragment.onValueChanged1(remoteControlDesktopFragment, (Integer) value);
                return;
            // Every code above 1, and every negative code, uses the third handler.
            default:
                RemoteControlDesktopFragment.onValueChanged2(remoteControlDesktopFragment, (Integer) value);
                return;
        }
    }
}
