/*
 * Dispatches a view's touch events to one of two handlers picked by a type code: 0 goes to
 * BaseConnectFragment.onListTouch, and any other value goes to AcUpgradeGuideActivity.a. The
 * handler's boolean becomes onTouch's result, which tells the view whether the event was consumed.
 */
package com.oplus.remotecontrol.feature.settings.base;

import android.view.MotionEvent;
import android.view.View;

import com.platform.usercenter.ui.AcUpgradeGuideActivity;

/**
 * 胶水类，用于 View.OnTouchListener
 */
public final class SettingsBaseTouchListener implements View.OnTouchListener {

    public final int type;

    public final Object target;

    public SettingsBaseTouchListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (type) {
            case 0:
                return BaseConnectFragment.onListTouch((BaseConnectFragment) target, v, event);
            default:
                return AcUpgradeGuideActivity.a((AcUpgradeGuideActivity) target, v, event);
        }
    }
}
