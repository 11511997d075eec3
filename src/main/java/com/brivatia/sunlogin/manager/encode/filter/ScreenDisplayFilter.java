/*
 * Draws a given 2D texture with the display shader, clearing on every frame, and uses modelMatrix
 * as its transform.
 */
package com.brivatia.sunlogin.manager.encode.filter;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.Rect;

import com.brivatia.desktop.R;

public class ScreenDisplayFilter extends AbstractMatrixFilter {
    private int sTexture;
    private int textureId;

    @Override
    public void initOpenGl(Context context) {
        super.initOpenGl(context, R.raw.vertex_shader, R.raw.fragment_display);
        // Looked up after super.initOpenGl, because the program only exists once that call has
        // compiled it.
        sTexture = glGetUniformLocation(program, "sTexture");
        loadTexture2DFilter();
    }

    @Override
    public int onDraw() {
        glClearColor();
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
     * Stores the texture to sample and draws it; onDraw always uses the id stored last.
     */
    public int onDrawTexture(int textureId) {
        this.textureId = textureId;
        return onDrawTexture();
    }

    @Override
    public void updateDesktopRect(Rect screenRect) {
        super.updateDesktopRect(screenRect);
    }
}
