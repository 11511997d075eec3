/*
 * Handles menu item clicks for two panel fragments. Code 0 goes to the keyboard panel's cancel
 * handler and any other code to the more panel's handler. The handler's boolean is returned as the
 * consumed flag.
 */
package com.oplus.remotecontrol.feature.desktop.fragment;

import android.view.MenuItem;

import com.coui.appcompat.panel.COUIPanelFragment;

public final class RemoteMenuItemClickListener implements MenuItem.OnMenuItemClickListener{

    public final int type;

    public final COUIPanelFragment panelFragment;

    public RemoteMenuItemClickListener(COUIPanelFragment cOUIPanelFragment, int type) {
        this.type = type;
        this.panelFragment = cOUIPanelFragment;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int type = this.type;
        // The stored panel is cast according to the code, so the fragment passed to the
        // constructor must match its code or the click throws ClassCastException.
        COUIPanelFragment cOUIPanelFragment = this.panelFragment;
        switch (type) {
            case 0:
                return RemoteKeyBoardMainFragment.onCancelMenuItemClick((RemoteKeyBoardMainFragment) cOUIPanelFragment, menuItem);
            default:
                return RemoteMoreMainFragment.onCancelMenuItemClick((RemoteMoreMainFragment) cOUIPanelFragment, menuItem);
        }
    }
}
