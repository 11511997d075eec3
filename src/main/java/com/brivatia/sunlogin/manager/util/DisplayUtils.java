/*
 * Answers display questions for the UI and the remote desktop session: screen and real sizes,
 * status and navigation bar heights, dp and sp conversions, rotation in degrees, a scaled capture
 * size, a frame rate, and the remote resolution to request. Most methods read the WindowManager
 * default display or resource metrics on their own. The remote resolution path runs dspSetting,
 * which fills an array through the JNI bridge, and then bestRemoteResolution, which compares that
 * array with the local display metrics. Size getters fall back to fixed values when a service or
 * context is missing.
 */
package com.brivatia.sunlogin.manager.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.brivatia.sunlogin.plugin.remotedesktop.DSPSetting;
import com.brivatia.sunlogin.plugin.remotedesktop.RemoteDesktopJni;

import java.lang.reflect.Method;

public class DisplayUtils {
    private final static String XIAOMI_FULLSCREEN_GESTURE = "force_fsg_nav_bar";

    /**
     * 获取屏幕尺寸
     */
    public static int getScreenWidth(Context context) {
        // Returns 1280 when there is no window manager. Otherwise it returns the default display
        // width, which can be smaller than getRealScreenWidth.
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            return windowManager.getDefaultDisplay().getWidth();
        }
        return 1280;
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            return windowManager.getDefaultDisplay().getHeight();
        }
        return 720;
    }

    /**
     * 获取状态栏高度,该方法通过窗口可见区域的顶部位置获取
     */
    public static int getStatusBarHeight(Activity activity) {
        // Reads the top of the window's visible frame, so the result depends on the window having
        // been laid out; a null activity gives 0.
        int StatusBarHeight = 0;
        if (activity != null) {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            StatusBarHeight = frame.top;
        }
        return StatusBarHeight;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusHeight(Context context) {
        // Reads the platform status_bar_height dimension resource instead of measuring, so it
        // gives the configured height whether or not the bar is shown; a null context gives 0.
        int statusHeight = 0;
        if (context != null) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    /**
     * 判断设备是否有虚拟按键
     *
     * @param context 上下文
     * @return true设备拥有虚拟按键, 反之则没有
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // Starts from the platform config_showNavigationBar boolean, then lets the
        // qemu.hw.mainkeys system property, read by reflection, override it. A value of "1" forces
        // false and "0" forces true. Any other value, or a reflection failure, keeps the resource
        // value.
        boolean hasNavigationBar = false;
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = resources.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    /**
     * dp转px
     */
    public static int dp2px(int dp, Context context){
        // applyDimension returns a float and the cast truncates it: 3dp at density 2.625 is 7.875,
        // which gives 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * sp转px
     */
    public static int sp2px(Context context, float spVal){
        // Adding 0.5 before the cast rounds positive values to the nearest whole number: 14sp at
        // scaledDensity 2.75 is 38.5, and 38.5 plus 0.5 gives 39.
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * px转sp
     */
    public static int px2sp(Context context, float pxVal){
        // The inverse of sp2px with the same rounding: 39px at scaledDensity 2.75 is about 14.18,
        // which gives 14.
        return (int) (pxVal / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Hands the JNI call a 50-slot array to fill. Slots it leaves unset stay null, and
     * bestRemoteResolution skips them. With a null bridge every slot stays null, so a new empty
     * DSPSetting is returned.
     */
    public static DSPSetting dspSetting(Context mActivity, RemoteDesktopJni remoteDesktopJni) {
        DSPSetting[] dspSettings = new DSPSetting[50];
        if (remoteDesktopJni != null) {
            remoteDesktopJni.EnumDisplaySetting(dspSettings);
        }
        return bestRemoteResolution(dspSettings, mActivity);
    }

    /**
     * Picks a remote resolution to suit the local display. It uses the long and short edges of the
     * local metrics, so orientation does not matter. A display whose long edge is 1000 or less
     * takes the width-matching branch; a larger one takes the aspect-ratio branch.
     */
    public static DSPSetting bestRemoteResolution(DSPSetting[] supportResolutions, Context context) {
        DSPSetting fixedRemoteResolution = new DSPSetting();
        DSPSetting oldFixedRemoteResolution = new DSPSetting();
        int localLongEdge;
        if (context.getResources().getDisplayMetrics().widthPixels >= context.getResources().getDisplayMetrics().heightPixels) {
            localLongEdge = context.getResources().getDisplayMetrics().widthPixels;
        } else {
            localLongEdge = context.getResources().getDisplayMetrics().heightPixels;
        }
        int localShortEdge;
        if (context.getResources().getDisplayMetrics().widthPixels <= context.getResources().getDisplayMetrics().heightPixels) {
            localShortEdge = context.getResources().getDisplayMetrics().widthPixels;
        } else {
            localShortEdge = context.getResources().getDisplayMetrics().heightPixels;
        }
        // The local ratio is always at least 1: 2400x1080 gives about 2.222.
        float localScale = (float) localLongEdge / (float) localShortEdge;
        boolean isFirst = true;
        float scale = 0.0f;
        int disMin = 0;
        for (int i = 0; i < supportResolutions.length; i++) {
            if (supportResolutions[i] == null) {
                continue;
            }
            float remoteScale = (float) supportResolutions[i].getWidth() / (float) supportResolutions[i].getHeight();
            // Small-display branch. oldFixedRemoteResolution tracks the narrowest entry seen,
            // starting from index 0. fixedRemoteResolution takes the entry whose width is at most
            // 1000 and closest to the local long edge, and the first such entry wins a tie.
            // Example: a long edge of 960 with widths 1280, 800 and 1024 picks 800, at distance
            // 160.
            if (localLongEdge <= 1000) {
                if (i == 0 || supportResolutions[i].getWidth() <= oldFixedRemoteResolution.getWidth()) {
                    oldFixedRemoteResolution = supportResolutions[i];
                }
                if (supportResolutions[i].getWidth() <= 1000) {
                    if (isFirst || disMin > Math.abs(localLongEdge - supportResolutions[i].getWidth())) {
                        isFirst = false;
                        disMin = Math.abs(localLongEdge - supportResolutions[i].getWidth());
                        fixedRemoteResolution = supportResolutions[i];
                    }
                }
                // Falls back to the narrowest entry only while the current choice has no positive
                // width.
                if (fixedRemoteResolution.getWidth() <= 0) {
                    fixedRemoteResolution = oldFixedRemoteResolution;
                }
            } else {
                // Large-display branch. Index 0 seeds the choice and its ratio gap whatever its
                // width is. Later entries count only if their width is from 1000 to 1500
                // inclusive.
                if (i == 0) {
                    fixedRemoteResolution = supportResolutions[i];
                    scale = Math.abs(localScale - remoteScale);
                } else if (supportResolutions[i].getWidth() <= 1500 && supportResolutions[i].getWidth() >= 1000) {
                    if (scale > Math.abs(localScale - remoteScale)) {
                        fixedRemoteResolution = supportResolutions[i];
                        scale = Math.abs(localScale - remoteScale);
                    }
                    // When two ratio gaps are within 0.01 of each other, the entry of equal or
                    // smaller width wins. Example: a local 2400x1080 screen (ratio 2.222) with
                    // 1920x1080 at index 0 and 1280x720 later: both gaps are 0.444, so 1280x720
                    // replaces it.
                    if (Math.abs(scale - Math.abs(localScale - remoteScale)) < 0.01f && supportResolutions[i].getWidth() <= fixedRemoteResolution.getWidth()) {
                        fixedRemoteResolution = supportResolutions[i];
                        scale = Math.abs(localScale - remoteScale);
                    }
                }
            }

        }
        return fixedRemoteResolution;
    }

    /**
     * 获取当前屏幕的真实宽度
     */
    public static int getRealScreenWidth(Context context) {
        // Real metrics cover the full display, system bars included. Returns 1280 when there is no
        // window manager.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 1280;
        }
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取当前屏幕的真实高度
     */
    public static int getRealScreenHeight(Context context) {
        // The height counterpart of getRealScreenWidth, falling back to 720.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 720;
        }
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取当前屏幕的高度
     */
    public static int getDisplayScreenHeight(Context context) {
        // Uses getMetrics rather than getRealMetrics, so the result can be smaller than
        // getRealScreenHeight. Returns 720 when there is no window manager.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 720;
        }
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 判断虚拟按键栏是否显示
     */
    public static boolean isNavigationBarShow(Activity activity) {
        // Counts the bar as shown whenever the bottom of the visible frame differs from the real
        // display height: a real height of 2400 with a visible bottom of 2274 gives true. Returns
        // false when there is no window manager.
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return false;
        }
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        View decorView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom != realSize.y;
    }

    /**
     * 获取虚拟按键的高度
     */
    public static int getNavigationBarHeight(Activity activity) {
        int result = 0;
        if (activity != null) {
            Resources resources = activity.getResources();
            // Returns the platform navigation_bar_height dimension whether or not the bar is
            // currently shown; a null activity gives 0.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取虚拟按键的高度,虚拟按键栏未显示时返回0
     */
    public static int getNavigationBarHeightIsExist(Activity activity) {
        // Returns the same dimension as getNavigationBarHeight, but only while isNavigationBarShow
        // reports the bar as shown; otherwise 0.
        int result = 0;
        if (activity != null) {
            if (isNavigationBarShow(activity)) {
                Resources resources = activity.getResources();
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                result = resources.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * 将屏幕分辨率缩放并对齐为8的倍数
     */
    public static Point getDisplaySize(Context context, boolean isSupport) {
        // A null context gives 360x640. If reading the real metrics by reflection fails, the
        // starting values of 360x480 are used.
        if (context == null) {
            return new Point(360, 640);
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = 360;
        int height = 480;
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These divisibility flags choose the divisor so that each scaled side stays a whole
        // number. isSupport unlocks the largest divisor of each tier.
        boolean is8 = (width % 8 == 0) && (height % 8 == 0);
        boolean is6 = (width % 6 == 0) && (height % 6 == 0);
        boolean is4 = (width % 4 == 0) && (height % 4 == 0);
        // Tiers are set by the short edge. At 1440 or more, divide by 4, 3 or 2. Above 720, divide
        // by 3 or 2. Above 540, divide by 2, and only when isSupport is set. Example: 1080x2340
        // with isSupport is divisible by 6, so it becomes 360x780.
        if (Math.min(width, height) >= 1440) {
            if (is8 && isSupport) {
                width /= 4;
                height /= 4;
            } else if (is6) {
                width /= 3;
                height /= 3;
            } else if (is4) {
                width /= 2;
                height /= 2;
            }
        } else if (Math.min(width, height) > 720) {
            if (is6 && isSupport) {
                width /= 3;
                height /= 3;
            } else if (is4) {
                width /= 2;
                height /= 2;
            }
        } else if (Math.min(width, height) > 540) {
            if (is4 && isSupport) {
                width /= 2;
                height /= 2;
            }
        }
        // Rounds each side down to a multiple of 8: 780 becomes 776, so the example above returns
        // 360x776.
        if (width % 8 != 0) {
            width = (width / 8) * 8;
        }
        if (height % 8 != 0) {
            height = (height / 8) * 8;
        }
        return new Point(width, height);
    }

    public static int getDisplayRotation(Context context) {
        int degrees = 0;
        if (context == null) {
            return degrees;
        }
        // Maps the Surface rotation constants to degrees; any other value gives 0.
        Display subDisplay = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        switch (subDisplay.getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        return degrees;
    }

    public static int getDisplayRotation(Activity activity) {
        // The same mapping as the Context overload, read through the activity's WindowManager.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return degrees;
    }

    /**
     * 根据CPU核数和屏幕尺寸获取帧率
     */
    public static int getAdaptiveFpsByCpu(Context context){
        // Uses the short edge of the real display; a short edge of 0 returns 15.
        int size = Math.min(DisplayUtils.getRealScreenWidth(context), DisplayUtils.getRealScreenHeight(context));
        if (size == 0){
            return 15;
        }
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        int avgFrame = 15;
        // Four cores: 25 fps up to a short edge of 1080, 20 fps above 1080 up to 1440, and 15 fps
        // above 1440. One or two cores: 15 fps. Any other core count: 30, 25 and 20 fps for the
        // same bands. Example: 8 cores with a 1080x2400 screen gives 30.
        switch (availableProcessors) {
            case 4:
                avgFrame = 25;
                if (size > 1080){
                    avgFrame = 15;
                }
                if (size > 1080 && size <= 1440 ){
                    avgFrame = 20;
                }
                if (size > 1440 ){
                    avgFrame = 15;
                }
                break;
            default:
                if (size <= 1080 ){
                    avgFrame = 30;
                }
                if (size > 1080 && size <= 1440 ){
                    avgFrame = 25;
                }
                if (size > 1440 ){
                    avgFrame = 20;
                }
                break;
            case 1:
            case 2:
                avgFrame = 15;
                break;
        }
        return avgFrame;
    }

    /**
     * 小米全面屏手势开关
     */
    private static boolean xiaomiNavigationGestureEnabled(Context context) {
        int val = Settings.Global.getInt(context.getContentResolver(), XIAOMI_FULLSCREEN_GESTURE, 0);
        return val != 0;
    }
}
