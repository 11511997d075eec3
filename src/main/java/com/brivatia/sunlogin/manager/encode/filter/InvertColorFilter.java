/*
 * Draws a given 2D texture through the invert-colour shader, flipped vertically by a fixed
 * modelMatrix, and returns the input texture id.
 */
package com.brivatia.sunlogin.manager.encode.filter;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.opengl.Matrix;

import com.brivatia.desktop.R;

public class InvertColorFilter extends AbstractFboFilter {
    private int sTexture;
    private int textureId;

    @Override
    public void initOpenGl(Context context) {
        super.initOpenGl(context, R.raw.vertex_shader, R.raw.fragment_invert_color);
    }

    @Override
    public void initGL(Context context, int vertexShaderId, int fragmentShaderId) {
        super.initGL(context, vertexShaderId, fragmentShaderId);
        sTexture = glGetUniformLocation(program, "sTexture");
        mvpMatrixLoc = glGetUniformLocation(program, "mvpMatrix");
        // The matrix is fixed once here as identity followed by the 180-degree x rotation; a later
        // call to the base computeMatrix would replace it.
        computeMatrix();
    }

    @Override
    public int onDraw() {
        updateViewport();
        glUsrProgram();
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, textureId);
        glUniform1i(sTexture, 0);
        glUniformMatrix4fv(mvpMatrixLoc, 1, false, modelMatrix, 0);
        notifyDrawArray();
        return textureId;
    }

    /**
     * Use this rather than onDrawTexture() so that the texture to sample is set; until then
     * textureId is 0.
     */
    public int onDrawTexture(int textureId) {
        this.textureId = textureId;
        return onDrawTexture();
    }

    private void computeMatrix() {
        Matrix.setIdentityM(modelMatrix, 0);
        rotateMatrix();
    }
}
