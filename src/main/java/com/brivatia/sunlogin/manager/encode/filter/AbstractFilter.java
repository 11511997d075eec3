/*
 * Base for OpenGL ES 2 filters that draw one textured quad. A subclass's initOpenGl(Context) calls
 * initOpenGl with two shader resource ids; that fills direct vertex and texture-coordinate
 * buffers, then initGL builds the program and looks up its attributes. Each subclass's onDraw then
 * combines updateViewport, glUsrProgram and a draw call, uploading modelMatrix where its shader
 * takes one. updateScreen records size changes in isRenderClear so that a subclass can clear once
 * after a resize. computeMatrix, rotateMatrix and the subclasses all share modelMatrix. Every GL
 * call here needs a thread with a current GL context.
 */
package com.brivatia.sunlogin.manager.encode.filter;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
import static android.opengl.GLES20.*;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.brivatia.sunlogin.manager.encode.gles.GlUtil;
import com.brivatia.sunlogin.manager.opengl.SharderUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class AbstractFilter {
    static final String TAG = AbstractFilter.class.getSimpleName();
    int videoWidth;
    int videoHeight;
    int viewWidth;
    int viewHeight;
    /**
     * Size from the previous updateScreen call, kept only to detect a change; it starts at 0, so
     * the first call always counts as a change.
     */
    int lastVideoWidth;
    int lastVideoHeight;
    /**
     * Padded frame size, set only through updateAlignmentSize and independent of videoWidth and
     * videoHeight.
     */
    int alignmentWidth;
    int alignmentHeight;
    int program;
    int avPosition;
    int afPosition;
    /**
     * Not assigned in this class; a subclass that uploads modelMatrix must look it up after the
     * program exists.
     */
    int mvpMatrixLoc;
    FloatBuffer vertexBuffer;
    FloatBuffer textureBuffer;
    boolean isRenderClear;
    /**
     * Starts as all zeros, so it must be reset with Matrix.setIdentityM or computeMatrix before it
     * works as a transform.
     */
    float[] modelMatrix = new float[16];

    public abstract void initOpenGl(Context context);

    public boolean isRenderClear() {
        return isRenderClear;
    }

    /**
     * Stride 8 is two 4-byte floats, so each vertex reads an (x, y) pair; initOpenGl must have
     * filled both buffers first.
     */
    public void glUsrProgram() {
        glUseProgram(program);
        glEnableVertexAttribArray(avPosition);
        glVertexAttribPointer(avPosition, 2, GL_FLOAT, false, 8, vertexBuffer);
        glEnableVertexAttribArray(afPosition);
        glVertexAttribPointer(afPosition, 2, GL_FLOAT, false, 8, textureBuffer);
    }

    public void updateViewport() {
        // Sized by the video dimensions rather than the view; filters that draw into an aligned
        // buffer override this.
        glViewport(0, 0, videoWidth, videoHeight);
    }


    /**
     * Subclasses add an onDrawTexture(int) overload that stores the input texture id and then
     * calls this.
     */
    public int onDrawTexture() {
        return onDraw();
    }

    public void glClearColor() {
        // Clears to transparent black; that clear colour stays set in GL state afterwards.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        glClear(GL_COLOR_BUFFER_BIT);
    }

    public abstract int onDraw();

    public void initOpenGl(Context context, int vertexShaderId, int fragmentShaderId) {
        // Four bytes per float, in native byte order, as GL expects from direct buffers.
        vertexBuffer =
                ByteBuffer.allocateDirect(GlUtil.VERTEX.length * 4).order(ByteOrder.nativeOrder())
                        .asFloatBuffer().put(GlUtil.VERTEX);
        // put leaves the position at the end, so it is rewound before glVertexAttribPointer reads
        // from the start.
        vertexBuffer.position(0);
        textureBuffer =
                ByteBuffer.allocateDirect(GlUtil.TEXURE.length * 4).order(ByteOrder.nativeOrder())
                        .asFloatBuffer().put(GlUtil.TEXURE);
        textureBuffer.position(0);
        initGL(context, vertexShaderId, fragmentShaderId);
    }

    public void initGL(Context context, int vertexShaderId, int fragmentShaderId) {
        String vertexSource = SharderUtil.readRawTxt(context, vertexShaderId);
        String fragmentSource = SharderUtil.readRawTxt(context, fragmentShaderId);
        program = SharderUtil.createProgram(vertexSource, fragmentSource);
        // Both shaders must declare these attribute names; a name the program lacks yields -1.
        avPosition = glGetAttribLocation(program, "av_Position");
        afPosition = glGetAttribLocation(program, "af_Position");
    }

    public void notifyDrawArray() {
        // Four vertices as a strip make two triangles covering the quad; the 2D texture binding on
        // the active unit is then cleared.
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
        glBindTexture(GL_TEXTURE_2D, 0);
    }

    public void release() {
        glDeleteProgram(program);
    }

    public void rotateMatrix() {
        // A 180-degree turn about the x axis negates y, flipping the image upside down; it
        // multiplies onto the current matrix, so two calls cancel out.
        Matrix.rotateM(modelMatrix, 0, 180, 1, 0, 0);
    }

    public void loadTextureOesFilter() {
        glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_S, GL_REPEAT);
        glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_T, GL_REPEAT);
        glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
    }

    public void loadTexture2DFilter() {
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_REPEAT);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_REPEAT);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
    }

    /**
     * Example: a first call at 1280x720 sets isRenderClear true and records the size; a second
     * call at 1280x720 sets it false, even if no draw has used the earlier true.
     */
    public void updateScreen(int videoWidth, int videoHeight, int viewWidth, int viewHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        if ((this.lastVideoWidth == videoWidth) && (this.lastVideoHeight == videoHeight)) {
            this.isRenderClear = false;
        } else {
            this.isRenderClear = true;
            this.lastVideoWidth = videoWidth;
            this.lastVideoHeight = videoHeight;
        }
    }

    /**
     * Only stores the values; isRenderClear is not touched.
     */
    public void updateAlignmentSize(int alignmentWidth, int alignmentHeight) {
        this.alignmentWidth = alignmentWidth;
        this.alignmentHeight = alignmentHeight;
    }

    public void setClearRender(boolean isRenderClear) {
        this.isRenderClear = isRenderClear;
    }

    public void computeMatrix(int videoWidth, int videoHeight, int glWidth, int glHeight) {
        // A zero size would divide by zero or give a zero ratio, so the matrix is left as it was.
        if (videoWidth == 0 || videoHeight == 0 || glWidth == 0 || glHeight == 0) {
            return;
        }
        // Example: 1920x1080 video (1.778) on a 1080x1080 view (1.0) takes the first branch and
        // scales y by 1 - 0.778 / 2 = 0.611; equal ratios keep the identity.
        final float videoAspectRatio = videoWidth * 1.0f / videoHeight;
        final float glAspectRatio = glWidth * 1.0f / glHeight;
        Matrix.setIdentityM(modelMatrix, 0);
        //最终相对于显示组件的比列,是适配高还是框
        if (videoAspectRatio > glAspectRatio) {
            Matrix.scaleM(modelMatrix, 0, 1.0f, 1.0f - ((videoAspectRatio - glAspectRatio) / 2.0f), 1.0f);
        } else if (videoAspectRatio < glAspectRatio) {
            Matrix.scaleM(modelMatrix, 0, 1.0f - ((glAspectRatio - videoAspectRatio) / 2.0f), 1.0f, 1.0f);
        }
    }
}
