// Stand-in for the account net-request library's device facts, read from the host's Build, settings and properties.
package com.oplus.account.netrequest.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.oplus.os.OplusBuild;
import com.oplus.wrapper.os.SystemProperties;

import java.util.Locale;
import java.util.TimeZone;

public final class AcDeviceInfoUtil {
    private AcDeviceInfoUtil() {
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static int getPhysicalScreenHeight(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return Math.max(m.widthPixels, m.heightPixels);
    }

    public static int getPhysicalScreenWidth(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return Math.min(m.widthPixels, m.heightPixels);
    }

    public static boolean isLargeScreenDevice(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static String getDeviceCategory(Context context) {
        return isLargeScreenDevice(context) ? "pad" : "phone";
    }

    public static String getRegionUserSet() {
        return Locale.getDefault().getCountry();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getRegionMark() {
        return SystemProperties.get("persist.sys.oplus.region");
    }

    public static String getLocal() {
        return Locale.getDefault().toString();
    }

    public static String getOplusOsRomVersion() {
        return SystemProperties.get("ro.build.version.oplusrom");
    }

    public static int getOplusOsRomVersionCode() {
        return OplusBuild.getOplusOSVERSION();
    }

    public static String getAndroidOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidSDKVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static long getOsBuildTime() {
        return Build.TIME;
    }

    public static String getOsProductName() {
        return Build.PRODUCT;
    }

    public static String getOsOtaVersion() {
        return SystemProperties.get("ro.build.version.ota");
    }

    /** The app that holds the account: this app signs in through its own account service. */
    public static String getAccountAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static long getAccountAppVersionCode(Context context) {
        return versionCode(context);
    }

    public static String getHostAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getHostAppVersionCode(Context context) {
        return String.valueOf(versionCode(context));
    }

    private static long versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** "1" unfolded, "0" folded or not a foldable. */
    public static String getFoldPhoneMode(Context context) {
        return isLargeScreenDevice(context) ? "1" : "0";
    }

    public static String getDeviceName(Context context) {
        String name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        return name != null ? name : Build.MODEL;
    }

    public static String getPhoneMarketName() {
        String name = SystemProperties.get("ro.vendor.oplus.market.name");
        return name.isEmpty() ? Build.MODEL : name;
    }

    public static String getDeviceLanguageTag() {
        return Locale.getDefault().toLanguageTag();
    }

    public static String getDeviceLanguage(Context context, boolean oversea) {
        Configuration config = context.getResources().getConfiguration();
        Locale locale = config.getLocales().get(0);
        return oversea ? locale.toLanguageTag() : locale.getLanguage() + "-" + locale.getCountry();
    }
}
