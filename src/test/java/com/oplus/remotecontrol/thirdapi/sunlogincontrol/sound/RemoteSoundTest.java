/*
 * Robolectric tests of remote sound. RemoteSoundApi connects, captures, stops and disconnects,
 * with states reported through RemoteSoundConnectCallback. SoundPluginManager plays a WAV from
 * RemotePc into the phone's AudioTrack, and ShadowAudioTrack captures every byte written. The
 * second test undoes its manager and RemotePc settings in finally, so a failed assertion leaves
 * them as they were.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol.sound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.brivatia.sunlogin.bean.PluginParam;
import com.brivatia.sunlogin.engine.RemotePc;
import com.brivatia.sunlogin.manager.SoundPluginManager;
import com.brivatia.sunlogin.manager.util.AudioTrackUtils;
import com.brivatia.sunlogin.plugin.remotesoundchat.RemoteSoundChatJni;
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteSoundConnectCallback;
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteConnectState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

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
        // The states are read after idling the main looper, so callbacks queued there have run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(RemoteConnectState.CONNECTED), states);

        assertTrue(api.startCapture());
        assertTrue(RemotePc.isSoundCaptured());
        assertTrue(api.stopCapture());
        assertFalse(RemotePc.isSoundCaptured());

        assertTrue(api.disconnectSound());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RemoteConnectState.DISCONNECTED, states.get(1));
        // Once disconnected, startCapture returns false.
        assertFalse(api.startCapture());
        api.unRegisterSoundConnectionListener(callback);
        api.removeConnectorListener();
    }

    @Test
    public void theFirstSoundPluginPlaysThePcSoundOnThePhone() throws Exception {
        byte[] pcm = new byte[1600];
        for (int i = 0; i < pcm.length; i++) {
            // i * 7 wraps when cast to byte, giving varied samples, so a dropped or reordered byte
            // fails the array check.
            pcm[i] = (byte) (i * 7);
        }
        ByteBuffer wav = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        // A 44-byte little-endian RIFF header: chunk size 36 plus the data, PCM format 1, one
        // channel, 8000 Hz, byte rate 8000 * 2 = 16000, block align 2, 16 bits per sample, then
        // the data size and the samples.
        wav.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.length).put(pcm);
        Files.write(new File(RemotePc.disk(), "chime.wav").toPath(), wav.array());
        // The path is relative to RemotePc.disk(), where the file was just written.
        RemotePc.playSound("/chime.wav");
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        ShadowAudioTrack.OnAudioDataWrittenListener listener =
                (track, data, format) -> played.writeBytes(data);
        ShadowAudioTrack.addAudioDataListener(listener);
        SoundPluginManager manager = SoundPluginManager.getInstance(true);
        // With setVideoTwo(false) and the index reset, connectPlugin here creates a
        // RemoteSoundChatJni, as checked below.
        manager.setVideoTwo(false);
        manager.resetSoundIndex();
        try {
            PluginParam param = new PluginParam();
            param.setAddress("pc.example");
            assertTrue(manager.connectPlugin(param));
            assertTrue(manager.getSoundPlugin(false) instanceof RemoteSoundChatJni);
            // The bytes written to AudioTrack equal the PCM part alone, with no idle in between:
            // connecting plays the whole sound at once and the header is not played.
            assertArrayEquals(pcm, played.toByteArray());
            assertTrue(manager.cancelPlugin());
            played.reset();
            // After cancelPlugin a frame pushed through AudioTrackUtils writes nothing to
            // AudioTrack.
            AudioTrackUtils.getInstance().decodeFrame(8000, pcm);
            assertEquals(0, played.size());
        } finally {
            ShadowAudioTrack.removeAudioDataListener(listener);
            // Clearing the sound and setting setVideoTwo back to true undo this test's changes.
            RemotePc.playSound(null);
            manager.setVideoTwo(true);
            manager.removeCurrentSoundPlugin();
        }
    }
}
