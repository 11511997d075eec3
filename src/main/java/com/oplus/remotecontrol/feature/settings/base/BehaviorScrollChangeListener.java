/*
 * Routes a view's scroll-change callback to one of two coordinator-layout behaviors, chosen by a
 * type code fixed at construction. Type 0 forwards to SecondaryTitleBehavior, and any other value
 * forwards to SmallTabBehavior.
 */
package com.oplus.remotecontrol.feature.settings.base;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * 胶水类，用于 View.OnScrollChangeListener
 */
public final class BehaviorScrollChangeListener implements View.OnScrollChangeListener {

    public final int type;

    public final CoordinatorLayout.Behavior target;

    public BehaviorScrollChangeListener(CoordinatorLayout.Behavior target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Each branch casts the target to the class that branch expects. Pairing type 0 with a
        // SmallTabBehavior, or a nonzero type with a SecondaryTitleBehavior, throws
        // ClassCastException on the first scroll.
        switch (type) {
            case 0:
                SecondaryTitleBehavior.onViewScrollChange((SecondaryTitleBehavior) target, v, scrollX, scrollY, oldScrollX, oldScrollY);
                break;
            default:
                SmallTabBehavior.forwardScrollChange((SmallTabBehavior) target, v, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }
}
