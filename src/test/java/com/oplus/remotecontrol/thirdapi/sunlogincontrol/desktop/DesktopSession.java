package com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.brivatia.sunlogin.engine.RemotePc;
import com.brivatia.sunlogin.manager.DesktopPluginManager;
import com.brivatia.sunlogin.manager.opengl.GlSurfaceMaskLayer;
import com.brivatia.sunlogin.manager.widget.RemoteDesktopSurfaceView;
import com.brivatia.sunlogin.plugin.remotedesktop.CompressionBuild;
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteDesktopCallback;
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteYUVRenderCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * A desktop session with the stand-in PC, joined as the program joins it: connectDesktop through
 * RemoteDesktopApi.getApi(), then (openScreen) the desktop screen's part: frames from the YUV
 * callback into RemoteDesktopSurfaceView, the desktop size into GlSurfaceMaskLayer.
 */
public abstract class DesktopSession {
    protected final Context context = RuntimeEnvironment.getApplication();
    protected final RemoteDesktopApi api = RemoteDesktopApi.getApi();
    protected final DesktopPluginManager manager = api.getDesktopPluginManager();
    /** Desktop events seen by the RemoteDesktopCallback, in order. */
    protected final List<String> events = new ArrayList<>();
    /** The number of the last frame announced (onNewFrame). */
    protected int lastFrame;
    protected final RemoteDesktopCallback desktopEvents = new RemoteDesktopCallback() {
        public void onEnumScreen(int count) { events.add("screens " + count); }
        public int onDisplayChanged(int a, int b, int c) { events.add("display " + a + " " + b + "x" + c); return 0; }
        public void onSwitchHostEvent(int from, int to) { events.add("host " + from + " " + to); }
        public int onSwitchScreenEvent(int index) { events.add("screen " + index); return 0; }
        public void onScreenResolutionListReceived() { events.add("resolutions"); }
        public void onFirstFrame() { events.add("firstFrame"); }
        public void onKickUser(int code) { events.add("kick " + code); }
        public void onNewFrame(int id) { lastFrame = id; }
    };
    protected Screen screen;

    @Before
    public void freshPc() {
        RemotePc.reset();
        CompressionBuild.reset();
        manager.setPlatform("Windows");
    }

    @After
    public void hangUp() {
        api.unRegisterDesktopListener(desktopEvents);
        if (screen != null) {
            api.unRegisterYUVRenderListener(screen);
        }
        RemotePc.hangUp();
        idle();
        // the disconnect's plugin reset runs later on an IO thread and drops a second one within
        // 2 s of real time: it must be over before the next test connects
        try {
            Thread.sleep(2100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    protected void connect() {
        Bundle bundle = new Bundle();
        bundle.putString("appID", "app");
        bundle.putString("appkey", "key");
        bundle.putString("address", "pc.example");
        bundle.putString("session", "s1");
        api.connectDesktop(bundle);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A touch event at the given finger positions {x0, y0, x1, y1, ...} (the last finger acts). */
    protected static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        if (count > 1 && action != MotionEvent.ACTION_MOVE) {
            action |= (count - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0,
                android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** Connects, shows the desktop in a view of this size and draws the first frame. */
    protected Screen openScreen(int width, int height) {
        connect();
        screen = new Screen();
        api.registerYUVRenderListener(screen);
        api.receiveImageData(true);
        idle();
        screen.layer.drawFirstFrame(true);
        screen.layer.layout(0, 0, width, height);
        screen.surface.getSunloginRender().onSurfaceCreated(null, null);
        screen.surface.getSunloginRender().onSurfaceChanged(null, width, height);
        screen.surface.getSunloginRender().onDrawFrame(null);
        return screen;
    }

    /** What the desktop screen does with the engine's frames. */
    protected final class Screen implements RemoteYUVRenderCallback {
        final RemoteDesktopSurfaceView surface = new RemoteDesktopSurfaceView(context, null);
        final GlSurfaceMaskLayer layer = new GlSurfaceMaskLayer(context);
        int width;
        int height;

        Screen() {
            layer.setDesktopPluginManager(manager);
            layer.setGlSurfaceView(surface);
            layer.setControl(true);
        }

        public void onRenderYUV(int w, int h, byte[] y, byte[] u, byte[] v, boolean hdr) {
            if (w != width || h != height) {
                width = w;
                height = h;
                layer.updateDesktopRect(w, h);
            }
            surface.setYUVData(w, h, y, u, v, hdr);
        }

        public void useNativeRenderFilter(boolean enable) { }
        public void outputFormatChange(int width, int height) { }
        public void decodeFrameSize(int width, int height) { }
        public void initMediaCodec(int w, int h, byte[] csd0, byte[] csd1, String mime) { }
        public void decodeFrame(int length, byte[] buffer) { }
    }
}
