/*
 * Sends a view click to one of four static onClick handlers,
 * PrivacyPolicyUserAgreementActivity$initPrivacyPolicy$1$3$1$1 through $4, selected by the mode
 * given at construction. Each handler receives the stored activity and the clicked view.
 */
package com.oplus.remotecontrol.feature.settings.activity;

import android.view.View;

public final class PrivacyPolicyUserAgreementClickListener implements View.OnClickListener {
    public final int mode;
    public final PrivacyPolicyUserAgreementActivity activity;

    public PrivacyPolicyUserAgreementClickListener(PrivacyPolicyUserAgreementActivity privacyPolicyUserAgreementActivity, int i) {
        this.mode = i;
        this.activity = privacyPolicyUserAgreementActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Modes 0, 1 and 2 map to handlers $1, $2 and $3. Any other value, not only 3, falls
        // through to $4.
        switch (this.mode) {
            case 0:
                PrivacyPolicyUserAgreementActivity$initPrivacyPolicy$1$3$1$1.onClick(this.activity, view);
                return;
            case 1:
                PrivacyPolicyUserAgreementActivity$initPrivacyPolicy$1$3$1$2.onClick(this.activity, view);
                return;
            case 2:
                PrivacyPolicyUserAgreementActivity$initPrivacyPolicy$1$3$1$3.onClick(this.activity, view);
                return;
            default:
                PrivacyPolicyUserAgreementActivity$initPrivacyPolicy$1$3$1$4.onClick(this.activity, view);
                return;
        }
    }
}
