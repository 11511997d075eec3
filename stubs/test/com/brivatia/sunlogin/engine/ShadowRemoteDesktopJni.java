// Stand-in for the vendor engine's native remote_desktop library (the native half of
// RemoteDesktopJni). It acts on the one remote PC of RemotePc: input sent to it is kept in the PC's
// input log in order; settings (codec, compression, fps, size limit, crf, control mode) are kept
// as the PC's settings; queries (screens, display modes, display size, fps, bandwidth, latency)
// are answered from the model and from the frames actually sent. While image data is
// on, the PC sends frames of its screen's size, at its frame rate, on the main looper through
// jniCallRenderYUV (software I420 path), each numbered through jniCallOnNewFrameEvent, and the first
// one through jniCallOnFirstFrameEvent too.
// Desktop events go through the real jniCall* callbacks: on connect the screen count and the
// resolution list; on a screen switch the switch and the host switch; on a display change, a
// black-screen change, a drag-file query and a PC-side copy (RemotePc.copy) their events.
package com.brivatia.sunlogin.engine;

import android.os.Handler;
import android.os.Looper;

import com.brivatia.sunlogin.manager.bean.MultiTouchItem;
import com.brivatia.sunlogin.manager.bean.MultiTouchRawData;
import com.brivatia.sunlogin.plugin.remotedesktop.DSPSetting;
import com.brivatia.sunlogin.plugin.remotedesktop.RemoteDesktopJni;
import com.brivatia.sunlogin.plugin.remotedesktop.ScreenEntity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(RemoteDesktopJni.class)
public class ShadowRemoteDesktopJni extends ShadowJavaPlugin {

    @RealObject
    private RemoteDesktopJni real;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean streaming;
    private boolean firstFrameSent;
    private byte[][] planes;
    private final Runnable sendFrame = this::sendFrame;

