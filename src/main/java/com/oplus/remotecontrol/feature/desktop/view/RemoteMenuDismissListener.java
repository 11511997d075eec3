/*
 * Popup dismissal listener shared by the remote menu and a settings privacy details fragment.
 * Codes 0 to 2 call the menu's three popup dismiss handlers, and any other code calls
 * showArrowDown on the fragment.
 */
package com.oplus.remotecontrol.feature.desktop.view;

import android.widget.PopupWindow;

import com.oplus.remotecontrol.feature.settings.fragment.RecordPersonPrivacyDetailsFragment;

public final class RemoteMenuDismissListener implements PopupWindow.OnDismissListener{

    public final int type;

    /**
     * Must be a RemoteMenuHorizontalView for codes 0 to 2 and a RecordPersonPrivacyDetailsFragment
     * for any other code. Otherwise the cast throws ClassCastException when the popup closes.
     */
    public final Object target;

    public RemoteMenuDismissListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                RemoteMenuHorizontalView.onPopupDismiss0((RemoteMenuHorizontalView) target);
                return;
            case 1:
                RemoteMenuHorizontalView.onPopupDismiss1((RemoteMenuHorizontalView) target);
                return;
            case 2:
                RemoteMenuHorizontalView.onPopupDismiss2((RemoteMenuHorizontalView) target);
                return;
            default:
                RecordPersonPrivacyDetailsFragment.showArrowDown((RecordPersonPrivacyDetailsFragment) target);
                return;
        }
    }
}
