// Stand-in for the EGL window surfaces of the phone's GPU driver: Robolectric's EGL14 stand-in
// gives every surface the same handle and forgets its window. Here each window surface gets its
// own handle, and a buffer swap on a Surface window hands the frame to that Surface's consumer
// (the encoder stand-in ShadowSurfaceEncoder). The rest stays Robolectric's ShadowEGL14.
package com.oplus.remotecontrol.device;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(EGL14.class)
public class ShadowEglWindow extends ShadowEGL14 {

    private static final AtomicLong HANDLES = new AtomicLong(1000);
    private static final Map<EGLSurface, Object> WINDOWS = new ConcurrentHashMap<>();

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config,
            Object window, int[] attribs, int offset) {
        EGLSurface surface = ReflectionHelpers.callConstructor(EGLSurface.class,
                ClassParameter.from(long.class, HANDLES.incrementAndGet()));
        WINDOWS.put(surface, window);
        return surface;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        Object window = WINDOWS.get(surface);
        if (window instanceof Surface) {
            ShadowSurfaceEncoder.frameDrawn((Surface) window);
        }
        return true;
    }
}
