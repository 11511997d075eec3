/*
 * Drives the desktop control paths of DesktopSession's api and manager and compares RemotePc's
 * input log, in order, after each scenario. Some tests only connect() and call commands directly.
 * Others open a screen and feed its GlSurfaceMaskLayer input-method calls, key events or
 * multi-pointer touches built by touch(). Platform and system version are set on the manager
 * before connect(). They decide whether gestures become Windows hotkeys or native gesture
 * commands, and which shortcut is used for paging.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.brivatia.sunlogin.engine.RemotePc;
import com.brivatia.sunlogin.manager.interfaces.ITouchViewListener;
import com.brivatia.sunlogin.manager.opengl.GlSurfaceMaskLayer;
import com.brivatia.sunlogin.manager.widget.TouchView;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Keys, IME text, hotkeys, power and session commands, gestures, the touch pad. */
@RunWith(RobolectricTestRunner.class)
public class DesktopControlTest extends DesktopSession {

    @Test
    public void imeTextAndKeysReachThePc() {
        GlSurfaceMaskLayer layer = openScreen(640, 360).layer;
        InputConnection ime = layer.onCreateInputConnection(new EditorInfo());
        // Composing text is logged once it is finished, as text ni. deleteSurroundingText(1, 0)
        // becomes a BACK key down and up.
        ime.setComposingText("ni", 1);
        ime.finishComposingText();
        ime.commitText("好", 1);
        ime.deleteSurroundingText(1, 0);
        layer.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        layer.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // With true, sendKeyUpDown sends only the key down.
        api.sendKeyUpDown("LCONTROL", 0, true);
        assertEquals(List.of("text ni", "text 好", "keyDown BACK", "keyUp BACK", "keyDown A", "keyUp A",
                "keyDown LCONTROL"), RemotePc.inputs());
    }

    /** Keys still held when the session is cancelled are released on the PC first. */
    @Test
    public void heldKeysAreReleasedWhenTheSessionEnds() {
        connect();
        api.sendKeyUpDown("LSHIFT", 0, true);
        api.sendKeyUpDown("LCONTROL", 0, true);
        api.sendKeyUpDown("LCONTROL", 0, false);
        // cancelPlugin releases the still-held LSHIFT. LCONTROL, already up, is not released a
        // second time.
        manager.cancelPlugin();
        assertEquals(List.of("keyDown LSHIFT", "keyDown LCONTROL", "keyUp LCONTROL", "keyUp LSHIFT"), RemotePc.inputs());
    }

    @Test
    public void hotkeysAndPowerCommandsReachThePc() {
        connect();
        api.sendHotKeyMessage("C", "LCONTROL");
        // paste becomes LCONTROL+V, and on Windows openNextPage becomes LCONTROL|LWIN+RIGHT.
        // Modifiers are joined by | before the + and the key.
        manager.paste();
        api.openNextPage();
        api.sendWinL();
        manager.sendCtrlAltDel();
        // Only the user name shows in the log. The 0 does not appear.
        manager.switchUser("bob", 0);
        manager.logoffRemote();
        api.openLaunchPad();
        // sleepRemote is the one command here that returns a result, and it is asserted true.
        assertTrue(api.sleepRemote());
        api.restartRemote();
        api.shutdownRemote();
        assertEquals(List.of("hotkey LCONTROL+C", "hotkey LCONTROL+V", "hotkey LCONTROL|LWIN+RIGHT", "winL",
                "ctrlAltDel", "switchUser bob", "logoff", "launchPad", "sleep", "restart", "shutdown"),
                RemotePc.inputs());
    }

    /** Other hosts page with the stored shortcut; a custom one skips empty modifiers. */
    @Test
    public void pagingOnOtherHostsUsesTheStoredShortcut() {
        manager.setPlatform("Mac");
        connect();
        // On the Mac platform the previous page uses the stored shortcut LCONTROL+LEFT.
        api.openPrePage();
        // Empty and null modifiers are dropped, which leaves LCONTROL|LSHIFT+N.
        manager.setNextPageKey(Arrays.asList("LCONTROL", "", null, "LSHIFT"), "N");
        api.openNextPage();
        // Setting a key without paging sends nothing, so only two hotkeys are logged.
        manager.setNextPageKey(List.of("LCONTROL"), "RIGHT");
        assertEquals(List.of("hotkey LCONTROL+LEFT", "hotkey LCONTROL|LSHIFT+N"), RemotePc.inputs());
    }

