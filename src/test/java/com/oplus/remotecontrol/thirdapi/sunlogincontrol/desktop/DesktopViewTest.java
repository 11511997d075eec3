package com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;

import com.brivatia.sunlogin.engine.RemotePc;
import com.brivatia.sunlogin.manager.opengl.GlSurfaceMaskLayer;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GlSurfaceMaskLayer over the desktop: pan, zoom, cursor, and the input of each mode. */
@RunWith(RobolectricTestRunner.class)
public class DesktopViewTest extends DesktopSession {

    private void fingers(GlSurfaceMaskLayer layer, int action, float... xy) {
        layer.onTouchEvent(touch(action, xy));
    }

    @Test
    public void pinchZoomsAndADragPansTheDesktop() {
        RemotePc.setScreen(1280, 720);
        GlSurfaceMaskLayer layer = openScreen(640, 360).layer;
        fingers(layer, ACTION_DOWN, 170, 180);
        fingers(layer, ACTION_POINTER_DOWN, 170, 180, 470, 180);
        // the detector starts scaling at the first move's span (400), so the second doubles it
        fingers(layer, ACTION_MOVE, 120, 180, 520, 180);
        fingers(layer, ACTION_MOVE, -80, 180, 720, 180);
        fingers(layer, ACTION_POINTER_UP, -80, 180, 720, 180);
        fingers(layer, ACTION_UP, -80, 180);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Rect zoomed = new Rect(layer.getCurrentRect());
        assertEquals(1280, zoomed.width());
        assertEquals(720, zoomed.height());

        fingers(layer, ACTION_DOWN, 400, 200);
        fingers(layer, ACTION_MOVE, 300, 150);
        fingers(layer, ACTION_UP, 300, 150);
        zoomed.offset(-100, -50);
        assertEquals(zoomed, layer.getCurrentRect());
        assertEquals(layer.getCurrentRect(), screen.surface.getSunloginRender().getDesktopRect());
    }

    @Test
    public void aTapClicksAtTheFingerInTouchMode() {
        RemotePc.setScreen(1280, 720);
        GlSurfaceMaskLayer layer = openScreen(640, 360).layer;
        fingers(layer, ACTION_DOWN, 100, 50);
        fingers(layer, ACTION_UP, 100, 50);
        assertEquals(List.of("LBDown 200 100", "LBUp 200 100"), RemotePc.inputs());
    }

    @Test
    public void inMouseModeTheFingerMovesTheCursorAndATapClicksThere() {
        RemotePc.setScreen(1280, 720);
        GlSurfaceMaskLayer layer = openScreen(640, 360).layer;
        layer.switchTouchMode(GlSurfaceMaskLayer.MODE_MOUSE);
        layer.setCursorNormalRes(com.brivatia.desktop.R.drawable.cursor_mornal);
        fingers(layer, ACTION_DOWN, 100, 100);
        fingers(layer, ACTION_MOVE, 150, 120);
        fingers(layer, ACTION_UP, 150, 120);
        fingers(layer, ACTION_DOWN, 10, 10);
        fingers(layer, ACTION_UP, 10, 10);
        assertEquals(List.of("move 740 400", "LBDown 740 400", "LBUp 740 400"), RemotePc.inputs());
        assertEquals(370f, layer.getCursorPoint().x, 0f);
    }

    @Test
    public void inRelativeModeMovesAreSentAsScaledOffsets() {
        RemotePc.setScreen(1280, 720);
        GlSurfaceMaskLayer layer = openScreen(640, 360).layer;
        layer.switchRelativeMode(true);
        fingers(layer, ACTION_DOWN, 100, 100);
        fingers(layer, ACTION_MOVE, 150, 100);
        fingers(layer, ACTION_UP, 150, 100);
        assertEquals(List.of("showCursor true", "moveBy 70 0"), RemotePc.inputs().subList(0, 2));
    }
}
