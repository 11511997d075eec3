/*
 * Sends preference clicks to one of three fragment handlers by type code: 0 to
 * ManualConnectFragment, 1 to RemoteControlAboutFragment, and anything else to
 * RemoteControlFragment. The handler's boolean is returned as the click result.
 */
package com.oplus.remotecontrol.feature.settings.fragment;

import androidx.preference.Preference;

import com.oplus.remotecontrol.feature.settings.base.ColorSettingsHighlightableFragment;

/**
 * 胶水类，用于 Preference.OnPreferenceClickListener
 */
public final class FragmentPreferenceClickListener implements Preference.OnPreferenceClickListener {

    public final int type;

    /**
     * Declared as the shared base ColorSettingsHighlightableFragment so one field can hold any of
     * the three fragments; onPreferenceClick narrows it with a cast that fails if the fragment
     * does not match the type.
     */
    public final ColorSettingsHighlightableFragment target;

    public FragmentPreferenceClickListener(ColorSettingsHighlightableFragment target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (type) {
            case 0:
                return ManualConnectFragment.handleConnectClick((ManualConnectFragment) target, preference);
            case 1:
                return RemoteControlAboutFragment.onAboutPreferenceClick((RemoteControlAboutFragment) target, preference);
            default:
                return RemoteControlFragment.onLoginPreferenceClick((RemoteControlFragment) target, preference);
        }
    }
}
