package com.brivatia.sunlogin.manager.encode.listener;

/** Largest GL viewport the surface supports (GL_MAX_VIEWPORT_DIMS), reported once the GL surface exists. */
public interface IViewPortSizeListener {
    void updateMaxGlViewPortSize(int maxWidth, int maxHeight);
}
