package com.brivatia.sunlogin.manager.scale.listener;

import android.graphics.Rect;

/**
 * Lets the view decide where the desktop rect snaps back to after a drag or zoom. A non-null
 * interceptCalculateJustView result wins over the default; calculateJustView is the default.
 */
public interface ICalculateInterceptListener {
    Rect calculateJustView(Rect current, Rect[] allRect, Rect maxRect);

    Rect interceptCalculateJustView(Rect current, Rect[] allRect, Rect maxRect);
}
