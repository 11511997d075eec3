// Stand-in for the vendor engine's libsoundchat (the native half of RemoteSoundChatJni): sound chat
// with the remote PC. Once connected, the PC's sound (the WAV file of its disk set by
// RemotePc.playSound) is played on the phone through the engine's Java callbacks
// (jniCallUseAudioTrack, jniCallInitAudioTrack, jniCallStartPlayOut, jniCallDecodeFrame in 20 ms
// frames; jniCallStopPlayOut on disconnect). Capture (the phone's sound, sent to the PC) runs only
// over a connection; RemotePc.isSoundCaptured() shows it.
package com.brivatia.sunlogin.engine;

import com.brivatia.sunlogin.plugin.remotesoundchat.RemoteSoundChatJni;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(RemoteSoundChatJni.class)
public class ShadowRemoteSoundChatJni extends ShadowJavaPlugin {

    @RealObject
    private RemoteSoundChatJni realSound;

    private boolean playing;

    @Implementation
    protected int nativeCreateCxxObject() {
        return System.identityHashCode(realSound);
    }

    @Override
    @Implementation
    protected int nativeConnectPlugin(String address, String session, String remoteIp,
            String p2pService, String p2pSid, boolean allowKcp) {
        int result = super.nativeConnectPlugin(address, session, remoteIp, p2pService, p2pSid, allowKcp);
        File sound = RemotePc.sound();
        if (result == 0 && sound != null && realSound.jniCallUseAudioTrack()) {
            play(sound);
        }
        return result;
    }

    @Override
    @Implementation
    protected int nativeDisconnectPlugin() {
        RemotePc.soundCapture(realSound, false);
        if (playing) {
            playing = false;
            realSound.jniCallStopPlayOut();
        }
        return super.nativeDisconnectPlugin();
    }

    @Implementation
    protected boolean nativeStartCaptureRemoteSound() {
        return RemotePc.soundCapture(realSound, true);
    }

    @Implementation
    protected boolean nativeStopCaptureRemoteSound() {
        return RemotePc.soundCapture(realSound, false);
    }

    /** Streams a PCM WAV file: format from its "fmt " chunk, samples from its "data" chunk. */
    private void play(File wav) {
        ByteBuffer bytes;
        try {
            bytes = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        } catch (IOException e) {
            return;
        }
        int channels = 0;
        int rate = 0;
        int bits = 0;
        int pos = 12;
        while (pos + 8 <= bytes.limit()) {
            String id = new String(bytes.array(), pos, 4, StandardCharsets.US_ASCII);
            int size = bytes.getInt(pos + 4);
            int body = pos + 8;
            if (id.equals("fmt ")) {
                channels = bytes.getShort(body + 2);
                rate = bytes.getInt(body + 4);
                bits = bytes.getShort(body + 14);
            } else if (id.equals("data") && rate > 0) {
                realSound.jniCallInitAudioTrack(bits, channels, rate);
                realSound.jniCallStartPlayOut();
                playing = true;
                int frame = Math.max(rate / 50 * channels * bits / 8, 1);
                int end = Math.min(body + size, bytes.limit());
                for (int at = body; at < end; at += frame) {
                    byte[] pcm = Arrays.copyOfRange(bytes.array(), at, Math.min(at + frame, end));
                    realSound.jniCallDecodeFrame(rate, pcm);
                }
                return;
            }
            pos = body + size + (size & 1);
        }
    }
}
