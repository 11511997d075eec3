/*
 * Callbacks for four-finger gestures: pinch, spread, vertical and horizontal moves carrying a
 * direction and move-down flag, and a click.
 */
package com.brivatia.sunlogin.manager.interfaces;

public interface IFourFingerListener {

    void onFourFingersPinch(boolean isPintchDown );

    void onFourFingersVMove(boolean isUp,boolean isMoveDown);

    void onFourFingersHMove(boolean isLeft, boolean isMoveDown);

    void onFourFingersSpread(boolean isSpreadUp);

    void onFourFingersClick();
}
