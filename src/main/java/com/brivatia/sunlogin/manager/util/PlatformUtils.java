/*
 * Names the remote platform types and classifies platform strings and Windows kernel version
 * numbers.
 */
package com.brivatia.sunlogin.manager.util;

/**
 * 平台类型相关工具
 */
public class PlatformUtils {

    public static final String ANDROID = "Android";
    public static final String WINDOWS = "Windows";
    public static final String LINUX = "Linux";
    public static final String MAC = "Mac";
    public static final String IOS = "IOS";
    public static final int WIN_10 = 10;
    public static final int WIN_11 = 11;


    /**
     * 获取所有支持的平台类型
     */
    public static String[] getAllPlatform() {
        return new String[]{WINDOWS, MAC, LINUX, ANDROID, IOS};
    }

    /**
     * The comparison ignores case, so "windows" matches; a null platform gives false.
     */
    public static boolean isWinOs(String platform) {
        return WINDOWS.equalsIgnoreCase(platform);
    }

    public static boolean isMacOs(String platform) {
        return MAC.equalsIgnoreCase(platform);
    }

    /**
     * True for 11 and above, so 10 gives false.
     */
    public static boolean isWin11Newer(int kernelVersion) {
        return kernelVersion >= WIN_11;
    }
}
