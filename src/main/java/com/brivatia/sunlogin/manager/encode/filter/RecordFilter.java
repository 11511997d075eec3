/*
 * Draws a given 2D texture with the display shader at video size, clearing first, and returns the
 * input id; setNativeRender chooses the orientation.
 */
package com.brivatia.sunlogin.manager.encode.filter;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.brivatia.desktop.R;

public class RecordFilter extends AbstractFilter {
    private int sTexture;
    private int textureId;

    @Override
    public void initOpenGl(Context context) {
        super.initOpenGl(context, R.raw.vertex_shader, R.raw.fragment_display);
    }

    @Override
    public void initGL(Context context, int vertexShaderId, int fragmentShaderId) {
        super.initGL(context, vertexShaderId, fragmentShaderId);
        sTexture = glGetUniformLocation(program, "sTexture");
        mvpMatrixLoc = glGetUniformLocation(program, "mvpMatrix");
    }

    @Override
    public int onDraw() {
        // This clears the buffer; the GLES20 call two lines below only sets the same clear colour
        // again and does not clear.
        glClearColor();
        updateViewport();
        GLES20.glClearColor(0, 0, 0, 0);
        glUsrProgram();
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, textureId);
        glUniform1i(sTexture, 0);
        glUniformMatrix4fv(mvpMatrixLoc, 1, false, modelMatrix, 0);
        notifyDrawArray();
        return textureId;
    }

    public int onDrawTexture(int textureId) {
        this.textureId = textureId;
        return onDrawTexture();
    }

    /**
     * Horizontal keeps the identity; otherwise the image is flipped upside down. It must be called
     * before the first draw because modelMatrix starts as all zeros.
     */
    public void setNativeRender(boolean isHorizontalScreen) {
        Matrix.setIdentityM(modelMatrix, 0);
        if (!isHorizontalScreen) rotateMatrix();
    }
}
