package com.oplus.remotecontrol.thirdapi.sunlogincontrol.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.brivatia.sunlogin.engine.RemotePc;
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteSoundConnectCallback;
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteConnectState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteSoundTest {

    @Before
    public void freshPc() {
        RemotePc.reset();
    }

    @Test
    public void connectCaptureStopAndDisconnect() {
        RemoteSoundApi api = RemoteSoundApi.getApi();
        List<RemoteConnectState> states = new ArrayList<>();
        RemoteSoundConnectCallback callback = (state, code) -> states.add(state);
        api.registerSoundConnectionListener(callback);
        Bundle bundle = new Bundle();
        bundle.putString("address", "pc.example");
        bundle.putString("session", "sound");
        assertTrue(api.connectSound(bundle));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(RemoteConnectState.CONNECTED), states);

        assertTrue(api.startCapture());
        assertTrue(RemotePc.isSoundCaptured());
        assertTrue(api.stopCapture());
        assertFalse(RemotePc.isSoundCaptured());

        assertTrue(api.disconnectSound());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RemoteConnectState.DISCONNECTED, states.get(1));
        assertFalse(api.startCapture());
        api.unRegisterSoundConnectionListener(callback);
        api.removeConnectorListener();
    }
}
