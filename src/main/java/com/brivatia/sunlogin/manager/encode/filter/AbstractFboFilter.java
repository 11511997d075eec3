package com.brivatia.sunlogin.manager.encode.filter;

import static android.opengl.GLES20.*;

/**
 * A filter that draws into its own framebuffer: onDrawTexture() binds the FBO, runs onDraw() and
 * returns the FBO's colour texture for the next filter. The FBO is as large as the larger of the
 * video size and the alignment size (the decoder's aligned frame), and is rebuilt when that
 * changes. All calls must run on the GL thread.
 */
public abstract class AbstractFboFilter extends AbstractFilter {
    private final int[] frameBuffer = new int[1];
    private final int[] frameTexture = new int[1];
    private int fboWidth;
    private int fboHeight;

    private void ensureFrameBuffer(int width, int height) {
        if (frameBuffer[0] != 0 && width == fboWidth && height == fboHeight) {
            return;
        }
        deleteFrameBuffer();
        glGenTextures(1, frameTexture, 0);
        glBindTexture(GL_TEXTURE_2D, frameTexture[0]);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);
        glGenFramebuffers(1, frameBuffer, 0);
        glBindFramebuffer(GL_FRAMEBUFFER, frameBuffer[0]);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, frameTexture[0], 0);
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
        glBindTexture(GL_TEXTURE_2D, 0);
        fboWidth = width;
        fboHeight = height;
        // a new, empty target: the next draw clears it first
        setClearRender(true);
    }

    private void deleteFrameBuffer() {
        if (frameBuffer[0] != 0) {
            glDeleteFramebuffers(1, frameBuffer, 0);
            frameBuffer[0] = 0;
        }
        if (frameTexture[0] != 0) {
            glDeleteTextures(1, frameTexture, 0);
            frameTexture[0] = 0;
        }
        fboWidth = 0;
        fboHeight = 0;
    }

    /** Draws into the FBO; returns its texture, or 0 while the size is still unknown. */
    @Override
    public int onDrawTexture() {
        int width = Math.max(videoWidth, alignmentWidth);
        int height = Math.max(videoHeight, alignmentHeight);
        if (width <= 0 || height <= 0) {
            return 0;
        }
        ensureFrameBuffer(width, height);
        glBindFramebuffer(GL_FRAMEBUFFER, frameBuffer[0]);
        onDraw();
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
        return frameTexture[0];
    }

    @Override
    public void release() {
        deleteFrameBuffer();
        super.release();
    }
}
