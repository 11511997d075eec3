/*
 * Callbacks for three-finger gestures: horizontal or vertical moves, each with a direction and a
 * move-down flag, plus a click.
 */
package com.brivatia.sunlogin.manager.interfaces;

public interface IThreeFingerListener {
    /**
     * @param isLeft   是否为向左移动事件
     */
    void onThreeFingersHMove(boolean isLeft, boolean isMoveDown);

    /**
     * @param isUp   是否为向上移动事件
     */
    void onThreeFingersVMove(boolean isUp, boolean isMoveDown);


    void onThreeFingersClick();
}
