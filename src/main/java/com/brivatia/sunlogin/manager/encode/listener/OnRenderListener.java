package com.brivatia.sunlogin.manager.encode.listener;

/** Asks the view to draw again (a new frame is ready). */
public interface OnRenderListener {
    void onRender();
}
