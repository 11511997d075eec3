/*
 * Routes preference clicks to PrivacyPolicyManagerFragment: type 0 calls onPersonPrivacyClick, and
 * any other type calls onWithdrawPrivacyClick. Both receive the stored fragment and the clicked
 * preference, and their boolean is returned as the click result.
 */
package com.oplus.remotecontrol.feature.settings.fragment;

import androidx.preference.Preference;

/**
 * 胶水类，用于 Preference.OnPreferenceClickListener
 */
public final class PrivacyPolicyPreferenceClickListener implements Preference.OnPreferenceClickListener {

    public final int type;

    public final PrivacyPolicyManagerFragment target;

    public PrivacyPolicyPreferenceClickListener(PrivacyPolicyManagerFragment target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (type) {
            case 0:
                return PrivacyPolicyManagerFragment.onPersonPrivacyClick(target, preference);
            default:
                return PrivacyPolicyManagerFragment.onWithdrawPrivacyClick(target, preference);
        }
    }
}
