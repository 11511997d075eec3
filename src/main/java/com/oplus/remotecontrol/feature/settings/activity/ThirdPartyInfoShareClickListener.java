/*
 * Handles a tap on a COUIClickableSpan by calling one of two static methods on
 * ThirdPartyInformationShareActivity with the stored activity. The method is chosen by the mode
 * set at construction.
 */
package com.oplus.remotecontrol.feature.settings.activity;

import com.coui.appcompat.clickablespan.COUIClickableSpan;

public final class ThirdPartyInfoShareClickListener implements COUIClickableSpan.SpannableStrClickListener {
    public final int mode;
    public final ThirdPartyInformationShareActivity activity;

    public ThirdPartyInfoShareClickListener(ThirdPartyInformationShareActivity thirdPartyInformationShareActivity, int i) {
        this.mode = i;
        this.activity = thirdPartyInformationShareActivity;
    }

    @Override // com.coui.appcompat.clickablespan.COUIClickableSpan.SpannableStrClickListener
    public final void onClick() {
        // Mode 0 calls openThirdPrivacyUrl; any other value, not only 1, calls
        // openOfficialPrivacyUrl.
        switch (this.mode) {
            case 0:
                ThirdPartyInformationShareActivity.openThirdPrivacyUrl(this.activity);
                return;
            default:
                ThirdPartyInformationShareActivity.openOfficialPrivacyUrl(this.activity);
                return;
        }
    }
}
