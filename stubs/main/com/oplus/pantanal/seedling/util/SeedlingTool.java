// Stand-in for the seedling (fluid-cloud card) SDK's helper, which no registry serves: whether the
// phone's host can show fluid-cloud cards (its UMS package is installed), and the app's data update
// of a card, kept on the card for the host.
package com.oplus.pantanal.seedling.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.oplus.pantanal.seedling.bean.SeedlingCard;

import org.json.JSONObject;

public final class SeedlingTool {
    private static final String HOST_PACKAGE = "com.oplus.pantanal.ums";

    private SeedlingTool() {
    }

    public static boolean isSupportFluidCloud(Context context) {
        try {
            context.getPackageManager().getPackageInfo(HOST_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The card shows this data from now on. */
    public static void updateAllCardData(SeedlingCard card, JSONObject data) {
        card.setData(data);
    }
}
