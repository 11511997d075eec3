package com.oplus.providers;

import android.content.ContentResolver;
import android.provider.Settings;

/** Stand-in for the vendor app settings provider: kept in the host's Settings.Secure table. */
public final class AppSettings {
    private AppSettings() {
    }

    public static final class Secure {
        private Secure() {
        }

        public static int getInt(ContentResolver resolver, String name, int def) {
            return resolver == null ? def : Settings.Secure.getInt(resolver, name, def);
        }

        public static boolean putInt(ContentResolver resolver, String name, int value) {
            return resolver != null && Settings.Secure.putInt(resolver, name, value);
        }
    }
}
