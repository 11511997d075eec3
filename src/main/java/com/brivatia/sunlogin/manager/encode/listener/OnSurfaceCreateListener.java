package com.brivatia.sunlogin.manager.encode.listener;

import android.view.Surface;

/** Gets the decoder output Surface once the renderer made it (MediaCodecFilter). */
public interface OnSurfaceCreateListener {
    void onSurfaceCreate(Surface surface);
}
