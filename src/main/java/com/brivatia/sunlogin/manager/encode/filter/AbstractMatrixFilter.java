package com.brivatia.sunlogin.manager.encode.filter;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.Matrix;

/**
 * A filter that draws to the view with a model matrix placing the desktop where the view shows it:
 * updateDesktopRect takes the desktop's rect in view pixels (it may reach past the view when
 * zoomed in) and maps the quad onto it. An empty rect fits the video into the view keeping its
 * aspect (AbstractFilter.computeMatrix). The input is an FBO texture, so the matrix also flips it
 * upright. The viewport is the whole view.
 */
public abstract class AbstractMatrixFilter extends AbstractFilter {
    private final Rect desktopRect = new Rect();

    @Override
    public void initGL(Context context, int vertexShaderId, int fragmentShaderId) {
        super.initGL(context, vertexShaderId, fragmentShaderId);
        mvpMatrixLoc = glGetUniformLocation(program, "mvpMatrix");
        computeModelMatrix();
    }

    @Override
    public void updateViewport() {
        glViewport(0, 0, viewWidth, viewHeight);
    }

    @Override
    public void updateScreen(int videoWidth, int videoHeight, int viewWidth, int viewHeight) {
        super.updateScreen(videoWidth, videoHeight, viewWidth, viewHeight);
        computeModelMatrix();
    }

    public void updateDesktopRect(Rect screenRect) {
        if (screenRect == null) {
            desktopRect.setEmpty();
        } else {
            desktopRect.set(screenRect);
        }
        computeModelMatrix();
    }

    private void computeModelMatrix() {
        if (desktopRect.isEmpty() || viewWidth <= 0 || viewHeight <= 0) {
            Matrix.setIdentityM(modelMatrix, 0);
            computeMatrix(videoWidth, videoHeight, viewWidth, viewHeight);
        } else {
            float sx = desktopRect.width() / (float) viewWidth;
            float sy = desktopRect.height() / (float) viewHeight;
            float tx = (desktopRect.left + desktopRect.right) / (float) viewWidth - 1f;
            float ty = 1f - (desktopRect.top + desktopRect.bottom) / (float) viewHeight;
            Matrix.setIdentityM(modelMatrix, 0);
            Matrix.translateM(modelMatrix, 0, tx, ty, 0f);
            Matrix.scaleM(modelMatrix, 0, sx, sy, 1f);
        }
        rotateMatrix();
    }
}
