/*
 * Checks screen lists, display modes, codec, quality and frame-rate settings, and the network
 * figures, against RemotePc. Work done on the engine's own thread is awaited with settled, which
 * idles the main looper in a loop bounded by real time. Frame streams are run by receiveFor, which
 * advances the main looper's clock. Settings are applied before receiveImageData starts the
 * stream.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;

import com.brivatia.sunlogin.engine.RemotePc;
import com.brivatia.sunlogin.plugin.remotedesktop.CompressionBuild;
import com.brivatia.sunlogin.plugin.remotedesktop.DSPSetting;
import com.brivatia.sunlogin.plugin.remotedesktop.ScreenEntity;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screens, display modes, codec, quality and fps; the network figures. */
@RunWith(RobolectricTestRunner.class)
public class DesktopDisplayTest extends DesktopSession {

    private static void receiveFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits (real time, at most 5 s) until what the engine's thread does has happened. */
    private static void settled(BooleanSupplier done) {
        // Gives up after 5 s of wall-clock time without failing, and the assertion that follows
        // reports any missing effect.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            // yield gives the engine's thread a chance to run between checks.
            Thread.yield();
        }
    }

    @Test
    public void screensAndDisplayModesAreListedAndChanged() {
        RemotePc.addScreen(2560, 1440);
        api.registerDesktopListener(desktopEvents);
        connect();
        // The added screen follows the default one, so index 1 is the 2560x1440 screen and index 0
        // is primary.
        assertEquals(2, api.getScreenCount());
        List<ScreenEntity> screens = manager.getScreenList();
        assertEquals(2560, screens.get(1).getWidth());
        assertTrue(screens.get(0).isPrimary());
        assertTrue(api.switchScreen(1));
        assertEquals(1, api.getScreenIndex());
        DSPSetting[] modes = new DSPSetting[50];
        // The array only needs to be large enough. The return value is the count filled, 8, and
        // the last mode, index 7, is 2560 wide.
        assertEquals(8, manager.enumDisplaySetting(modes));
        assertEquals(2560, modes[7].getWidth());
        assertTrue(api.changeDisplaySetting(1, 1920, 1080));
        idle();
        // After idle, the desktop listener's last event records the mode change.
        assertEquals("display 1 1920x1080", events.get(events.size() - 1));
        assertEquals(new Point(1920, 1080), manager.getDisplaySize());
    }

    @Test
    public void codecQualityAndFpsReachThePc() {
        manager.setPlatform("Mac");
        RemotePc.setScreen(1280, 720);
        connect();
        api.setSoftMediaCodec(true);
        api.setRemoteQualityMode(QualityState.MODE_HD);
        manager.setDesktopMode(1);
        // the settings reach the PC from the engine's thread: the stream starts at their rate
        settled(() -> "15".equals(RemotePc.setting("fps")));
        api.receiveImageData(true);
        receiveFor(2000);
        // The software codec shows as 0. The Mac HD quality gives crf 22,32,22 and 15 fps, and the
        // first frame-size figure is 640.
        assertEquals("0", RemotePc.setting("codec"));
        assertEquals("22,32,22", RemotePc.setting("crf"));
        assertEquals(15, api.getFps());
        assertEquals(640, RemotePc.frameSize()[0]);
    }

    /** The quality mode is a macOS setting: on Windows it leaves the frame rate alone. */
    @Test
    public void qualityModeChangesNothingOnWindows() {
        connect();
        api.setRemoteQualityMode(QualityState.MODE_HD);
        // null means the fps setting was never sent.
        assertEquals(null, RemotePc.setting("fps"));
    }

    @Test
    public void networkFiguresComeFromTheFramesReceived() {
        RemotePc.setScreen(1280, 720);
        connect();
        api.startNetworkDiagnosis();
        api.receiveImageData(true);
        receiveFor(1000);
        // Latency becomes available only after an input such as sendWinL has gone out.
        assertFalse(api.isNetworkLatencyAvailable());
        api.sendWinL();
        receiveFor(100);
        assertEquals(30, api.getFps());
        // 30 fps times 1280 times 720 times 3/2, divided by 1024, is 40500.
        assertEquals(30 * 1280 * 720 * 3 / 2 / 1024, api.getBandWidth());
        assertTrue(api.isNetworkLatencyAvailable());
        int latency = Integer.parseInt(api.getNetWorkLatencyFormat());
        assertTrue(latency > 0 && latency <= 34);
    }

    /** A latency above 999 ms shows as "999+". */
    @Test
    public void aLatencyAboveASecondIsCapped() {
        connect();
        // A frame rate of 1 is what pushes the latency past the cap in this test.
        CompressionBuild.buildMaxFPS(manager, 1);
        settled(() -> "1".equals(RemotePc.setting("fps")));
        api.startNetworkDiagnosis();
        api.receiveImageData(true);
        idle();
        api.sendWinL();
        // Waits until the engine's thread has sent winL, then a second of frames lets the latency
        // be measured.
        settled(() -> !RemotePc.inputs().isEmpty());
        receiveFor(1000);
        assertEquals("999+", api.getNetWorkLatencyFormat());
    }
}
