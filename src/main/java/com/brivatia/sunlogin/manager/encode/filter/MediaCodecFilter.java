/*
 * Gives a producer a Surface backed by an external OES texture and draws each frame it delivers.
 * initGL creates the texture, wraps it in a SurfaceTexture and a Surface, and passes the Surface
 * to the OnSurfaceCreateListener, so that listener must be set before initOpenGl. When a frame
 * arrives, onFrameAvailable only notifies the OnRenderListener; the GL thread then calls onDraw,
 * which latches the frame and draws it into a viewport of the aligned size. The scissor helpers
 * let callers limit drawing to the real video area when that is smaller than the aligned one.
 */
package com.brivatia.sunlogin.manager.encode.filter;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.Surface;

import com.brivatia.desktop.R;
import com.brivatia.sunlogin.manager.encode.listener.OnRenderListener;
import com.brivatia.sunlogin.manager.encode.listener.OnSurfaceCreateListener;

public class MediaCodecFilter extends AbstractFboFilter implements SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = MediaCodecFilter.class.getSimpleName();
    private int sTexture;
    private SurfaceTexture surfaceTexture;
    private int textureId_mediacodec;
    private OnRenderListener onRenderListener;
    private OnSurfaceCreateListener onSurfaceCreateListener;
    private Surface surface;

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void glScissor() {
        glEnable(GL_SCISSOR_TEST);
        // GL window y counts up from the bottom, so starting at alignmentHeight - videoHeight
        // keeps the top videoHeight rows; for example, 1088 aligned and 1080 video gives y = 8.
        GLES20.glScissor(0, alignmentHeight - videoHeight, videoWidth, videoHeight);
    }

    public boolean isUseScissor() {
        // True when either dimension differs, for example 1920x1080 video in a 1920x1088 buffer.
        return (videoWidth != alignmentWidth) || (videoHeight != alignmentHeight);
    }

    public void unableScissor() {
        glDisable(GL_SCISSOR_TEST);
    }

    @Override
    public void updateViewport() {
        // Covers the whole aligned buffer, so any padding rows map onto the quad as well.
        glViewport(0, 0, alignmentWidth, alignmentHeight);
    }

    @Override
    public void initOpenGl(Context context) {
        super.initOpenGl(context, R.raw.vertex_display, R.raw.fragment_mediacodec);
    }

    @Override
    public void initGL(Context context, int vertexShaderId, int fragmentShaderId) {
        super.initGL(context, vertexShaderId, fragmentShaderId);
        sTexture = glGetUniformLocation(program, "sTexture");
        int[] textures = new int[1];
        glGenTextures(1, textures, 0);
        textureId_mediacodec = textures[0];
        loadTextureOesFilter();
        surfaceTexture = new SurfaceTexture(textureId_mediacodec);
        surface = new Surface(surfaceTexture);
        // SurfaceTexture may deliver this callback on another thread, so the callback only signals
        // and all GL work stays in onDraw.
        surfaceTexture.setOnFrameAvailableListener(this);
        // With no listener set, the Surface is still created but is passed to nobody.
        if (null != onSurfaceCreateListener) {
            onSurfaceCreateListener.onSurfaceCreate(surface);
        }
    }

    @Override
    public int onDraw() {
        // Clears once after updateScreen reports a size change, then resets the flag so later
        // frames skip the clear.
        if (isRenderClear()) {
            glClearColor();
            setClearRender(false);
        }
        updateViewport();
        // Latches the newest queued frame into the OES texture; this must run on the thread whose
        // GL context owns that texture.
        surfaceTexture.updateTexImage();
        glUsrProgram();
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_EXTERNAL_OES, textureId_mediacodec);
        glUniform1i(sTexture, 0);
        // Draws without notifyDrawArray, so no GL_TEXTURE_2D unbind follows; the id returned is
        // the OES texture, not a 2D one.
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
        return textureId_mediacodec;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (onRenderListener != null) {
            onRenderListener.onRender();
        }
    }

    @Override
    public void release() {
        // Deletes the program, then releases the Surface that was handed to the producer, its
        // SurfaceTexture and the OES texture. The producer should stop drawing into it first.
        super.release();
        if (surface != null) {
            surface.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            glDeleteTextures(1, new int[]{textureId_mediacodec}, 0);
        }
    }

    public void setOnRenderListener(OnRenderListener onRenderListener) {
        this.onRenderListener = onRenderListener;
    }

    public void setOnSurfaceCreateListener(OnSurfaceCreateListener onSurfaceCreateListener) {
        this.onSurfaceCreateListener = onSurfaceCreateListener;
    }
}
