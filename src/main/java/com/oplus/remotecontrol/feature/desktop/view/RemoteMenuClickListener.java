package com.oplus.remotecontrol.feature.desktop.view;

import android.view.View;

/**
 * One click listener class serves all the menu's buttons. The type is final, so each instance
 * stays bound to a single button action for its lifetime.
 */
public final class RemoteMenuClickListener implements View.OnClickListener{

    public final int type;

    public final RemoteMenuHorizontalView menuView;

    public RemoteMenuClickListener(RemoteMenuHorizontalView remoteMenuHorizontalView, int type) {
        this.type = type;
        this.menuView = remoteMenuHorizontalView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int type = this.type;
        RemoteMenuHorizontalView remoteMenuHorizontalView = this.menuView;
        // Types 0 to 23 map to the handler with the same number. Any other value, whether 24 or
        // out of range, runs onMenuClick24, so a wrong type does not fail but silently triggers
        // that action.
        switch (type) {
            case 0:
                RemoteMenuHorizontalView.onMenuClick0(remoteMenuHorizontalView, view);
                return;
            case 1:
                RemoteMenuHorizontalView.onMenuClick1(remoteMenuHorizontalView, view);
                return;
            case 2:
                RemoteMenuHorizontalView.onMenuClick2(remoteMenuHorizontalView, view);
                return;
            case 3:
                RemoteMenuHorizontalView.onMenuClick3(remoteMenuHorizontalView, view);
                return;
            case 4:
                RemoteMenuHorizontalView.onMenuClick4(remoteMenuHorizontalView, view);
                return;
            case 5:
                RemoteMenuHorizontalView.onMenuClick5(remoteMenuHorizontalView, view);
                return;
            case 6:
                RemoteMenuHorizontalView.onMenuClick6(remoteMenuHorizontalView, view);
                return;
            case 7:
                RemoteMenuHorizontalView.onMenuClick7(remoteMenuHorizontalView, view);
                return;
            case 8:
                RemoteMenuHorizontalView.onMenuClick8(remoteMenuHorizontalView, view);
                return;
            case 9:
                RemoteMenuHorizontalView.onMenuClick9(remoteMenuHorizontalView, view);
                return;
            case 10:
                RemoteMenuHorizontalView.onMenuClick10(remoteMenuHorizontalView, view);
                return;
            case 11:
                RemoteMenuHorizontalView.onMenuClick11(remoteMenuHorizontalView, view);
                return;
            case 12:
                RemoteMenuHorizontalView.onMenuClick12(remoteMenuHorizontalView, view);
                return;
            case 13:
                RemoteMenuHorizontalView.onMenuClick13(remoteMenuHorizontalView, view);
                return;
            case 14:
                RemoteMenuHorizontalView.onMenuClick14(remoteMenuHorizontalView, view);
                return;
            case 15:
                RemoteMenuHorizontalView.onMenuClick15(remoteMenuHorizontalView, view);
                return;
            case 16:
                RemoteMenuHorizontalView.onMenuClick16(remoteMenuHorizontalView, view);
                return;
            case 17:
                RemoteMenuHorizontalView.onMenuClick17(remoteMenuHorizontalView, view);
                return;
            case 18:
                RemoteMenuHorizontalView.onMenuClick18(remoteMenuHorizontalView, view);
                return;
            case 19:
                RemoteMenuHorizontalView.onMenuClick19(remoteMenuHorizontalView, view);
                return;
            case 20:
                RemoteMenuHorizontalView.onMenuClick20(remoteMenuHorizontalView, view);
                return;
            case 21:
                RemoteMenuHorizontalView.onMenuClick21(remoteMenuHorizontalView, view);
                return;
            case 22:
                RemoteMenuHorizontalView.onMenuClick22(remoteMenuHorizontalView, view);
                return;
            case 23:
                RemoteMenuHorizontalView.onMenuClick23(remoteMenuHorizontalView, view);
                return;
            // A new button needs its own case above this line. Otherwise its number lands here and
            // it shares the last button's action instead of getting its own.
            default:
                RemoteMenuHorizontalView.onMenuClick24(remoteMenuHorizontalView, view);
                return;
        }
    }
}
