/*
 * Holds the numeric codes shared by the compression logic. The CONFIG_ values are single-bit
 * masks: 512 is bit 9, 65536 bit 16, 131072 bit 17, 262144 bit 18 and 16777216 bit 24. They are
 * tested with bitwise AND against the plugin's compression config. The MODE_ values are the mode
 * codes 10 to 16 that CompressionBuild switches on.
 */
package com.brivatia.sunlogin.plugin.remotedesktop;

public interface CompressionModeConfig {
    public static final int CONFIG_ENTERTAINMENT_MODE = 262144;
    public static final int CONFIG_NEW_COLOR_MODE = 16777216;
    public static final int CONFIG_NEW_HIGH_MODE = 65536;
    public static final int CONFIG_NEW_QUICK_MODE = 131072;
    public static final int CONFIG_NEW_WORK_MODE = 512;
    public static final int MODE_ENT = 15;
    public static final int MODE_EQUILIBRIUM = 12;
    public static final int MODE_HD = 13;
    public static final int MODE_NEW_HD = 16;
    public static final int MODE_SMOOTH = 11;
    public static final int MODE_SPEED = 10;
    public static final int MODE_WORK = 14;

    /**
     * Values sent through setRemoteDesktopMode; CompressionBuild produces 1, 2, 4 and 5 from mode
     * codes.
     */
    public interface DESKTOP_CONTROL_MODE {
        public static final int ENT_EQUILIBRIUM = 2;
        public static final int ENT_HD = 5;
        public static final int ENT_MODE = 1;
        public static final int ENT_SPEED = 4;
        public static final int ENT_TRUE_COLOR = 3;
    }

    /**
     * Quality mode codes; CompressionBuild treats 5 as the level that limits fps to 30 and steps
     * down to 4.
     */
    public interface DESKTOP_QUALITY_MODE {
        public static final int QUALITY_1080P = 3;
        public static final int QUALITY_2K = 4;
        public static final int QUALITY_480P = 1;
        public static final int QUALITY_4K = 5;
        public static final int QUALITY_720P = 2;
    }

    /**
     * Width and height pairs per quality level; all are 16:9 except 480P, which is 640 by 480.
     */
    public interface DESKTOP_QUALITY_MODE_SIZE {
        public static final int HEIGHT_1080P = 1080;
        public static final int HEIGHT_2K = 1440;
        public static final int HEIGHT_480P = 480;
        public static final int HEIGHT_4K = 2160;
        public static final int HEIGHT_720P = 720;
        public static final int WIDTH_1080P = 1920;
        public static final int WIDTH_2K = 2560;
        public static final int WIDTH_480P = 640;
        public static final int WIDTH_4K = 3840;
        public static final int WIDTH_720P = 1280;
    }

    /**
     * Models 1 and 2 have their own CRF ranges in CompressionBuild; 3 takes the default range
     * there.
     */
    public interface REMOTE_CRF_MODE {
        public static final int MODE_BALANCE = 2;
        public static final int MODE_QUANTITY = 3;
        public static final int MODE_SPEED = 1;
    }

    public interface REMOTE_FPS {
        public static final int FPS_144 = 144;
        public static final int FPS_15 = 15;
        public static final int FPS_20 = 20;
        public static final int FPS_30 = 30;
        public static final int FPS_60 = 60;
    }
}