    @Test
    public void multiFingerGesturesBecomeHotkeysOnWindows() {
        // The seven gestures below produce six hotkeys, so one of them sends nothing on this
        // version.
        manager.setSystemVersion(11);
        connect();
        manager.threeFingersLeft();
        manager.threeFingersUp();
        manager.threeFingersDown();
        manager.threeFingersClick();
        manager.fourFingersRight();
        manager.fourFingersUp();
        manager.fourFingersClick();
        assertEquals(List.of("hotkey LALT|LSHIFT+TAB", "hotkey LWIN+TAB", "hotkey LWIN+D", "hotkey LWIN+S",
                "hotkey LCONTROL|LWIN+RIGHT", "hotkey LWIN+N"), RemotePc.inputs());
    }

    @Test
    public void otherHostsGetTheNativeGestures() {
        manager.setPlatform("Mac");
        connect();
        manager.threeFingersLeft();
        // On Mac the three-finger click sends nothing, while the swipes and the pinch keep their
        // native names.
        manager.threeFingersClick();
        manager.fourFingersPinch();
        manager.fourFingersUp();
        assertEquals(List.of("threeFingers left", "fourFingers pinch", "fourFingers up"), RemotePc.inputs());
    }

    /** A four-finger swipe on the desktop itself sends the four-finger gesture. */
    @Test
    public void aFourFingerSwipeOnTheDesktopSendsTheFourFingerGesture() {
        GlSurfaceMaskLayer layer = openScreen(640, 360).layer;
        // x,y pairs for four fingers on y = 100, each 100 px apart.
        float[] fingers = {100, 100, 200, 100, 300, 100, 400, 100};
        // The first finger goes down, then pointer downs add fingers 2, 3 and 4 (n = 4, 6, 8
        // floats).
        layer.onTouchEvent(touch(ACTION_DOWN, Arrays.copyOf(fingers, 2)));
        for (int n = 4; n <= 8; n += 2) {
            layer.onTouchEvent(touch(ACTION_POINTER_DOWN, Arrays.copyOf(fingers, n)));
        }
        // Every x moves 100 px left, so the single move event is a four-finger swipe to the left.
        for (int i = 0; i < 8; i += 2) {
            fingers[i] -= 100;
        }
        layer.onTouchEvent(touch(ACTION_MOVE, fingers));
        assertEquals(List.of("fourFingers left"), RemotePc.inputs());
    }

    @Test
    public void theTouchPadMovesTheCursorAndClicks() {
        // The PC screen is 1280x720, twice the 640x360 view in each dimension.
        RemotePc.setScreen(1280, 720);
        GlSurfaceMaskLayer layer = openScreen(640, 360).layer;
        layer.switchTouchMode(GlSurfaceMaskLayer.MODE_MOUSE);
        TouchView pad = new TouchView(context);
        // what the desktop screen's touch-pad panel does: each pad gesture goes to the layer
        pad.setTouchViewListener((ITouchViewListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ITouchViewListener.class},
                (proxy, method, args) -> {
                    // Each listener call goes to the layer method with the same name and parameter
                    // types, except that onDoubleFingerUp is renamed. getMethod throws when the
                    // layer has no such method.
                    String name = method.getName().equals("onDoubleFingerUp") ? "onMultiFingerUp" : method.getName();
                    Object result = GlSurfaceMaskLayer.class.getMethod(name, method.getParameterTypes()).invoke(layer, args);
                    // Void methods give the proxy null, and other methods pass the layer's result
                    // back.
                    return method.getReturnType() == void.class ? null : result;
                }));
        pad.layout(0, 0, 400, 300);
        // 700,380 equals the screen centre 640,360 plus the 30,10 drag doubled. The later tap
        // clicks where the cursor is, not at 50,50.
        pad.onTouchEvent(touch(ACTION_DOWN, 100, 100));
        pad.onTouchEvent(touch(ACTION_MOVE, 130, 110));
        pad.onTouchEvent(touch(ACTION_UP, 130, 110));
        pad.onTouchEvent(touch(ACTION_DOWN, 50, 50));
        pad.onTouchEvent(touch(ACTION_UP, 50, 50));
        assertEquals(List.of("move 700 380", "LBDown 700 380", "LBUp 700 380"), RemotePc.inputs());
    }
}
