package com.brivatia.sunlogin.manager.util;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

/**
 * Plays the PCM audio of the remote PC (RemoteSoundChatJni's jniCall* callbacks): init with the
 * stream format, then start, write frames with decodeFrame, and stop or pause.
 */
public final class AudioTrackUtils {
    private static final String TAG = "AudioTrackUtils";
    private static volatile AudioTrackUtils instance;

    private AudioTrack audioTrack;
    private int sampleRate;

    private AudioTrackUtils() {
    }

    public static AudioTrackUtils getInstance() {
        if (instance == null) {
            synchronized (AudioTrackUtils.class) {
                if (instance == null) {
                    instance = new AudioTrackUtils();
                }
            }
        }
        return instance;
    }

    private static int channelMask(int channels) {
        return channels >= 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
    }

    private static int encoding(int bits) {
        return bits == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
    }

    /** Builds a streaming track for the format (bits per sample 8 or 16, channels 1 or 2). */
    public synchronized void initAudioTrack(int bits, int channels, int sampleRate) {
        release();
        this.sampleRate = sampleRate;
        int minBuffer = AudioTrack.getMinBufferSize(sampleRate, channelMask(channels), encoding(bits));
        if (minBuffer <= 0) {
            minBuffer = sampleRate * Math.max(channels, 1) * Math.max(bits / 8, 1) / 10;
        }
        try {
            audioTrack = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                    .setAudioFormat(new AudioFormat.Builder().setSampleRate(sampleRate)
                            .setChannelMask(channelMask(channels)).setEncoding(encoding(bits)).build())
                    .setBufferSizeInBytes(minBuffer * 2)
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build();
        } catch (RuntimeException e) {
            Log.w(TAG, "initAudioTrack failed: " + e.getMessage());
            audioTrack = null;
        }
    }

    public synchronized void startPlay() {
        if (audioTrack != null && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.play();
        }
    }

    public synchronized void pausePlay() {
        if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.pause();
        }
    }

    /** Stops playing and frees the track; initAudioTrack is needed before playing again. */
    public synchronized void stopPlay() {
        if (audioTrack != null && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
            audioTrack.stop();
        }
        release();
    }

    /** Asked by the engine before it plays: this side always plays through AudioTrack. */
    public boolean useAudioTrack() {
        return true;
    }

    /** Writes one PCM frame; frames of another sample rate than the track's are dropped. */
    public synchronized void decodeFrame(int sampleRate, byte[] pcm) {
        if (audioTrack == null || pcm == null || pcm.length == 0) {
            return;
        }
        if (sampleRate != 0 && this.sampleRate != 0 && sampleRate != this.sampleRate) {
            Log.w(TAG, "dropped frame of rate " + sampleRate + ", track rate " + this.sampleRate);
            return;
        }
        audioTrack.write(pcm, 0, pcm.length);
    }

    /** AudioTrack's minimum buffer for the stream, or length when the platform gives none. */
    public int getMiniBuffer(int sampleRate, int channel, int length) {
        int min = AudioTrack.getMinBufferSize(sampleRate, channelMask(channel), AudioFormat.ENCODING_PCM_16BIT);
        return min > 0 ? min : length;
    }

    private void release() {
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
    }
}
