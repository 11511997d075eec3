package com.brivatia.sunlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.RuntimeEnvironment;

import com.brivatia.desktop.R;
import com.brivatia.sunlogin.manager.encode.render.GlSurfaceViewRender;
import com.brivatia.sunlogin.manager.opengl.SharderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Smoke test of the engine layer without the native engine: its resources and the renderer's GL path. */
@RunWith(RobolectricTestRunner.class)
public class EngineResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void shadersAndCursorsLoadThroughTheEngineR() {
        String yuv = SharderUtil.readRawTxt(context, R.raw.fragment_yuv);
        for (String name : new String[]{"sampler_y", "sampler_u", "sampler_v", "sample_yuv400"}) {
            assertTrue(name, yuv.contains(name));
        }
        assertTrue(SharderUtil.readRawTxt(context, R.raw.vertex_shader).contains("mvpMatrix"));
        assertTrue(SharderUtil.readRawTxt(context, R.raw.fragment_mediacodec).contains("samplerExternalOES"));
        for (int id : new int[]{R.drawable.cursor_mornal, R.drawable.cursor_right_click, R.drawable.cursor_dragging}) {
            Bitmap cursor = BitmapFactory.decodeResource(context.getResources(), id);
            assertNotNull(cursor);
            assertEquals(32, cursor.getWidth());
        }
    }

    @Test
    public void rendererDrawsASoftwareFrame() {
        GlSurfaceViewRender render = new GlSurfaceViewRender(context);
        render.onSurfaceCreated(null, null);
        render.onSurfaceChanged(null, 640, 360);
        render.updateViewInfo(64, 36, 640, 360);
        render.updateDesktopRect(new Rect(0, 0, 640, 360));
        render.setYUVRenderData(64, 36, new byte[64 * 36], new byte[32 * 18], new byte[32 * 18], false);
        render.onDrawFrame(null);
        assertEquals(1, render.getFramesDrawn());
    }
}
