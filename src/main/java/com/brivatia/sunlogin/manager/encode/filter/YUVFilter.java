/*
 * Uploads planar YUV frames from CPU memory as luminance textures and draws them through the YUV
 * shader. setYUVRenderData stores the planes and dimensions, and the next onDraw uploads them with
 * glTexImage2D and draws into a viewport of the aligned size. If the U or V plane is missing or
 * empty, only Y is uploaded and the shader's sample_yuv400 uniform gets 1. The scissor helpers and
 * alignment checks handle video sizes that differ from the aligned size.
 */
package com.brivatia.sunlogin.manager.encode.filter;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.opengl.GLES20;

import com.brivatia.desktop.R;

import java.nio.ByteBuffer;

public class YUVFilter extends AbstractFboFilter {
    private static final String TAG = YUVFilter.class.getSimpleName();
    private int sampler_u;
    private int sampler_v;
    private int sampler_y;
    private int sampler_yuv400;
    /**
     * Texture ids for Y, U and V in that order, bound to units 0, 1 and 2 at draw time.
     */
    private int[] textureId_yuv;
    private int width_yuv;
    private int height_yuv;
    /**
     * These wrap the caller's arrays without copying, so changing those arrays before onDraw
     * changes what gets uploaded.
     */
    private ByteBuffer yPlane;
    private ByteBuffer uPlane;
    private ByteBuffer vPlane;
    private boolean isRenderYUV400;

    public void glScissor() {
        glEnable(GL_SCISSOR_TEST);
        GLES20.glScissor(0, alignmentHeight - videoHeight, videoWidth, videoHeight);
    }

    public boolean isUseScissor() {
        return (videoWidth != alignmentWidth) || (videoHeight != alignmentHeight);
    }

    public void unableScissor() {
        glDisable(GL_SCISSOR_TEST);
    }

    @Override
    public void updateViewport() {
        glViewport(0, 0, alignmentWidth, alignmentHeight);
    }

    @Override
    public void initOpenGl(Context context) {
        super.initOpenGl(context, R.raw.vertex_display, R.raw.fragment_yuv);
    }

    @Override
    public void initGL(Context context, int vertexShaderId, int fragmentShaderId) {
        super.initGL(context, vertexShaderId, fragmentShaderId);
        sampler_y = glGetUniformLocation(program, "sampler_y");
        sampler_u = glGetUniformLocation(program, "sampler_u");
        sampler_v = glGetUniformLocation(program, "sampler_v");
        sampler_yuv400 = glGetUniformLocation(program, "sample_yuv400");
        textureId_yuv = new int[3];
        glGenTextures(3, textureId_yuv, 0);
        for (int i = 0; i < 3; i++) {
            glBindTexture(GL_TEXTURE_2D, textureId_yuv[i]);
            // Filtering is set while each texture is bound, because glTexParameteri acts on the
            // bound texture.
            loadTexture2DFilter();
        }
    }

    @Override
    public int onDraw() {
        if (isRenderClear()) {
            glClearColor();
            setClearRender(false);
        }
        updateViewport();
        glUsrProgram();
        // GL unpacks rows at 4-byte alignment by default, so a row whose width is not a multiple
        // of 4 needs alignment 1. Example: width_yuv 1918 gives chroma rows of 959 bytes. The
        // Y-row part of the check tests videoWidth.
        boolean un4Alignment = isUn4Alignment() || (!isRenderYUV400 && (width_yuv / 2) % 4 != 0);
        if (un4Alignment) {
            glPixelStorei(GL_UNPACK_ALIGNMENT, 1);
        }
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, textureId_yuv[0]);
        glTexImage2D(GL_TEXTURE_2D, 0, GL_LUMINANCE, width_yuv, height_yuv, 0, GL_LUMINANCE, GL_UNSIGNED_BYTE, yPlane);
        if (!isRenderYUV400) {
            glActiveTexture(GL_TEXTURE1);
            glBindTexture(GL_TEXTURE_2D, textureId_yuv[1]);
            // Chroma planes are half the width and half the height, with odd sizes rounded down;
            // for example, 1280x720 gives 640x360, so each plane must hold at least that many
            // bytes.
            glTexImage2D(GL_TEXTURE_2D, 0, GL_LUMINANCE, width_yuv / 2, height_yuv / 2, 0, GL_LUMINANCE,
                    GL_UNSIGNED_BYTE, uPlane);
            glActiveTexture(GL_TEXTURE2);
            glBindTexture(GL_TEXTURE_2D, textureId_yuv[2]);
            glTexImage2D(GL_TEXTURE_2D, 0, GL_LUMINANCE, width_yuv / 2, height_yuv / 2, 0, GL_LUMINANCE,
                    GL_UNSIGNED_BYTE, vPlane);
        }
        if (un4Alignment) {
            // Restores GL's default alignment so that later uploads elsewhere are unaffected.
            glPixelStorei(GL_UNPACK_ALIGNMENT, 4);
        }
        glUniform1i(sampler_y, 0);
        glUniform1i(sampler_u, 1);
        glUniform1i(sampler_v, 2);
        // The sampler units are set on every frame, even for Y-only frames; the float flag is 1
        // for Y-only and 0 otherwise.
        glUniform1f(sampler_yuv400, isRenderYUV400 ? 1 : 0);
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
        // Returns the Y texture for Y-only frames and the V texture otherwise; both are luminance
        // textures, not converted output.
        return isRenderYUV400 ? textureId_yuv[0] : textureId_yuv[2];
    }

    public void setYUVRenderData(int width, int height, byte[] y, byte[] u, byte[] v) {
        this.width_yuv = width;
        this.height_yuv = height;
        this.yPlane = ByteBuffer.wrap(y);
        // A null U or V keeps the previous plane buffer, but the Y-only flag is then set, so that
        // old plane is not uploaded.
        if (null != u)
            this.uPlane = ByteBuffer.wrap(u);
        if (null != v)
            this.vPlane = ByteBuffer.wrap(v);
        // Example: an empty u with a non-empty v still counts as Y-only.
        isRenderYUV400 = (u == null || u.length == 0 || v == null || v.length == 0);
    }

    public boolean isRenderYuv() {
        // Callers can skip onDraw until a frame with a positive size has been set.
        return width_yuv > 0 && height_yuv > 0;
    }

    public boolean isUn4Alignment() {
        return videoWidth % 4 != 0;
    }
}
