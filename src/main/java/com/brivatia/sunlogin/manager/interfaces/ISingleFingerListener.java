package com.brivatia.sunlogin.manager.interfaces;

import android.view.MotionEvent;

/**
 * Callbacks for single-finger moves, drags and short or long presses; isClickLeft picks the left
 * or right button.
 */
public interface ISingleFingerListener {
    /**
     * 手指滑动时回调
     * @param startPos 移动的起始位置
     * @param endPos 移动的终点
     * @param distanceX 按下时X与当前松开X的差值
     * @param distanceY 按下时X与当前松开Y的差值
     * @param isMove     是否正在移动中
     */
    void fingerMove(float startPos, float endPos, float distanceX, float distanceY, boolean isMove);

    /**
     *  手指 打开按键并拖动
     * @param e1 按下事件
     * @param e2 当前事件
     */
    void fingerDrag(MotionEvent e1, MotionEvent e2, boolean isDrag);

    /**
     *长按事件
     */
    void fingerLongClick(float eventX, float eventY, boolean isClickLeft);

    /**
     * 短按事件
     */
    void fingerClick(float eventX, float eventY, boolean isClickLeft);
}
