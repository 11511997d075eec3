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
}
