/*
 * Runs one data-transfer session through RemoteDataTransferApi against RemotePc. The session
 * connects with a Bundle of app id, key, address and session, sends a JSON string to the peer,
 * receives one back, then cancels. The connect state and received data are checked only after the
 * main looper idles, while sent data is checked at once. The listeners are unregistered at the
 * end.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol.datatransfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.brivatia.sunlogin.engine.RemotePc;
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteDataReceiveCallback;
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteDataTransferConnectCallback;
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteConnectState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteDataTransferTest {

    @Before
    public void freshPc() {
        // RemotePc is used through static calls, and reset clears whatever earlier tests left in
        // it.
        RemotePc.reset();
    }

    @Test
    public void connectSendAndReceive() {
        RemoteDataTransferApi api = RemoteDataTransferApi.getApi();
        List<RemoteConnectState> states = new ArrayList<>();
        List<String> received = new ArrayList<>();
        RemoteDataTransferConnectCallback connect = (state, code) -> states.add(state);
        RemoteDataReceiveCallback receive = received::add;
        api.registerDataTransferConnectListener(connect);
        api.registerDataReceiveListener(receive);
        Bundle bundle = new Bundle();
        bundle.putString("appID", "app");
        bundle.putString("appkey", "key");
        bundle.putString("address", "pc.example");
        bundle.putString("session", "data");
        api.connectDataTransferPlugin(bundle);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(RemoteConnectState.CONNECTED), states);

        // sendData reaches the peer with no looper idle in between.
        api.sendData("{\"event\":\"5002\"}");
        assertEquals(List.of("{\"event\":\"5002\"}"), RemotePc.peerReceived());
        RemotePc.peerSend("{\"event\":\"2001\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("{\"event\":\"2001\"}"), received);

        // After cancelDataTransferPlugin a send no longer reaches the peer, so the count stays at
        // 1.
        api.cancelDataTransferPlugin();
        api.sendData("late");
        assertEquals(1, RemotePc.peerReceived().size());
        api.unRegisterDataReceiveListener(receive);
        api.unRegisterDataTransferConnectListener(connect);
    }
}
