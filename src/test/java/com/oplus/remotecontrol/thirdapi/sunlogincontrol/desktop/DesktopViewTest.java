/*
 * Robolectric tests of GlSurfaceMaskLayer as openScreen sets it up, at 640x360 over a desktop that
 * most tests set to 1280x720, so one view pixel is two desktop pixels. Touches built by touch()
 * reach onTouchEvent through fingers, and events from mouse() reach onGenericMotionEvent. Each
 * test then compares the inputs RemotePc recorded, or the layer's current rect and cursor point.
 * The modes switched on the layer (touch, mouse, relative, Android) change how the same finger
 * path becomes clicks, moves, wheel steps, or pan and zoom.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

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

    /**
     * Wraps touch() so each step of a gesture takes one line; positions are in view pixels.
     */
    private void fingers(GlSurfaceMaskLayer layer, int action, float... xy) {
        layer.onTouchEvent(touch(action, xy));
    }

    @Test
    public void pinchZoomsAndADragPansTheDesktop() {
        RemotePc.setScreen(1280, 720);
        GlSurfaceMaskLayer layer = openScreen(640, 360).layer;
        fingers(layer, ACTION_DOWN, 170, 180);
        // Both fingers down 300 px apart; touch() puts pointer index 1 into the action bits.
        fingers(layer, ACTION_POINTER_DOWN, 170, 180, 470, 180);
        // the detector starts scaling at the first move's span (400), so the second doubles it
        fingers(layer, ACTION_MOVE, 120, 180, 520, 180);
        // The fingers end 800 px apart, and the 640x360 fit doubled gives the 1280x720 size
        // checked below.
        fingers(layer, ACTION_MOVE, -80, 180, 720, 180);
        fingers(layer, ACTION_POINTER_UP, -80, 180, 720, 180);
        fingers(layer, ACTION_UP, -80, 180);
        // Advancing the main looper by a second lets work posted after the gesture run before the
        // rect is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A copy is kept so it can be offset and compared with the rect after the pan.
        Rect zoomed = new Rect(layer.getCurrentRect());
        assertEquals(1280, zoomed.width());
        assertEquals(720, zoomed.height());

        // A one-finger drag of (-100, -50) view pixels moves the zoomed rect by exactly that
        // amount, with no scaling.
        fingers(layer, ACTION_DOWN, 400, 200);
        fingers(layer, ACTION_MOVE, 300, 150);
        fingers(layer, ACTION_UP, 300, 150);
        zoomed.offset(-100, -50);
        assertEquals(zoomed, layer.getCurrentRect());
    }

    @Test
    public void aTapClicksAtTheFingerInTouchMode() {
        RemotePc.setScreen(1280, 720);
        GlSurfaceMaskLayer layer = openScreen(640, 360).layer;
        // In the default touch mode a tap at view (100, 50) is a left click at desktop (200, 100),
        // the view point times 1280/640.
        fingers(layer, ACTION_DOWN, 100, 50);
        fingers(layer, ACTION_UP, 100, 50);
        assertEquals(List.of("LBDown 200 100", "LBUp 200 100"), RemotePc.inputs());
    }

    /** Holding the finger still for 600 ms, then moving, drags with the left button down. */
    @Test
    public void aHeldFingerDragsInTouchMode() throws InterruptedException {
        RemotePc.setScreen(1280, 720);
        GlSurfaceMaskLayer layer = openScreen(640, 360).layer;
        fingers(layer, ACTION_DOWN, 100, 50);
        // Real time and looper time both pass 650 ms, beyond the 600 ms hold.
        Thread.sleep(650);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
        // Each move of (50, 25) view pixels becomes a desktop move with the button still down: 150
        // * 2 = 300 and 75 * 2 = 150.
        fingers(layer, ACTION_MOVE, 150, 75);
        fingers(layer, ACTION_MOVE, 200, 100);
        fingers(layer, ACTION_UP, 200, 100);
        assertEquals(List.of("LBDown 200 100", "move 300 150", "move 400 200", "LBUp 400 200"), RemotePc.inputs());
    }

    @Test
    public void inMouseModeTheFingerMovesTheDrawnCursorAndATapClicksThere() {
        RemotePc.setScreen(1280, 720);
        GlSurfaceMaskLayer layer = openScreen(640, 360).layer;
        // In mouse mode the finger moves the cursor by its offset: the drag of (50, 20) ends at
        // view (370, 200), so the cursor started at (320, 180), the middle of 640x360, and the
        // later tap at (10, 10) clicks at the cursor, desktop (740, 400).
        layer.switchTouchMode(GlSurfaceMaskLayer.MODE_MOUSE);
        // The drawable given here is what draw() paints at the cursor point.
        layer.setCursorNormalRes(com.brivatia.desktop.R.drawable.cursor_mornal);
        fingers(layer, ACTION_DOWN, 100, 100);
        fingers(layer, ACTION_MOVE, 150, 120);
        fingers(layer, ACTION_UP, 150, 120);
        fingers(layer, ACTION_DOWN, 10, 10);
        fingers(layer, ACTION_UP, 10, 10);
        assertEquals(List.of("move 740 400", "LBDown 740 400", "LBUp 740 400"), RemotePc.inputs());
        assertEquals(370f, layer.getCursorPoint().x, 0f);
        // Robolectric's shadow canvas records draw calls as text, so the check finds the drawable
        // name at (370, 200).
        Canvas canvas = new Canvas();
        layer.draw(canvas);
        assertTrue(shadowOf(canvas).getDescription().contains("cursor_mornal at (370,200)"));
    }

    @Test
    public void inRelativeModeMovesAreSentAsScaledOffsets() {
        RemotePc.setScreen(1280, 720);
        GlSurfaceMaskLayer layer = openScreen(640, 360).layer;
        // Relative mode shows the PC cursor and sends the 50 px drag as the offset moveBy 70 0,
        // while the click carries -1, -1 instead of a position.
        layer.switchRelativeMode(true);
        fingers(layer, ACTION_DOWN, 100, 100);
        fingers(layer, ACTION_MOVE, 150, 100);
        fingers(layer, ACTION_UP, 150, 100);
        layer.onLeftClick();
        // Switching back hides the cursor, and the tap at (10, 10) is an absolute click at desktop
        // (20, 20) again.
        layer.switchRelativeMode(false);
        fingers(layer, ACTION_DOWN, 10, 10);
        fingers(layer, ACTION_UP, 10, 10);
        assertEquals(List.of("showCursor true", "moveBy 70 0", "LBDown -1 -1", "LBUp -1 -1", "showCursor false",
                "LBDown 20 20", "LBUp 20 20"), RemotePc.inputs());
    }

    /** A new desktop size is fitted into the view again (4:3 in a 16:9 view: full height). */
    @Test
    public void aResolutionChangeRefitsTheDesktop() {
        GlSurfaceMaskLayer layer = openScreen(640, 360).layer;
        assertTrue(api.changeDisplaySetting(0, 1024, 768));
        // Advances the main looper 100 ms so the work queued by the setting change runs before
        // layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the layout pass that the layer's requestLayout asks for
        layer.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
        layer.layout(0, 0, 640, 360);
        // A 4:3 desktop fitted to a height of 360 is 480 wide, centred with (640 - 480) / 2 = 80
        // on each side.
        assertEquals(new Rect(80, 0, 560, 360), layer.getCurrentRect());
    }

    @Test
    public void aTwoFingerSwipeScrollsAtTheFingers() {
        RemotePc.setScreen(1280, 720);
        GlSurfaceMaskLayer layer = openScreen(640, 360).layer;
        fingers(layer, ACTION_DOWN, 200, 100);
        fingers(layer, ACTION_POINTER_DOWN, 200, 100, 300, 100);
        // Two fingers moved down together give a hover at their midpoint doubled, (250, 160) * 2 =
        // (500, 320), then a wheel step at that point.
        fingers(layer, ACTION_MOVE, 200, 160, 300, 160);
        assertEquals(List.of("hover 500 320", "wheel 500 320 30"), RemotePc.inputs());
    }

    /** The cursor stops 2 px inside the shown desktop's edge. */
    @Test
    public void theCursorStaysOnTheDesktop() {
        RemotePc.setScreen(1280, 720);
        GlSurfaceMaskLayer layer = openScreen(640, 360).layer;
        layer.switchTouchMode(GlSurfaceMaskLayer.MODE_MOUSE);
        // The cursor is held at x 638 however far the move goes; the desktop move (1276, 360) is
        // the cursor (638, 180) doubled, and y stays at the view middle because the move has no
        // vertical part.
        layer.mouseMove(1000, 0);
        assertEquals(638f, layer.getCursorPoint().x, 0f);
        assertEquals(List.of("move 1276 360"), RemotePc.inputs());
    }

    @Test
    public void onAnAndroidHostTouchesGoAsMultiTouch() {
        RemotePc.setScreen(1280, 720);
        GlSurfaceMaskLayer layer = openScreen(640, 360).layer;
        // In Android mode each touch event is sent whole as one multiTouch entry listing every
        // pointer, with positions doubled: (300, 150) becomes 600,300 and the up at (100, 60)
        // becomes 200,120.
        layer.setAndroidMode(true);
        fingers(layer, ACTION_DOWN, 100, 50);
        fingers(layer, ACTION_POINTER_DOWN, 100, 50, 300, 150);
        fingers(layer, ACTION_UP, 100, 60);
        assertEquals(List.of("multiTouch 0:200,100:0", "multiTouch 0:200,100:2 1:600,300:0", "multiTouch 0:200,120:1"),
                RemotePc.inputs());
    }

    /**
     * A single-pointer event from a mouse source, carrying the given button state and vertical
     * scroll, so the layer takes it as an external mouse, not a finger.
     */
    private static MotionEvent mouse(int action, int buttons, float x, float y, float vScroll) {
        MotionEvent.PointerProperties props = new MotionEvent.PointerProperties();
        props.toolType = MotionEvent.TOOL_TYPE_MOUSE;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        coords.setAxisValue(MotionEvent.AXIS_VSCROLL, vScroll);
        return MotionEvent.obtain(0, 0, action, 1, new MotionEvent.PointerProperties[]{props},
                new MotionEvent.PointerCoords[]{coords}, 0, buttons, 1, 1, 0, 0, InputDevice.SOURCE_MOUSE, 0);
    }

    /** An external mouse: hover moves, the middle button, and the wheel (reversed for Windows). */
    @Test
    public void anExternalMouseMovesClicksAndScrolls() {
        RemotePc.setScreen(1280, 720);
        GlSurfaceMaskLayer layer = openScreen(640, 360).layer;
        layer.setPlatform("Windows");
        layer.onGenericMotionEvent(mouse(MotionEvent.ACTION_HOVER_MOVE, 0, 100, 50, 0));
        // BUTTON_TERTIARY is the middle button, sent as MBDown at the pointer's desktop position.
        layer.onGenericMotionEvent(mouse(MotionEvent.ACTION_BUTTON_PRESS, MotionEvent.BUTTON_TERTIARY, 100, 50, 0));
        layer.onGenericMotionEvent(mouse(MotionEvent.ACTION_SCROLL, 0, 100, 50, 1));
        // The scroll of +1 goes out as a hover to the pointer, then a wheel of 32.
        assertEquals(List.of("move 200 100", "MBDown 200 100", "hover 200 100", "wheel 200 100 32"), RemotePc.inputs());
    }
}
