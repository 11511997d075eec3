/*
 * Callbacks for multi-finger input: drags with start point and offset, a release of all fingers,
 * two-finger down, taps and swipes carrying a state and scroll width, a right-finger tap, a triple
 * tap, three- and four-finger moves and clicks, and four-finger pinch or spread.
 */
package com.brivatia.sunlogin.manager.interfaces;

import android.graphics.PointF;

public interface MultiFingerSwipeListener {
    void onDragMove(float startX, float startY, float dx, float dy, boolean isDrap);
    void onMultiFingerUp();
    void onThreeFingersClick();
    void onThreeFingersVMove(boolean isLeft);
    void onThreeFingersHMove(boolean isLeft);

    void onFourFingersPinch();
    void onFourFingersVMove(boolean isLeft);
    void onFourFingersHMove(boolean isLeft);
    void onFourFingersSpread();
    void onFourFingersClick();
    void onTripeFingerTap();
    void onRightFingerTap(PointF eventX);
    void onDoubleFingerDown();
    void onDoubleFingerTap(PointF eventX);
    void onDoubleFingerSwipeVertical(double dy, int state, int scrollWidth);
    void onDoubleFingerSwipeLand(double dx, int state, int scrollWidth);
}
