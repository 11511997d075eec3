/*
 * Triggers one short vibration through the system vibrator service, and does nothing for a null
 * context.
 */
package com.brivatia.sunlogin.manager.util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {
    public static void vibrator(Context context){
        if (context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        //震动 100毫秒
        vibrator.vibrate(100);
    }
}
