package com.oplus.remotecontrol.imageloader;

public final class R {
    private R() {}

    public static final class drawable {
        public static int default_device_mac = 2131231817;

        public static int default_device_windows = 2131231818;

        private drawable() {}
    }
}
