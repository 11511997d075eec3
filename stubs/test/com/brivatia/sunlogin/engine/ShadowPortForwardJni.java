// Stand-in for the vendor engine's libportforward (the native half of PortForwardJni): forwards a
// port of the phone to a TCP service as the remote PC reaches it. nativeNewChannel("host:port"),
// host and port seen from the PC (this machine plays the PC), opens a listening port on the
// phone's loopback and returns it as "address:port", the channel's description; each connection to
// it is relayed both ways to the PC's service. Channels need a connection; deleting a channel, or
// disconnecting, closes it and its connections.
package com.brivatia.sunlogin.engine;

import com.brivatia.sunlogin.plugin.portforward.PortForwardJni;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(PortForwardJni.class)
public class ShadowPortForwardJni extends ShadowJavaPlugin {

    @RealObject
    private PortForwardJni realForward;

    /** Open channels by description: the listening socket first, then its relayed sockets. */
    private final Map<String, List<Closeable>> channels = new ConcurrentHashMap<>();
    private final Map<String, Thread> acceptors = new ConcurrentHashMap<>();

    @Implementation
    protected int nativeCreateCxxObject() {
        return System.identityHashCode(realForward);
    }

    @Implementation
    protected String nativeNewChannel(String channelInfo) {
        int colon = channelInfo == null ? -1 : channelInfo.lastIndexOf(':');
        if (!RemotePc.isConnected(realForward) || colon <= 0) {
            return null;
        }
        String host = channelInfo.substring(0, colon);
        int port;
        ServerSocket server;
        try {
            port = Integer.parseInt(channelInfo.substring(colon + 1));
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (NumberFormatException | IOException e) {
            return null;
        }
        String desc = server.getInetAddress().getHostAddress() + ":" + server.getLocalPort();
        List<Closeable> open = new CopyOnWriteArrayList<>();
        open.add(server);
        channels.put(desc, open);
        acceptors.put(desc, daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket phone = server.accept();
                    open.add(phone);
                    Socket pc = new Socket(host, port);
                    open.add(pc);
                    daemon(() -> pump(phone, pc));
                    daemon(() -> pump(pc, phone));
                } catch (IOException e) {
                    // The channel was closed, or the PC's service refused: that connection ends.
                }
            }
        }));
        return desc;
    }

    @Implementation
    protected void nativeDeleteChannel(String desc) {
        List<Closeable> open = desc == null ? null : channels.remove(desc);
        if (open != null) {
            for (Closeable closeable : open) {
                close(closeable);
            }
            try {
                // The port stops listening only once its accepting thread has let go of it.
                acceptors.remove(desc).join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Implementation
    protected boolean nativeDeleteAllChannel() {
        for (String desc : channels.keySet()) {
            nativeDeleteChannel(desc);
        }
        return true;
    }

    @Override
    @Implementation
    protected int nativeDisconnectPlugin() {
        nativeDeleteAllChannel();
        return super.nativeDisconnectPlugin();
    }

    /** Copies one direction; at its end the other side's output is shut, on an error both close. */
    private static void pump(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            close(from);
            close(to);
        }
    }

    private static Thread daemon(Runnable task) {
        Thread thread = new Thread(task, "engine-portforward");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static void close(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            // Already closed.
        }
    }
}
