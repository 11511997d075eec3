package com.brivatia.sunlogin.manager.interfaces;

import android.graphics.Rect;

/**
 * Callbacks for two-finger swipes, zoom and tap; isMove is whether the swipe is still in progress.
 */
public interface IDoubleFingerListener {

    /**
     * @param startPos 移动的起始位置
     * @param endX     移动的终点X
     * @param endY     移动的终点Y
     * @param isMove   是否正在移动中
     */
    void onDoubleFingerSwipeVertical(int startPos, int orientation, float endX, float endY, boolean isMove);

    /**
     * @param startPos 移动的起始位置
     * @param endX     移动的终点X
     * @param endY     移动的终点Y
     * @param isMove   是否正在移动中
     */
    void onDoubleFingerSwipeLand(int startPos, int orientation, float endX, float endY, boolean isMove);

    void onZoom(Rect clientDefaultRect, boolean isScale);

    void onDoubleFingerTap(float eventX, float eventY, boolean isClickLeft);

}
