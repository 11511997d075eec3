/*
 * Checks the engine resources under Robolectric: shader sources read as text through SharderUtil
 * must contain the identifiers the renderer looks up, and each cursor drawable must decode to a
 * 32-pixel-wide bitmap. It also inflates the GL mask layer with the intercept_chinese attribute
 * and checks that the input type it gives the IME requests plain text.
 */
package com.brivatia.sunlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.inputmethod.EditorInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.brivatia.desktop.R;
import com.brivatia.sunlogin.manager.opengl.GlSurfaceMaskLayer;
import com.brivatia.sunlogin.manager.opengl.SharderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine layer's resources: shaders with the names the renderer binds, and the cursors. */
@RunWith(RobolectricTestRunner.class)
public class EngineResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void shadersAndCursorsLoadThroughTheEngineR() {
        // readRawTxt returns the whole raw resource as one string, so a plain contains() finds
        // each identifier.
        String yuv = SharderUtil.readRawTxt(context, R.raw.fragment_yuv);
        for (String name : new String[]{"sampler_y", "sampler_u", "sampler_v", "sample_yuv400"}) {
            // The name doubles as the failure message, which reports the identifier that is
            // missing.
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
    public void interceptChineseFromTheLayoutAsksTheImeForPlainText() {
        // The attribute set stands in for the layout XML that would set intercept_chinese.
        GlSurfaceMaskLayer layer = new GlSurfaceMaskLayer(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.intercept_chinese, "true").build());
        EditorInfo info = new EditorInfo();
        // The layer writes its input type into the EditorInfo it is given.
        layer.onCreateInputConnection(info);
        // Masking with the variation value checks that all of its bits are set in the input type.
        assertEquals(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                info.inputType & EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }
}
