package com.brivatia.desktop;

/**
 * Each field is the resource id of a boolean, not the flag itself. Read the value with
 * Resources.getBoolean.
 */
public final class R$bool {
    /**
     * The ids run one apart in declaration order, from CMD at 2131034128 up to upgrade_service at
     * 2131034145.
     */
    public static int package_CMD = 2131034128;
    public static int package_SSH = 2131034129;
    public static int package_accept_push = 2131034130;
    public static int package_add_host = 2131034131;
    public static int package_camera = 2131034132;
    public static int package_desktopControl = 2131034133;
    public static int package_desktopView = 2131034134;
    public static int package_fun_pop_add_smart_device = 2131034135;
    public static int package_isSpecialPackage = 2131034136;
    public static int package_is_https = 2131034137;
    public static int package_is_ssl = 2131034138;
    public static int package_localNetworkScan = 2131034139;
    public static int package_mobile_projection = 2131034140;
    public static int package_remoteAssist = 2131034141;
    public static int package_remoteFile = 2131034142;
    public static int package_remoteRestart = 2131034143;
    public static int package_remoteShutdown = 2131034144;
    public static int package_upgrade_service = 2131034145;

    private R$bool() {
    }
}
