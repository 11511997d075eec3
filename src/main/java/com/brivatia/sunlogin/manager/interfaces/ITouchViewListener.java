/*
 * Callbacks from a touch-handling view to its host, covering press and release, scale begin and
 * end, left and right clicks, dragging, press-and-drag, mouse moves, two-finger swipes and taps,
 * and three- and four-finger moves. getScaleCenter, onGetMaxRect and onGetCurrentRect return
 * values, so the view pulls its scale center and rectangles from the implementer, while
 * onUpdateDeskRect pushes a rectangle back.
 */
package com.brivatia.sunlogin.manager.interfaces;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

public interface ITouchViewListener {
    void onActionDown(MotionEvent event);
    void onActionUp();
    void onScaleBegin();
    void onScaleEnd(Rect rect);
    PointF getScaleCenter();

    void onRightClick(MotionEvent event);

    void onLeftClick(MotionEvent event);

    void startDrag();

    void onDragMove(float dx, float dy, float startX, float startY,boolean isFirstDrag);

    Rect onGetMaxRect();

    Rect onGetCurrentRect();
    void onUpdateDeskRect(Rect deskRect);

    void onDoubleFingerSwipeLand(double dx, int scrollWidth, int scrollHeight);

    void onDoubleFingerSwipeVertical(double dy, int scrollWidth, int scrollHeight);

    void onPressAndDrag(MotionEvent firstEvent, MotionEvent secondEvent, float dx, float dy);


    void onDoubleFingerTap(PointF event);

    void onDoubleFingerUp();
    void onMouseMoving(float dx, float dy, float startX, float startY);


    void onFourFingersPinch();
    void onFourFingersVMove(boolean isUp);
    void onFourFingersHMove(boolean isLeft);
    void onFourFingersSpread();
    void onThreeFingersVMove(boolean isUp);
    void onThreeFingersHMove(boolean isLeft);



}
