/*
 * Runnable that calls one of three static GlSurfaceMaskLayer entry points for its layer, chosen by
 * an action code fixed at construction. Code 0 selects the first, 1 the second, and any other
 * value falls through to the multi-finger-up entry point.
 */
package com.brivatia.sunlogin.manager.opengl;

/**
 * 0: clearBleMouseDown
 * 1: resetGenericMotion
 * other: multiFingerUp
 */
public final class MaskLayerTask implements Runnable {
    public final int action;
    public final GlSurfaceMaskLayer layer;

    public MaskLayerTask(GlSurfaceMaskLayer layer, int action) {
        this.action = action;
        this.layer = layer;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                GlSurfaceMaskLayer.runClearBleMouseDownLambda(this.layer);
                break;
            case 1:
                GlSurfaceMaskLayer.runResetGenericMotionLambda(this.layer);
                break;
            default:
                GlSurfaceMaskLayer.runMultiFingerUpLambda(this.layer);
        }
    }
}
