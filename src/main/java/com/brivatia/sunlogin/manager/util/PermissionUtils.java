/*
 * Holds Android permission name constants and checks at runtime whether the app has been granted a
 * set of them, asking ContextCompat.checkSelfPermission about one name at a time.
 */
package com.brivatia.sunlogin.manager.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {
    public static final String READ_PERMISSION = "android.permission.READ_EXTERNAL_STORAGE";
    public static final String WRITE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String PHONE_PERMISSION = "android.permission.READ_PHONE_STATE";

    // 相机权限
    public static final String CAMERA_PERMISSION = "android.permission.CAMERA";
    // 定位权限
    public static final String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    // 拨号
    public static final String CALL_PHONE_PERMISSION = "android.permission.CALL_PHONE";

    public static final String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public static final String ACCESS_WIFI_STATE = "android.permission.ACCESS_WIFI_STATE";

    private static final String REQUEST_VERSION_Q = "request_version_q";
    private static final String REQUEST_SUCCESS = "request_success";
    private static final String REQUEST_ON_ERROR = "request_on_error";

    private static final String[] permissions_normal = new String[]{
            READ_PERMISSION,
            WRITE_PERMISSION,
            PHONE_PERMISSION
    };

    // 谷歌
    private static final String[] permissions_google = new String[]{
            READ_PERMISSION,
            WRITE_PERMISSION
    };

    public final static String[] location_permissions_normal = new String[]{
            ACCESS_FINE_LOCATION
    };
    private final static String[] location_permissions_accurate = new String[]{
            ACCESS_FINE_LOCATION,
            ACCESS_COARSE_LOCATION
    };


    public static boolean hasStoragePermission(Context context, String... permissions) {
        boolean hasPermission = true;
        return hasPermission;
    }

    /**
     * Returns false at the first permission that is not granted. It returns true only when every
     * name is granted, and also when the argument list is empty.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }
}
