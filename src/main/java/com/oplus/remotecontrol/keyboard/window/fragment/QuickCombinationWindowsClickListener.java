/*
 * Maps clicks to one of five static handlers on QuickCombinationWindowsFragment by an index fixed
 * at construction, so several buttons can share one listener class. The listener holds no other
 * state and adds nothing around the call.
 */
package com.oplus.remotecontrol.keyboard.window.fragment;

import android.view.View;

public final class QuickCombinationWindowsClickListener implements View.OnClickListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ QuickCombinationWindowsFragment fragment;

    public /* synthetic */ QuickCombinationWindowsClickListener(QuickCombinationWindowsFragment quickCombinationWindowsFragment, int i) {
        this.action = i;
        this.fragment = quickCombinationWindowsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        QuickCombinationWindowsFragment quickCombinationWindowsFragment = this.fragment;
        // Cases 0 to 3 reach four handlers; index 4 and any other value reach the fifth, so adding
        // a sixth handler needs a new case here.
        switch (i) {
            case 0:
                QuickCombinationWindowsFragment.d(quickCombinationWindowsFragment, view);
                return;
            case 1:
                QuickCombinationWindowsFragment.b(quickCombinationWindowsFragment, view);
                return;
            case 2:
                QuickCombinationWindowsFragment.a(quickCombinationWindowsFragment, view);
                return;
            case 3:
                QuickCombinationWindowsFragment.e(quickCombinationWindowsFragment, view);
                return;
            default:
                QuickCombinationWindowsFragment.c(quickCombinationWindowsFragment, view);
                return;
        }
    }
}
