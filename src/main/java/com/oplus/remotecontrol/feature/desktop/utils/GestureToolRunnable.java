/*
 * Holds one pending write of a gesture or input setting as a Runnable, so it can be handed to any
 * executor or handler. It stores a context, an int value and a code, and when run passes the
 * context and value to one of seven GestureManagerToolUtils write methods.
 */
package com.oplus.remotecontrol.feature.desktop.utils;

import android.content.Context;

public final class GestureToolRunnable implements Runnable{

    public final int type;

    public final Context context;

    /**
     * Passed through as is to the chosen write method, with no range check here.
     */
    public final int value;

    public GestureToolRunnable(Context context, int value, int type) {
        this.type = type;
        this.context = context;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int type = this.type;
        int value = this.value;
        Context context = this.context;
        switch (type) {
            case 0:
                GestureManagerToolUtils.writeExternalFlashMemorySetting(context, value);
                return;
            case 1:
                GestureManagerToolUtils.writeHalfOnOpenStatusSetting(context, value);
                return;
            case 2:
                GestureManagerToolUtils.writeExternalKeyboardInput(context, value);
                return;
            case 3:
                GestureManagerToolUtils.writeExternalKeyboardSystemSetting(context, value);
                return;
            case 4:
                GestureManagerToolUtils.writeTouchPanelRightClickSetting(context, value);
                return;
            case 5:
                GestureManagerToolUtils.writeDeskTopThreeFingerSetting(context, value);
                return;
            // Code 6, every higher code and every negative code write the handwritten setting.
            default:
                GestureManagerToolUtils.writeHandwrittenSetting(context, value);
                return;
        }
    }
}
