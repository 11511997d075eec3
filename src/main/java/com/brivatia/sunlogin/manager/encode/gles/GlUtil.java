package com.brivatia.sunlogin.manager.encode.gles;

import android.opengl.GLES20;
import android.util.Log;

/**
 * The quad every filter draws (a GL_TRIANGLE_STRIP of 4 vertices, 2 floats each) and its texture
 * coordinates. TEXURE puts texture row t=0 at the top of the quad, so image data uploaded row 0
 * first shows upright; a texture rendered by GL into an FBO is therefore shown flipped unless the
 * next pass flips it back (AbstractFilter.rotateMatrix).
 */
public final class GlUtil {
    private static final String TAG = "GlUtil";

    public static final float[] VERTEX = {
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f,
    };

    public static final float[] TEXURE = {
            0f, 1f,
            1f, 1f,
            0f, 0f,
            1f, 0f,
    };

    private GlUtil() {
    }

    /** Logs and returns false when GL reports an error after op. */
    public static boolean checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
            return false;
        }
        return true;
    }
}
