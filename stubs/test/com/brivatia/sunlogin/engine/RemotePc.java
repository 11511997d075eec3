// Stand-in for the remote PC that the vendor's native remote-control engine talks to. The engine
// (libplugin_interface, libremote_desktop, ...) is not rebuilt: its natives are Robolectric shadows
// (Shadow*.java beside this file) that act on this one model of a PC. It has a screen of a set size,
// a disk (a folder on this machine, from the system property "remotepc.disk"), and keeps every input
// it is sent, in order, so a run can read it back.
package com.brivatia.sunlogin.engine;

import com.brivatia.sunlogin.plugin.JavaPlugin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RemotePc {

    private static int screenWidth = 1920;
    private static int screenHeight = 1080;
    private static boolean windowsHost = true;
    private static final List<String> INPUT = Collections.synchronizedList(new ArrayList<>());
    private static File disk;
    private static final List<JavaPlugin> CONNECTED = Collections.synchronizedList(new ArrayList<>());

    private RemotePc() {
    }

    /** Back to a fresh PC: 1920x1080 Windows host, no input, the disk folder from the property. */
    public static synchronized void reset() {
        screenWidth = 1920;
        screenHeight = 1080;
        windowsHost = true;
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

    public static synchronized void setScreen(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public static int screenWidth() {
        return screenWidth;
    }

    public static int screenHeight() {
        return screenHeight;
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

    // ---- Non-desktop plugins: the data-channel peer, files the PC sends, the PC's sound ----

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

    static void soundCaptured(boolean captured) {
        soundCaptured = captured;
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
}
