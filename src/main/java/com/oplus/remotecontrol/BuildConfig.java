package com.oplus.remotecontrol;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.oplus.remotecontrol";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "ballPallDomesticAall";
    public static final String FLAVOR_apilevel = "aall";
    public static final String FLAVOR_brand = "ball";
    public static final String FLAVOR_product = "pall";
    public static final String FLAVOR_region = "domestic";
    public static final int VERSION_CODE = 160200005;
    public static final String VERSION_NAME = "16.2.5";
}
