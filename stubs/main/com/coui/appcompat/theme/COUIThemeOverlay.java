// Stand-in for the COUI UI library's COUIThemeOverlay (no registry serves it): applies the system's
// accent overlay to a context's theme; a host without the vendor's theme service has no overlay to apply.
package com.coui.appcompat.theme;

import android.content.Context;

public final class COUIThemeOverlay {
    private static final COUIThemeOverlay INSTANCE = new COUIThemeOverlay();

    public static COUIThemeOverlay getInstance() {
        return INSTANCE;
    }

    public void applyThemeOverlays(Context context) {
    }
}
