/*
 * Callbacks for a drag gesture: a move with start point and offset, or cancellation.
 */
package com.brivatia.sunlogin.manager.interfaces;

public interface IDragEventListener {
    void onCancelDrag();
    void onDragMove(float startX, float startY, float distanceX, float distanceY);
}
