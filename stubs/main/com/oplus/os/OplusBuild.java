package com.oplus.os;

/** Stand-in: the vendor OS version, from the host property ro.build.version.oplus.api (0 when unset). */
public final class OplusBuild {
    private OplusBuild() {
    }

    public static final class VERSION {
        public static final int SDK_VERSION = getOplusOSVERSION();

        private VERSION() {
        }
    }

    public static int getOplusOSVERSION() {
        try {
            return Integer.parseInt(com.oplus.wrapper.os.SystemProperties.get("ro.build.version.oplus.api").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
