/*
 * Builds mouse pointer icons from a drawable resource or a bitmap, and falls back to the system
 * default pointer when the input cannot be used.
 */
package com.brivatia.sunlogin.manager.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.PointerIcon;

public class PointerIconUtils {

    /**
     * Decodes the resource and puts the hot spot on the top-left pixel.
     */
    public static PointerIcon getPointIcon(Context context, int drawableResourceId) {
        return getPointIcon(context, BitmapFactory.decodeResource(context.getResources(), drawableResourceId), 0, 0);
    }

    public static PointerIcon getPointIcon(Context context, Bitmap bitmap, int hotSpotX, int hotSpotY) {
        if (bitmap == null || context == null) {
            return getSystemPointerIcon(context);
        }
        // 热点坐标超出位图范围时使用系统光标
        if (hotSpotX < 0 || hotSpotY < 0 || hotSpotX >= bitmap.getWidth() || hotSpotY >= bitmap.getHeight()) {
            return getSystemPointerIcon(context);
        }
        // Reached only when the hot spot lies inside the bitmap, which is the range
        // PointerIcon.create accepts.
        PointerIcon pointerIcon = PointerIcon.create(bitmap, hotSpotX, hotSpotY);
        return pointerIcon;
    }


    private static PointerIcon getSystemPointerIcon(Context context) {
        return PointerIcon.getSystemIcon(context, PointerIcon.TYPE_DEFAULT);
    }

}
