/*
 * Routes a click to one of five static handlers on KeyBoardDesktopFragment, chosen by an int fixed
 * at construction, so many buttons can share one listener class. Each instance holds only the
 * fragment and that index and adds no work around the call.
 */
package com.oplus.remotecontrol.keyboard.fragment;

import android.view.View;

public final class KeyBoardDesktopClickListener implements View.OnClickListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ KeyBoardDesktopFragment fragment;

    public /* synthetic */ KeyBoardDesktopClickListener(KeyBoardDesktopFragment keyBoardDesktopFragment, int i) {
        this.action = i;
        this.fragment = keyBoardDesktopFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        KeyBoardDesktopFragment keyBoardDesktopFragment = this.fragment;
        // Codes 0 to 3 each name one handler; any other code, such as 4 or -1, falls to the
        // default branch instead of throwing.
        switch (i) {
            case 0:
                KeyBoardDesktopFragment.a(keyBoardDesktopFragment, view);
                return;
            case 1:
                KeyBoardDesktopFragment.g(keyBoardDesktopFragment, view);
                return;
            case 2:
                KeyBoardDesktopFragment.f(keyBoardDesktopFragment, view);
                return;
            case 3:
                KeyBoardDesktopFragment.c(keyBoardDesktopFragment, view);
                return;
            default:
                KeyBoardDesktopFragment.e(keyBoardDesktopFragment, view);
                return;
        }
    }
}
