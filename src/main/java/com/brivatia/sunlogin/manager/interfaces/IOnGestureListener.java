/*
 * Four callbacks for one-finger gestures, each handed the MotionEvent that the detector reports
 * with it.
 */
package com.brivatia.sunlogin.manager.interfaces;

import android.view.MotionEvent;

/** Single-finger taps seen by CustomizeSingleGestureDetector. */
public interface IOnGestureListener {
    void onSingleTap(MotionEvent e);

    void onSingleTapConfirmed(MotionEvent e);

    void onLongPress(MotionEvent e);

    void onDoubleTap(MotionEvent e);
}
