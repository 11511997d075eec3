package com.brivatia.sunlogin.manager.scale.listener;

import android.graphics.PointF;
import android.graphics.Rect;

/** Pinch zoom of the desktop view (TouchScaleAnimUtils). */
public interface IScaleGestureListener {
    void onScaleBegin();

    void onScaleEnd(Rect rect);

    void onUpdateDeskRect(Rect rect);

    PointF getScaleCenter();

    boolean forbidScale();
}
