/*
 * Routes a click to one of four static handlers,
 * PrivacyPolicyUserAgreementActivity$initPrivacyPolicy$1$3$1$6 through $9, using the mode set at
 * construction. Each call gets the stored TextView and the view that was clicked.
 */
package com.oplus.remotecontrol.feature.settings.activity;

import android.view.View;
import android.widget.TextView;

public final class TextViewClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * The onClick parameter shares this field's name, so the code reads the stored TextView as
     * this.view to keep it apart from the clicked view.
     */
    public final TextView view;

    public TextViewClickListener(TextView textView, int i) {
        this.mode = i;
        this.view = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Modes 0 to 2 pick $6, $7 and $8; every other mode reaches $9.
        switch (this.mode) {
            case 0:
                PrivacyPolicyUserAgreementActivity$initPrivacyPolicy$1$3$1$6.onClick(this.view, view);
                return;
            case 1:
                PrivacyPolicyUserAgreementActivity$initPrivacyPolicy$1$3$1$7.onClick(this.view, view);
                return;
            case 2:
                PrivacyPolicyUserAgreementActivity$initPrivacyPolicy$1$3$1$8.onClick(this.view, view);
                return;
            default:
                PrivacyPolicyUserAgreementActivity$initPrivacyPolicy$1$3$1$9.onClick(this.view, view);
                return;
        }
    }
}