    /** Calls the Java callback {@code method} with int and String arguments. */
    private void call(String method, Object... args) {
        ClassParameter<?>[] params = new ClassParameter<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = args[i] instanceof String
                    ? ClassParameter.from(String.class, args[i])
                    : ClassParameter.from(int.class, args[i]);
        }
        ReflectionHelpers.callInstanceMethod(real, method, params);
    }

    @Implementation
    protected int nativeCreateCxxObject() {
        return System.identityHashCode(this);
    }

    @Override
    @Implementation
    protected int nativeConnectPlugin(String address, String session, String remoteIp,
            String p2pService, String p2pSid, boolean allowKcp) {
        int result = super.nativeConnectPlugin(address, session, remoteIp, p2pService, p2pSid, allowKcp);
        if (result == 0) {
            call("jniCallOnEnumScreenEvent", RemotePc.screenCount());
            call("jniCallOnScreenResolutionListReceivedEvent");
        }
        return result;
    }

    @Override
    @Implementation
    protected int nativeDisconnectPlugin() {
        streaming = false;
        return super.nativeDisconnectPlugin();
    }


    @Implementation
    protected boolean nativeReceiveImageData(boolean enable) {
        if (enable && !streaming) {
            handler.removeCallbacks(sendFrame);
            handler.post(sendFrame);
        }
        streaming = enable;
        return true;
    }

    private void sendFrame() {
        // a connection the PC no longer holds (reset between tests) gets no frames
        if (!streaming || !real.isConnected() || !RemotePc.isConnected(real)) {
            streaming = false;
            return;
        }
        int[] size = RemotePc.frameSize();
        int w = size[0];
        int h = size[1];
        if (planes == null || planes[0].length != w * h) {
            planes = new byte[][]{new byte[w * h], new byte[w * h / 4], new byte[w * h / 4]};
            for (byte[] plane : planes) {
                Arrays.fill(plane, (byte) 0x80);
            }
        }
        ReflectionHelpers.callInstanceMethod(real, "jniCallRenderYUV",
                ClassParameter.from(int.class, w), ClassParameter.from(int.class, h),
                ClassParameter.from(byte[].class, planes[0]), ClassParameter.from(byte[].class, planes[1]),
                ClassParameter.from(byte[].class, planes[2]), ClassParameter.from(boolean.class, false));
        RemotePc.frameSent(w * h * 3 / 2);
        call("jniCallOnNewFrameEvent", RemotePc.totalFrames());
        if (!firstFrameSent) {
            firstFrameSent = true;
            call("jniCallOnFirstFrameEvent");
        }
        handler.postDelayed(sendFrame, 1000 / RemotePc.sendRate());
    }

    @Implementation
    protected int nativeGetDisplaySizeWidth() {
        return RemotePc.screenWidth();
    }

    @Implementation
    protected int nativeGetDisplaySizeHeight() {
        return RemotePc.screenHeight();
    }


    @Implementation
    protected void nativeSetH264SupportFunc(int func) {
        RemotePc.set("codec", func);
    }

    @Implementation
    protected void nativeSetCompressionParam(String param) {
        RemotePc.set("compression", param);
    }

    @Implementation
    protected boolean nativeSetCompression(int format, int quality, int flag) {
        RemotePc.set("compression", "format=" + format + ";quality=" + quality + ";flag=" + flag);
        return true;
    }

    @Implementation
    protected void nativeSetDesktopFps(int fps) {
        RemotePc.setFps(fps);
    }

    @Implementation
    protected void nativeSetRemoteFps(int fps, boolean isNetwork) {
        RemotePc.setFps(fps);
    }

    @Implementation
    protected void nativeSetRemoteCrf(int min, int max, int def) {
        RemotePc.set("crf", min + "," + max + "," + def);
    }

    @Implementation
    protected void nativeSetDesktopMode(int mode) {
        RemotePc.set("desktopMode", mode);
    }

    @Implementation
    protected boolean nativeSetLimitDesktopSize(boolean limit, int width, int height) {
        RemotePc.limit(limit ? width : 0, limit ? height : 0);
        return true;
    }

    @Implementation
    protected boolean nativeSetControlMode(int controlMode, int disableInput) {
        RemotePc.set("controlMode", controlMode + "," + disableInput);
        return true;
    }


    @Implementation
    protected int nativeGetScreenCount() {
        return RemotePc.screenCount();
    }

    @Implementation
    protected int nativeGetScreenIndex() {
        return RemotePc.screenIndex();
    }

    @Implementation
    protected int nativeEnumScreen(ScreenEntity[] entities) {
        int count = Math.min(entities.length, RemotePc.screenCount());
        for (int i = 0; i < count; i++) {
            int[] screen = RemotePc.screen(i);
            entities[i] = new ScreenEntity(i, "DISPLAY" + (i + 1), screen[0], screen[1], i == 0);
        }
        return count;
    }

    @Implementation
    protected boolean nativeSwitchScreen(int index) {
        int old = RemotePc.screenIndex();
        if (!RemotePc.switchScreen(index)) {
            return false;
        }
        call("jniCallonSwitchScreenEvent", index);
        call("jniCallOnSwitchHostEvent", old, index);
        return true;
    }

    @Implementation
    protected int nativeEnumDisplaySetting(DSPSetting[] settings) {
        List<int[]> modes = RemotePc.modes(RemotePc.screenIndex());
        int count = Math.min(settings.length, modes.size());
        for (int i = 0; i < count; i++) {
            settings[i] = setting(modes.get(i)[0], modes.get(i)[1]);
        }
        return count;
    }

    private static DSPSetting setting(int width, int height) {
        DSPSetting setting = new DSPSetting();
        setting.setWidth(width);
        setting.setHeight(height);
        setting.setColor(32);
        return setting;
    }

    @Implementation
    protected boolean nativeChangeDisplaySetting(int index, int width, int height) {
        if (!RemotePc.changeDisplay(index, width, height)) {
            return false;
        }
        call("jniCallOnDisplayChangedEvent", index, width, height);
        return true;
    }


    @Implementation
    protected boolean nativeSendMouseLBDown(String dev, int x, int y, boolean abs) {
        return input("LBDown", x, y);
    }

    @Implementation
    protected boolean nativeSendMouseLBUp(String dev, int x, int y, boolean abs) {
        return input("LBUp", x, y);
    }

    @Implementation
    protected boolean nativeSendMouseRBDown(String dev, int x, int y, boolean abs) {
        return input("RBDown", x, y);
    }

    @Implementation
    protected boolean nativeSendMouseRBUp(String dev, int x, int y, boolean abs) {
        return input("RBUp", x, y);
    }

    @Implementation
    protected boolean nativeSendMouseMBDown(String dev, int x, int y, boolean abs) {
        return input("MBDown", x, y);
    }

    @Implementation
    protected boolean nativeSendMouseMBUp(String dev, int x, int y, boolean abs) {
        return input("MBUp", x, y);
    }

    @Implementation
    protected boolean nativeSendMouseMove(String dev, int x, int y, boolean abs, boolean relative) {
        return input(relative ? "moveBy" : "move", x, y);
    }

    @Implementation
    protected boolean nativeSendMouseWheel(String dev, int x, int y, int delta, boolean abs) {
        return input("wheel", x, y, delta);
    }

    @Implementation
    protected boolean nativeSendMouseHWheel(String dev, int x, int y, int delta, boolean abs) {
        return input("hwheel", x, y, delta);
    }

    @Implementation
    protected boolean nativeSendMouseHover(String dev, int x, int y, boolean abs) {
        return input("hover", x, y);
    }

    @Implementation
    protected boolean nativeSendSingleTouch(int id, int x, int y, int action, boolean invert) {
        return input("touch", id, x, y, action);
    }

    @Implementation
    protected boolean nativeSendMultiTouch(MultiTouchRawData data) {
        StringBuilder fingers = new StringBuilder();
        for (MultiTouchItem item : data.getItem()) {
            fingers.append(fingers.length() == 0 ? "" : " ").append(item.getId()).append(':')
                    .append(item.getX()).append(',').append(item.getY()).append(':').append(item.getState());
        }
        return input("multiTouch", fingers);
    }

    @Implementation
    protected boolean nativeShowCursor(boolean show) {
        return input("showCursor", show);
    }


    @Implementation
    protected boolean nativeSendKeyDown(String key, int scanCode) {
        return input("keyDown", key);
    }

    @Implementation
    protected boolean nativeSendKeyUp(String key, int scanCode) {
        return input("keyUp", key);
    }

    @Implementation
    protected boolean nativeSendHotKeyMessage(String key, String modifiers) {
        return input("hotkey", modifiers + "+" + key);
    }

    @Implementation
    protected boolean nativeSendStringMessage(String text, int length) {
        return input("text", text);
    }

    @Implementation
    protected boolean nativeSendCtrlAltDel() {
        return input("ctrlAltDel");
    }

    @Implementation
    protected boolean nativeSendWinL() {
        return input("winL");
    }

    @Implementation
    protected boolean nativeRestartRemote() {
        return input("restart");
    }

    @Implementation
    protected boolean nativeShutdownRemote() {
        return input("shutdown");
    }

    @Implementation
    protected boolean nativeSleepRemote() {
        return input("sleep");
    }

    @Implementation
    protected boolean nativeLogoffRemote() {
        return input("logoff");
    }

    @Implementation
    protected boolean nativeSwitchUser(String user, int flags) {
        return input("switchUser", user);
    }

    @Implementation
    protected boolean nativeOpenLaunchPad() {
        return input("launchPad");
    }

    @Implementation
    protected boolean nativeOpenPowerManager() {
        return input("powerManager");
    }

    @Implementation
    protected boolean nativeRotateClientScreen() {
        return input("rotate");
    }


    @Implementation
    protected void nativeThreeFingersLeft() {
        input("threeFingers", "left");
    }

    @Implementation
    protected void nativeThreeFingersRight() {
        input("threeFingers", "right");
    }

    @Implementation
    protected void nativeThreeFingersUp() {
        input("threeFingers", "up");
    }

    @Implementation
    protected void nativeThreeFingersDown() {
        input("threeFingers", "down");
    }

    @Implementation
    protected void nativeFourFingersLeft() {
        input("fourFingers", "left");
    }

    @Implementation
    protected void nativeFourFingersRight() {
        input("fourFingers", "right");
    }

    @Implementation
    protected void nativeFourFingersUp() {
        input("fourFingers", "up");
    }

    @Implementation
    protected void nativeFourFingersDown() {
        input("fourFingers", "down");
    }

    @Implementation
    protected void nativeFourFingersPinch() {
        input("fourFingers", "pinch");
    }

    @Implementation
    protected void nativeFourFingersSpread() {
        input("fourFingers", "spread");
    }

    private static boolean input(String name, Object... args) {
        RemotePc.input(name, args);
        return true;
    }


    @Implementation
    protected int nativeGetFps() {
        return RemotePc.fps();
    }

    @Implementation
    protected int nativeGetBandwidth() {
        return RemotePc.bandwidth();
    }

    @Implementation
    protected int nativeGetNetworkLatency() {
        return RemotePc.latency();
    }

    @Implementation
    protected boolean nativeIsNetworkLatencyAvailable() {
        return RemotePc.latencyAvailable();
    }

    @Implementation
    protected void nativeStartNetworkDiagnosis() {
        RemotePc.diagnose(true);
    }

    @Implementation
    protected void nativeStopNetworkDiagnosis() {
        RemotePc.diagnose(false);
    }

    @Implementation
    protected void nativeResetNetworkDiagnosis() {
        RemotePc.clearLatency();
    }


    @Implementation
    protected int nativeEnableBlackScreen(boolean enable) {
        if (!RemotePc.supportsBlackScreen()) {
            return -1;
        }
        RemotePc.setBlackScreen(enable);
        call("jniCallOnGetBlackScreenEvent", enable ? 1 : 0);
        return 0;
    }


    @Implementation
    protected void nativeClipChanged(int mode, String text) {
        RemotePc.clipboardSet(text);
        RemotePc.input("clip", text);
    }

    @Implementation
    protected void nativeQueryDragFile() {
        call("jniCallReportDragResult", new JSONArray(RemotePc.dragged()).toString());
    }
}
