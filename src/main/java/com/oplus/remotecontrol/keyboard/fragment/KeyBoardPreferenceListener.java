/*
 * Forwards SharedPreferences change callbacks to either the Mac or the Windows keyboard fragment,
 * so both share one listener class that holds a BaseFragment and a selector.
 */
package com.oplus.remotecontrol.keyboard.fragment;

import android.content.SharedPreferences;

import com.oplus.remotecontrol.keyboard.base.BaseFragment;

public final class KeyBoardPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ BaseFragment fragment;

    public /* synthetic */ KeyBoardPreferenceListener(BaseFragment baseFragment, int i) {
        this.action = i;
        this.fragment = baseFragment;
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        int i = this.action;
        BaseFragment baseFragment = this.fragment;
        // Code 0 casts to MacKeyBoardFragment and any other code casts to WinKeyBoardFragment, so
        // the fragment passed in must match the code or the cast throws ClassCastException.
        switch (i) {
            case 0:
                MacKeyBoardFragment.a((MacKeyBoardFragment) baseFragment, sharedPreferences, str);
                return;
            default:
                WinKeyBoardFragment.a((WinKeyBoardFragment) baseFragment, sharedPreferences, str);
                return;
        }
    }
}
