/*
 * Checks end to end that a forwarded port reaches a service on the PC. A loopback server echoes
 * one line in upper case. The plugin is connected, and a channel to that server's port gives a
 * local host:port. A line sent there must come back changed, and after the channel is deleted the
 * port must refuse connections.
 */
package com.brivatia.sunlogin.plugin.portforward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivatia.sunlogin.bean.PluginParam;
import com.brivatia.sunlogin.engine.RemotePc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortForwardJniTest {

    @Before
    public void freshPc() {
        RemotePc.reset();
    }

    @Test
    public void aForwardedPortReachesTheServiceOnThePc() throws Exception {
        // Port 0 picks a free port; the server listens on loopback with a backlog of 5.
        try (ServerSocket service = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // Serves exactly one connection: it reads one line and writes it back in upper case.
            Thread pcService = new Thread(() -> {
                try (Socket client = service.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    new PrintWriter(client.getOutputStream(), true).println(in.readLine().toUpperCase());
                } catch (IOException e) {
                    // The test fails on its own read.
                }
            });
            pcService.start();
            PortForwardJni forward = PortForwardJni.getInstance();
            PluginParam param = new PluginParam();
            param.setAddress("pc.example");
            param.setSession("forward");
            assertTrue(forward.connectPlugin(param));
            shadowOf(Looper.getMainLooper()).idle();

            // The target is given as "localhost:<port>"; the result is the local "host:port" to
            // connect to.
            String channel = forward.newChannel("localhost:" + service.getLocalPort());
            // Splitting at the last colon keeps a host that itself contains colons whole.
            String host = channel.substring(0, channel.lastIndexOf(':'));
            int port = Integer.parseInt(channel.substring(channel.lastIndexOf(':') + 1));
            try (Socket phone = new Socket(host, port)) {
                new PrintWriter(phone.getOutputStream(), true).println("ping");
                BufferedReader in = new BufferedReader(new InputStreamReader(phone.getInputStream()));
                assertEquals("PING", in.readLine());
            }
            forward.deleteChannel(channel);
            // Once the channel is deleted, nothing listens on its port, so connecting fails.
            assertThrows(IOException.class, () -> new Socket(host, port).close());
            forward.CancelPlugin();
            // The wait is bounded, so a service thread that never got a connection cannot block
            // the test.
            pcService.join(1000);
        }
    }
}
