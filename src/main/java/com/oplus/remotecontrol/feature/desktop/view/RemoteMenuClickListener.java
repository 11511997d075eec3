/*
 * One click listener class serves twenty-five buttons of the horizontal remote menu. Each instance
 * carries the menu view and a code, and onClick forwards the clicked view to the matching static
 * onMenuClickN handler on RemoteMenuHorizontalView. Codes 0 to 23 map directly to handlers 0 to
 * 23, and every other code goes to handler 24. The code is final, so a button's action is fixed by
 * the code chosen when its listener is built.
 */
package com.oplus.remotecontrol.feature.desktop.view;

import android.view.View;

public final class RemoteMenuClickListener implements View.OnClickListener{

    /**
     * Selects the handler. A new button needs both a new case and a handler, because a code with
     * no case quietly runs onMenuClick24.
     */
    public final int type;

    /**
     * Passed as the first argument to every handler, which is how the static handlers reach this
     * menu's state.
     */
    public final RemoteMenuHorizontalView menuView;

    public RemoteMenuClickListener(RemoteMenuHorizontalView remoteMenuHorizontalView, int type) {
        this.type = type;
        this.menuView = remoteMenuHorizontalView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each case returns straight after its call, so exactly one handler runs per click.
        switch (this.type) {
            case 0:
                RemoteMenuHorizontalView.onMenuClick0(this.menuView, view);
                return;
            case 1:
                RemoteMenuHorizontalView.onMenuClick1(this.menuView, view);
                return;
            case 2:
                RemoteMenuHorizontalView.onMenuClick2(this.menuView, view);
                return;
            case 3:
                RemoteMenuHorizontalView.onMenuClick3(this.menuView, view);
                return;
            case 4:
                RemoteMenuHorizontalView.onMenuClick4(this.menuView, view);
                return;
            case 5:
                RemoteMenuHorizontalView.onMenuClick5(this.menuView, view);
                return;
            case 6:
                RemoteMenuHorizontalView.onMenuClick6(this.menuView, view);
                return;
            case 7:
                RemoteMenuHorizontalView.onMenuClick7(this.menuView, view);
                return;
            case 8:
                RemoteMenuHorizontalView.onMenuClick8(this.menuView, view);
                return;
            case 9:
                RemoteMenuHorizontalView.onMenuClick9(this.menuView, view);
                return;
            case 10:
                RemoteMenuHorizontalView.onMenuClick10(this.menuView, view);
                return;
            case 11:
                RemoteMenuHorizontalView.onMenuClick11(this.menuView, view);
                return;
            case 12:
                RemoteMenuHorizontalView.onMenuClick12(this.menuView, view);
                return;
            case 13:
                RemoteMenuHorizontalView.onMenuClick13(this.menuView, view);
                return;
            case 14:
                RemoteMenuHorizontalView.onMenuClick14(this.menuView, view);
                return;
            case 15:
                RemoteMenuHorizontalView.onMenuClick15(this.menuView, view);
                return;
            case 16:
                RemoteMenuHorizontalView.onMenuClick16(this.menuView, view);
                return;
            case 17:
                RemoteMenuHorizontalView.onMenuClick17(this.menuView, view);
                return;
            case 18:
                RemoteMenuHorizontalView.onMenuClick18(this.menuView, view);
                return;
            case 19:
                RemoteMenuHorizontalView.onMenuClick19(this.menuView, view);
                return;
            case 20:
                RemoteMenuHorizontalView.onMenuClick20(this.menuView, view);
                return;
            case 21:
                RemoteMenuHorizontalView.onMenuClick21(this.menuView, view);
                return;
            case 22:
                RemoteMenuHorizontalView.onMenuClick22(this.menuView, view);
                return;
            case 23:
                RemoteMenuHorizontalView.onMenuClick23(this.menuView, view);
                return;
            // Covers code 24 and every value outside 0 to 23. For example, both 30 and -1 run
            // onMenuClick24.
            default:
                RemoteMenuHorizontalView.onMenuClick24(this.menuView, view);
                return;
        }
    }
}
