/*
 * Applies a stored boolean to one of two targets when run. Code 0 treats the target as a Context
 * for applyBlockSystemGesture, and any other code treats it as a GlSurfaceMaskLayer.
 */
package com.oplus.remotecontrol.feature.desktop.utils;

import android.content.Context;

import com.brivatia.sunlogin.manager.opengl.GlSurfaceMaskLayer;

public final class MaskLayerRunnable implements Runnable{

    public final int type;

    /**
     * Untyped so both roles fit one field. Its runtime class must match the code, or run throws
     * ClassCastException.
     */
    public final Object target;

    public final boolean enabled;

    public MaskLayerRunnable(int type, boolean enabled, Object target) {
        this.type = type;
        this.target = target;
        this.enabled = enabled;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                GestureManagerToolUtils.applyBlockSystemGesture((Context) this.target, this.enabled);
                return;
            default:
                GlSurfaceMaskLayer.runChangeMouseModelLambda((GlSurfaceMaskLayer) this.target, this.enabled);
                return;
        }
    }
}
