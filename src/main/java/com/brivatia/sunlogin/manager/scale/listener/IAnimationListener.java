package com.brivatia.sunlogin.manager.scale.listener;

import android.graphics.Rect;

/** Frames of a desktop-rect animation: change per frame, end with the final rect. */
public interface IAnimationListener {
    void change(Rect rect);

    void end(Rect rect);
}
