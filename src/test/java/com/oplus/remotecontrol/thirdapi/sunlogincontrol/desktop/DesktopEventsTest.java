/*
 * Robolectric tests that use DesktopSession's connect and openScreen helpers and check what the
 * desktop side reports. They cover the order of RemoteDesktopCallback events after connecting and
 * switching screens, the size of frames handed to the Screen renderer, the screenshot read back
 * from them, the 2K and 4K flags and frame width for a large host screen, and the silence of
 * queries and inputs once RemotePc hangs up. Each test starts from the state freshPc resets and
 * ends through the inherited hangUp.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.brivatia.sunlogin.engine.RemotePc;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesktopEventsTest extends DesktopSession {

    @Test
    public void desktopEventsReachTheCallback() {
        // addScreen gives the PC a second screen, so the enumeration reports two screens and
        // switchScreen(1) has a target.
        RemotePc.addScreen(1280, 1024);
        // The listener is in place before connect(), so the events list also holds the events
        // raised while connecting.
        api.registerDesktopListener(desktopEvents);
        connect();
        api.receiveImageData(true);
        idle();
        assertTrue(api.switchScreen(1));
        idle();
        // The expected order is the screen count, the resolution list and the first frame from the
        // connection, then a host switch from 0 to 1 and the screen event for index 1, both from
        // switchScreen.
        assertEquals(List.of("screens 2", "resolutions", "firstFrame", "host 0 1", "screen 1"), events);
        assertEquals(1, lastFrame);
        // The switch is also kept on RemotePc as the desktopMode setting, as the string "1".
        assertEquals("1", RemotePc.setting("desktopMode"));
    }

    @Test
    public void framesOfTheScreenSizeReachTheRenderer() {
        RemotePc.setScreen(1280, 720);
        // The view is laid out at 640x360 while frames come at the PC's 1280x720, so Screen holds
        // the frame size and the fitted rect is the view size: a 16:9 desktop fills a 16:9 view
        // exactly.
        Screen shown = openScreen(640, 360);
        assertEquals(1280, shown.width);
        assertEquals(720, shown.height);
        assertEquals(new Rect(0, 0, 640, 360), shown.layer.getCurrentRect());
        // a screenshot is read back only from a drawn frame
        List<Bitmap> shots = new ArrayList<>();
        manager.setScreenShotListener((context, bitmap) -> shots.add(bitmap));
        try {
            shown.surface.getSunloginRender().screenShot();
            shown.surface.getSunloginRender().onDrawFrame(null);
            idle();
            assertEquals(1, shots.size());
            // The bitmap is 640 wide, the view's width, not the 1280 of the frame, so the capture
            // is of what was drawn.
            assertEquals(640, shots.get(0).getWidth());
        } finally {
            // Cleared in finally so a failing assertion still leaves no screenshot listener set on
            // manager.
            manager.setScreenShotListener(null);
        }
    }

    /** The resolution list of a host with a mode above 4K caps the desktop at 3840x2160. */
    @Test
    public void aFourKHostIsCappedAtFourK() {
        // 5120x2880 is beyond 4K in both dimensions; only the width of frameSize is checked
        // against the cap.
        RemotePc.setScreen(5120, 2880);
        connect();
        assertTrue(manager.isSupport2K());
        assertTrue(manager.isSupport4K());
        assertEquals(3840, RemotePc.frameSize()[0]);
    }

    /** Queries and commands go to the engine only while connected. */
    @Test
    public void nothingReachesThePcAfterItHangsUp() {
        connect();
        // idle() runs the main-looper work queued by the hang-up before anything is checked.
        RemotePc.hangUp();
        idle();
        // After the hang-up the screen count reads 0, sendWinL returns false and RemotePc records
        // no input, so nothing was forwarded.
        assertEquals(0, api.getScreenCount());
        assertFalse(api.sendWinL());
        assertEquals(List.of(), RemotePc.inputs());
    }
}
