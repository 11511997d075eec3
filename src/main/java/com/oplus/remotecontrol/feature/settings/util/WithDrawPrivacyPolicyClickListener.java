/*
 * Routes clicks to DialogUtil along with the stored WithDrawPrivacyPolicyListener: type 0 calls
 * onWithDrawPositiveClick, and any other value calls onWithDrawNegativeClick. Because only 0 is
 * matched explicitly, every other code, including an unexpected one, takes the negative path.
 */
package com.oplus.remotecontrol.feature.settings.util;

import android.content.DialogInterface;

import com.oplus.remotecontrol.feature.settings.callback.WithDrawPrivacyPolicyListener;

/**
 * 胶水类，用于 DialogInterface.OnClickListener
 */
public final class WithDrawPrivacyPolicyClickListener implements DialogInterface.OnClickListener {

    public final int type;

    public final WithDrawPrivacyPolicyListener target;

    public WithDrawPrivacyPolicyClickListener(WithDrawPrivacyPolicyListener target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                DialogUtil.onWithDrawPositiveClick(target, dialog, which);
                break;
            default:
                DialogUtil.onWithDrawNegativeClick(target, dialog, which);
        }
    }
}
