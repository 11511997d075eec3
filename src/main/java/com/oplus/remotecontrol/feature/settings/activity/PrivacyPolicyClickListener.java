/*
 * Dispatches a view click to one of three static handlers, chosen by the mode given at
 * construction. Before each call it casts the two untyped stored objects to the types that handler
 * expects.
 */
package com.oplus.remotecontrol.feature.settings.activity;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.coui.appcompat.privacypolicy.COUIPrivacyPolicyView;

public final class PrivacyPolicyClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * The caller must pair first and second with mode: 0 takes an activity and a
     * COUIPrivacyPolicyView, 1 a String and a TextView, and any other value an activity and a Uri.
     * A mismatch throws ClassCastException on click, not at construction.
     */
    public final Object first;
    public final Object second;

    public PrivacyPolicyClickListener(int i, Object obj, Object obj2) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        Object second = this.second;
        Object first = this.first;
        switch (mode) {
            case 0:
                PrivacyPolicyUserAgreementActivity$initPrivacyPolicy$1$2$1.onClick((PrivacyPolicyUserAgreementActivity) first, (COUIPrivacyPolicyView) second, view);
                return;
            case 1:
                PrivacyPolicyUserAgreementActivity$initPrivacyPolicy$1$3$1$5.onClick((String) first, (TextView) second, view);
                return;
            default:
                PrivacyPolicyUserAgreementActivity.onUriClick((PrivacyPolicyUserAgreementActivity) first, (Uri) second, view);
                return;
        }
    }
}
