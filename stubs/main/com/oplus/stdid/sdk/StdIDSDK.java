// Stand-in for the vendor's standard device-ID SDK (no registry serves it): the DUID is a random id made
// once per install and kept in the app's private preferences.
package com.oplus.stdid.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class StdIDSDK {
    private static final String PREFS = "stdid";
    private static final String KEY_DUID = "duid";

    private StdIDSDK() {
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY_DUID)) {
            prefs.edit().putString(KEY_DUID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /** The DUID, or null before init. */
    public static String getDUID(Context context) {
        return context == null ? null
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_DUID, null);
    }
}
