/*
 * Sets up an EGL display, an RGBA8888 OpenGL ES 2 context that shares objects with a
 * caller-supplied context, and a window surface over a given Surface, then makes them current on
 * the calling thread. Once the context is current, a RecordFilter is initialised with the frame
 * and view sizes. draw passes a texture through that filter, stamps the frame time and swaps it
 * into the Surface; release tears everything down. Because eglMakeCurrent binds to one thread,
 * construction, draw and release must all run on the same thread.
 */
package com.brivatia.sunlogin.manager.encode.video;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import com.brivatia.sunlogin.manager.encode.filter.RecordFilter;

public class EGLEnv {
    private EGLDisplay mEglDisplay;
    private final EGLConfig mEglConfig;
    private final EGLContext mEglContext;
    private final EGLSurface mEglSurface;

    private final RecordFilter recordFilter;

    public EGLEnv(Context context, EGLContext glContext, Surface surface, boolean useNative, int width, int height, int viewWidth, int viewHeight) {
        mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (mEglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed");
        }

        // eglInitialize writes the major version into index 0 and the minor version into index 1
        // of this array.
        int[] version = new int[2];

        //  构建显示设备
        if (!EGL14.eglInitialize(mEglDisplay, version, 0, version, 1)) {

            throw new RuntimeException("eglInitialize failed");
        }

        // Eight bits for each of red, green, blue and alpha, renderable by OpenGL ES 2; EGL_NONE
        // ends the list.
        int[] attrib_list = {EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE};

        int[] num_config = new int[1];

        // Only one slot is offered, so at most the first matching config is returned.
        EGLConfig[] configs = new EGLConfig[1];
        //  构建EGLConfig
        if (!EGL14.eglChooseConfig(mEglDisplay, attrib_list, 0, configs, 0, configs.length, num_config, 0)) {

            throw new RuntimeException("EGL error " + EGL14.eglGetError());
        }

        mEglConfig = configs[0];

        // The client version 2 here must agree with EGL_OPENGL_ES2_BIT in the config attributes.
        int[] ctx_attrib_list = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE};
        //  创建OpenGL 上下文
        mEglContext = EGL14.eglCreateContext(mEglDisplay, mEglConfig, glContext, ctx_attrib_list, 0);
        if (mEglContext == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("EGL error " + EGL14.eglGetError());
        }

        int[] surface_attrib_list = {EGL14.EGL_NONE};
        // Frames swapped on this surface are delivered to the consumer of the given Surface.
        mEglSurface = EGL14.eglCreateWindowSurface(mEglDisplay, mEglConfig, surface, surface_attrib_list, 0);
        if (mEglSurface == null || mEglSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("EGL error " + EGL14.eglGetError());
        }


        // Binds context and surface to the current thread; the filter setup below issues GL calls
        // and needs this binding in place.
        if (!EGL14.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
            throw new RuntimeException("EGL error " + EGL14.eglGetError());
        }

        recordFilter = new RecordFilter();
        recordFilter.initOpenGl(context);
        recordFilter.setNativeRender(useNative);
        recordFilter.updateScreen(width, height, viewWidth, viewHeight);
    }

    public void draw(int textureId) {
        recordFilter.onDrawTexture(textureId);
        // Sets the frame's timestamp in nanoseconds before the swap; System.nanoTime is monotonic,
        // so successive frames get rising timestamps.
        EGLExt.eglPresentationTimeANDROID(mEglDisplay, mEglSurface, System.nanoTime());
        EGL14.eglSwapBuffers(mEglDisplay, mEglSurface);
    }

    public void release() {
        if (recordFilter != null) {
            recordFilter.release();
        }
        // The filter is released first, while the context is still current, so it can free its GL
        // objects; only then are the surface, binding, context and display taken down.
        EGL14.eglDestroySurface(mEglDisplay, mEglSurface);
        EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroyContext(mEglDisplay, mEglContext);
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(mEglDisplay);
    }
}
