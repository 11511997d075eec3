package com.oplus.remotecontrol.keyboard.fragment;

import android.view.View;

/**
 * A single listener type backs all quick-combination buttons of QuickCombinationParentFragment.
 * Each button gets its own instance carrying the index of the handler it triggers.
 */
public final class QuickCombinationParentClickListener implements View.OnClickListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ QuickCombinationParentFragment fragment;

    /**
     * Both fields are final, so an instance stays bound to one fragment and one handler for its
     * whole life. Rebinding a button means creating a new listener.
     */
    public /* synthetic */ QuickCombinationParentClickListener(QuickCombinationParentFragment quickCombinationParentFragment, int i) {
        this.action = i;
        this.fragment = quickCombinationParentFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        QuickCombinationParentFragment quickCombinationParentFragment = this.fragment;
        // Indexes 0 to 23 each have their own case. Index 24 and every other value, including
        // out-of-range ones, reach the default handler. A new button given index 25 would
        // therefore silently run the same handler as 24 unless a case is added. The handler
        // letters follow no order, so the index and the target must be kept in step by hand.
        switch (i) {
            case 0:
                QuickCombinationParentFragment.q(quickCombinationParentFragment, view);
                return;
            case 1:
                QuickCombinationParentFragment.d(quickCombinationParentFragment, view);
                return;
            case 2:
                QuickCombinationParentFragment.a(quickCombinationParentFragment, view);
                return;
            case 3:
                QuickCombinationParentFragment.j(quickCombinationParentFragment, view);
                return;
            case 4:
                QuickCombinationParentFragment.h(quickCombinationParentFragment, view);
                return;
            case 5:
                QuickCombinationParentFragment.f(quickCombinationParentFragment, view);
                return;
            case 6:
                QuickCombinationParentFragment.s(quickCombinationParentFragment, view);
                return;
            case 7:
                QuickCombinationParentFragment.n(quickCombinationParentFragment, view);
                return;
            case 8:
                QuickCombinationParentFragment.i(quickCombinationParentFragment, view);
                return;
            case 9:
                QuickCombinationParentFragment.b(quickCombinationParentFragment, view);
                return;
            case 10:
                QuickCombinationParentFragment.u(quickCombinationParentFragment, view);
                return;
            case 11:
                QuickCombinationParentFragment.p(quickCombinationParentFragment, view);
                return;
            case 12:
                QuickCombinationParentFragment.t(quickCombinationParentFragment, view);
                return;
            case 13:
                QuickCombinationParentFragment.w(quickCombinationParentFragment, view);
                return;
            case 14:
                QuickCombinationParentFragment.o(quickCombinationParentFragment, view);
                return;
            case 15:
                QuickCombinationParentFragment.m(quickCombinationParentFragment, view);
                return;
            case 16:
                QuickCombinationParentFragment.l(quickCombinationParentFragment, view);
                return;
            case 17:
                QuickCombinationParentFragment.e(quickCombinationParentFragment, view);
                return;
            case 18:
                QuickCombinationParentFragment.x(quickCombinationParentFragment, view);
                return;
            case 19:
                QuickCombinationParentFragment.y(quickCombinationParentFragment, view);
                return;
            case 20:
                QuickCombinationParentFragment.k(quickCombinationParentFragment, view);
                return;
            case 21:
                QuickCombinationParentFragment.g(quickCombinationParentFragment, view);
                return;
            case 22:
                QuickCombinationParentFragment.r(quickCombinationParentFragment, view);
                return;
            case 23:
                QuickCombinationParentFragment.c(quickCombinationParentFragment, view);
                return;
            default:
                QuickCombinationParentFragment.v(quickCombinationParentFragment, view);
                return;
        }
    }
}
