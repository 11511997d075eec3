// Stand-in for the remote PC that the vendor's native remote-control engine talks to. The engine
// (libplugin_interface, libremote_desktop, ...) is not rebuilt: its natives are Robolectric shadows
// (Shadow*.java beside this file) that act on this one model of a PC. It has a screen of a set size,
// a disk (a folder on this machine, from the system property "remotepc.disk"), and keeps every input
// it is sent, in order, so a run can read it back. For the desktop it also has screens with their
// display modes, the settings the phone sent (codec, quality, fps, size limit), the video stream it
// sends (fps, bandwidth and latency are counted from the frames actually sent), a black-screen
// (privacy) state, a clipboard and the files being dragged on it.
package com.brivatia.sunlogin.engine;

import android.os.SystemClock;

import com.brivatia.sunlogin.plugin.JavaPlugin;
import com.brivatia.sunlogin.plugin.remotedesktop.RemoteDesktopJni;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public final class RemotePc {

    private static boolean windowsHost = true;
    private static final List<String> INPUT = Collections.synchronizedList(new ArrayList<>());
    private static File disk;
    private static final List<JavaPlugin> CONNECTED = Collections.synchronizedList(new ArrayList<>());

    private RemotePc() {
    }

    /** Back to a fresh PC: 1920x1080 Windows host, no input, the disk folder from the property. */
    public static synchronized void reset() {
        windowsHost = true;
        resetDesktop();
        INPUT.clear();
        CONNECTED.clear();
        disk = null;
    }

    static void connected(JavaPlugin plugin) {
        CONNECTED.add(plugin);
    }

    static boolean disconnected(JavaPlugin plugin) {
        return CONNECTED.remove(plugin);
    }

    /** The PC ends every connection from its side: each plugin gets connector event 4. */
    public static void hangUp() {
        List<JavaPlugin> plugins;
        synchronized (CONNECTED) {
            plugins = new ArrayList<>(CONNECTED);
            CONNECTED.clear();
        }
        for (JavaPlugin plugin : plugins) {
            plugin.jniCallOnConnectorOnEvent(4, 0);
        }
    }

    /** The shown screen gets this size, which is also its largest display mode. */
    public static synchronized void setScreen(int width, int height) {
        SCREENS.set(screenIndex, new int[]{width, height, width, height});
    }

    public static synchronized int screenWidth() {
        return SCREENS.get(screenIndex)[0];
    }

    public static synchronized int screenHeight() {
        return SCREENS.get(screenIndex)[1];
    }

    public static void setWindowsHost(boolean windows) {
        windowsHost = windows;
    }

    public static boolean isWindowsHost() {
        return windowsHost;
    }

    /** Keeps one input the PC received, as "name arg1 arg2 ...". */
    public static void input(String name, Object... args) {
        StringBuilder line = new StringBuilder(name);
        for (Object arg : args) {
            line.append(' ').append(arg);
        }
        INPUT.add(line.toString());
        lastInputAt = SystemClock.uptimeMillis();
    }

    /** The inputs received so far, oldest first. */
    public static List<String> inputs() {
        synchronized (INPUT) {
            return new ArrayList<>(INPUT);
        }
    }

    /** The folder that stands for the PC's disk: system property "remotepc.disk", else a temp dir. */
    public static synchronized File disk() {
        if (disk == null) {
            String path = System.getProperty("remotepc.disk");
            try {
                disk = path != null ? new File(path) : Files.createTempDirectory("remotepc").toFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            disk.mkdirs();
        }
        return disk;
    }


    private static final List<String> PEER_INBOX = Collections.synchronizedList(new ArrayList<>());
    private static volatile File sound;
    private static volatile boolean soundCaptured;
    private static volatile int linkSpeed;

    static boolean isConnected(JavaPlugin plugin) {
        return CONNECTED.contains(plugin);
    }

    /** The shadows of the given type of the plugins connected now. */
    static <T> List<T> connectedShadows(Class<T> shadowType) {
        List<T> found = new ArrayList<>();
        synchronized (CONNECTED) {
            for (JavaPlugin plugin : CONNECTED) {
                Object shadow = org.robolectric.shadow.api.Shadow.extract(plugin);
                if (shadowType.isInstance(shadow)) {
                    found.add(shadowType.cast(shadow));
                }
            }
        }
        return found;
    }

    /** The disk's file at a remote path ("/" is the disk, "/" or "\\" part names); null outside it. */
    static File remoteFile(String path) {
        try {
            File root = disk().getCanonicalFile();
            File file = new File(root, path == null ? "" : path.replace('\\', '/')).getCanonicalFile();
            return file.toPath().startsWith(root.toPath()) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The remote path of a file on the disk: "/" and the names below the disk. */
    static String remotePath(File file) {
        try {
            String relative = disk().getCanonicalFile().toPath()
                    .relativize(file.getCanonicalFile().toPath()).toString();
            return "/" + relative.replace(File.separatorChar, '/');
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A data channel connected: the PC-side peer starts a new conversation. */
    static void peerConnected() {
        PEER_INBOX.clear();
    }

    static void peerReceive(String data) {
        PEER_INBOX.add(data);
    }

    /** What the PC-side peer received on the data channel since it connected, oldest first. */
    public static List<String> peerReceived() {
        synchronized (PEER_INBOX) {
            return new ArrayList<>(PEER_INBOX);
        }
    }

    /** The PC-side peer sends data: every connected data channel receives it. */
    public static void peerSend(String data) {
        for (ShadowDataTransferJni channel : connectedShadows(ShadowDataTransferJni.class)) {
            channel.peerSent(data);
        }
    }

    /** The PC sends a file of its disk to each connected file-transfer plugin; the ids they gave. */
    public static List<Integer> sendFile(String remotePath) {
        List<Integer> ids = new ArrayList<>();
        for (ShadowFileTransferJni plugin : connectedShadows(ShadowFileTransferJni.class)) {
            ids.add(plugin.receive(remoteFile(remotePath)));
        }
        return ids;
    }

    /** The PC plays this WAV file of its disk (null: silence), heard on the phone in a sound chat. */
    public static void playSound(String remotePath) {
        sound = remotePath == null ? null : remoteFile(remotePath);
    }

    static File sound() {
        return sound;
    }

    /**
     * A sound plugin starts (true) or stops (false) capturing the phone's sound for the PC: only
     * while connected, and stopping only what runs. True when the state changed.
     */
    static boolean soundCapture(JavaPlugin plugin, boolean start) {
        if (!isConnected(plugin) || (!start && !soundCaptured)) {
            return false;
        }
        soundCaptured = start;
        return true;
    }

    /** True while a sound plugin captures the phone's sound for the PC. */
    public static boolean isSoundCaptured() {
        return soundCaptured;
    }

    /** Bytes a second that file transfers move between the phone and the PC; 0: no limit. */
    public static void setLinkSpeed(int bytesPerSecond) {
        linkSpeed = bytesPerSecond;
    }

    static int linkSpeed() {
        return linkSpeed;
    }

    /**
     * Lets the engine's threads and the main looper run, in steps of 100 ms of the main clock,
     * until done holds (at most 10 s); returns done's last answer.
     */
    public static boolean runUntil(java.util.function.BooleanSupplier done) {
        for (int step = 0; step < 1000 && !done.getAsBoolean(); step++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
                    .idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return done.getAsBoolean();
    }


    /** Standard display modes; a screen offers those that fit its largest mode, and that one. */
    private static final int[][] MODES = {{800, 600}, {1024, 768}, {1280, 720}, {1280, 1024},
            {1366, 768}, {1600, 900}, {1920, 1080}, {2560, 1440}, {3840, 2160}};
    /** Per screen: current width, height, largest width, height. */
    private static final List<int[]> SCREENS = new ArrayList<>();
    private static int screenIndex;
    private static final Map<String, String> SETTINGS = new HashMap<>();
    private static int fps;
    private static int limitWidth;
    private static int limitHeight;
    private static final List<long[]> FRAMES = new ArrayList<>();
    private static long lastInputAt;
    private static long latency;
    private static boolean diagnosing;
    private static boolean blackScreen;
    private static String clipboard;
    private static final List<String> DRAGGED = new ArrayList<>();

    private static synchronized void resetDesktop() {
        SCREENS.clear();
        SCREENS.add(new int[]{1920, 1080, 1920, 1080});
        screenIndex = 0;
        SETTINGS.clear();
        fps = 30;
        limitWidth = 0;
        limitHeight = 0;
        FRAMES.clear();
        lastInputAt = -1;
        latency = -1;
        diagnosing = false;
        blackScreen = false;
        clipboard = null;
        DRAGGED.clear();
    }

    static {
        resetDesktop();
    }

    /** Plugs in one more monitor of this size. */
    public static synchronized void addScreen(int width, int height) {
        SCREENS.add(new int[]{width, height, width, height});
    }

    public static synchronized int screenCount() {
        return SCREENS.size();
    }

    public static synchronized int screenIndex() {
        return screenIndex;
    }

    /** Screen {@code index}: {width, height, largest width, largest height}, or null. */
    static synchronized int[] screen(int index) {
        return index >= 0 && index < SCREENS.size() ? SCREENS.get(index).clone() : null;
    }

    static synchronized boolean switchScreen(int index) {
        if (index < 0 || index >= SCREENS.size()) {
            return false;
        }
        screenIndex = index;
        return true;
    }

    /** The display modes of screen {@code index}, {width, height} each, smallest first. */
    static synchronized List<int[]> modes(int index) {
        List<int[]> modes = new ArrayList<>();
        int[] screen = SCREENS.get(index);
        for (int[] mode : MODES) {
            if (mode[0] <= screen[2] && mode[1] <= screen[3]
                    && (mode[0] != screen[2] || mode[1] != screen[3])) {
                modes.add(mode);
            }
        }
        modes.add(new int[]{screen[2], screen[3]});
        return modes;
    }

    /** Sets screen {@code index} to one of its display modes; false for any other size. */
    static synchronized boolean changeDisplay(int index, int width, int height) {
        if (index < 0 || index >= SCREENS.size()) {
            return false;
        }
        for (int[] mode : modes(index)) {
            if (mode[0] == width && mode[1] == height) {
                SCREENS.get(index)[0] = width;
                SCREENS.get(index)[1] = height;
                return true;
            }
        }
        return false;
    }

    /** A setting the phone sent (codec, compression, crf, control mode, ...), or null. */
    public static synchronized String setting(String name) {
        return SETTINGS.get(name);
    }

    static synchronized void set(String name, Object value) {
        SETTINGS.put(name, String.valueOf(value));
    }

    static synchronized void setFps(int value) {
        fps = value > 0 ? value : 30;
        set("fps", fps);
    }

    static synchronized int sendRate() {
        return fps;
    }

    /** Frames are sent no larger than this (0 = the screen's own size). */
    static synchronized void limit(int width, int height) {
        limitWidth = width;
        limitHeight = height;
    }

    /** Size of the frames sent: the shown screen, scaled down to fit the limit, even sizes. */
    public static synchronized int[] frameSize() {
        int w = screenWidth();
        int h = screenHeight();
        if (limitWidth > 0 && limitHeight > 0 && (w > limitWidth || h > limitHeight)) {
            double scale = Math.min((double) limitWidth / w, (double) limitHeight / h);
            w = (int) (w * scale);
            h = (int) (h * scale);
        }
        return new int[]{w & ~1, h & ~1};
    }

    /** One frame of {@code bytes} went out now; a pending input's latency is measured by it. */
    static synchronized void frameSent(int bytes) {
        long now = SystemClock.uptimeMillis();
        FRAMES.add(new long[]{now, bytes});
        if (lastInputAt >= 0 && diagnosing) {
            latency = now - lastInputAt;
        }
        lastInputAt = -1;
    }

    /** Frames sent in the last second. */
    public static synchronized int fps() {
        return lastSecond().size();
    }

    /** KB sent in the last second. */
    public static synchronized int bandwidth() {
        return (int) (lastSecond().stream().mapToLong(f -> f[1]).sum() / 1024);
    }

    private static List<long[]> lastSecond() {
        long from = SystemClock.uptimeMillis() - 1000;
        List<long[]> frames = new ArrayList<>();
        for (long[] frame : FRAMES) {
            if (frame[0] > from) {
                frames.add(frame);
            }
        }
        return frames;
    }

    static synchronized int totalFrames() {
        return FRAMES.size();
    }

    /** Diagnosis measures the time from an input to the next frame; starting it clears the last. */
    static synchronized void diagnose(boolean on) {
        if (on) {
            latency = -1;
        }
        diagnosing = on;
    }

    static synchronized void clearLatency() {
        latency = -1;
    }

    static synchronized int latency() {
        return (int) Math.max(latency, 0);
    }

    static synchronized boolean latencyAvailable() {
        return diagnosing && latency >= 0;
    }

    static synchronized void setBlackScreen(boolean on) {
        blackScreen = on;
    }

    public static synchronized boolean isBlackScreen() {
        return blackScreen;
    }

    /** Only Windows hosts can blank their monitor (privacy mode). */
    static boolean supportsBlackScreen() {
        return windowsHost;
    }

    static synchronized void clipboardSet(String text) {
        clipboard = text;
    }

    public static synchronized String clipboard() {
        return clipboard;
    }

    /** Someone copies text on the PC: every connected desktop gets it (jniCallSetClipboardData). */
    public static void copy(String text) {
        clipboardSet(text);
        for (JavaPlugin plugin : new ArrayList<>(CONNECTED)) {
            if (plugin instanceof RemoteDesktopJni) {
                ReflectionHelpers.callInstanceMethod(plugin, "jniCallSetClipboardData",
                        ClassParameter.from(int.class, 0), ClassParameter.from(String.class, text));
            }
        }
    }

    /** Files being dragged on the PC (the drag-file query reports them). */
    public static synchronized void drag(String... paths) {
        DRAGGED.clear();
        DRAGGED.addAll(List.of(paths));
    }

    static synchronized List<String> dragged() {
        return new ArrayList<>(DRAGGED);
    }
}
