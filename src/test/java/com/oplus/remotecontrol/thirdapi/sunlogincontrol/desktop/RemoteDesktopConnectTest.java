/*
 * A single Robolectric test of the RemoteDesktopApi connection lifecycle, without DesktopSession.
 * Connecting with app id, key, address and session reports CONNECTED then DESKTOP_CONNECTED to the
 * connection listener. A hang-up from RemotePc then adds DISCONNECTED and leaves the desktop
 * plugin not connected.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.brivatia.sunlogin.engine.RemotePc;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteDesktopConnectTest {

    @Before
    public void freshPc() {
        RemotePc.reset();
    }

    @Test
    public void connectThenDisconnectReachesTheCallback() {
        RemoteDesktopApi api = RemoteDesktopApi.getApi();
        List<RemoteConnectState> states = new ArrayList<>();
        // The error argument is dropped; only the order of states is checked.
        api.registerConnectionListener((state, error) -> states.add(state));
        Bundle bundle = new Bundle();
        bundle.putString("appID", "app");
        bundle.putString("appkey", "key");
        bundle.putString("address", "pc.example");
        bundle.putString("session", "s1");
        api.connectDesktop(bundle);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(RemoteConnectState.CONNECTED, RemoteConnectState.DESKTOP_CONNECTED), states);

        RemotePc.hangUp();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 holds only if exactly the two states asserted above came first.
        assertEquals(RemoteConnectState.DISCONNECTED, states.get(2));
        assertFalse(api.getDesktopPluginManager().getDesktopPlugin().isConnected());
    }
}
