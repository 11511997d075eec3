// Stand-in for the phone's hardware video encoder fed through an input Surface (MediaCodec
// createInputSurface / signalEndOfInputStream), which Robolectric's MediaCodec stand-in lacks.
// Everything else stays Robolectric's ShadowMediaCodec. Each frame swapped onto the input Surface
// (ShadowEglWindow.eglSwapBuffers) becomes one small encoded sample, its presentation time; the end
// of the input stream becomes the end-of-stream buffer. The samples then take the codec's normal
// output path (dequeueOutputBuffer, MediaMuxer).
package com.oplus.remotecontrol.device;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;

@Implements(MediaCodec.class)
public class ShadowSurfaceEncoder extends ShadowMediaCodec {

    private static final Map<Surface, MediaCodec> INPUTS = new ConcurrentHashMap<>();

    @RealObject
    private MediaCodec codec;

    @Implementation
    protected Surface createInputSurface() {
        Surface surface = new Surface(new SurfaceTexture(0));
        INPUTS.put(surface, codec);
        return surface;
    }

    @Implementation
    protected void signalEndOfInputStream() {
        queue(codec, new byte[0], MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    /** A frame was drawn onto {@code surface}: its encoder, if any, gets one sample. */
    static void frameDrawn(Surface surface) {
        MediaCodec target = INPUTS.get(surface);
        if (target != null) {
            long timeUs = System.nanoTime() / 1000;
            queue(target, ByteBuffer.allocate(8).putLong(timeUs).array(), 0);
        }
    }

    private static void queue(MediaCodec target, byte[] data, int flags) {
        int index = target.dequeueInputBuffer(10_000);
        if (index >= 0) {
            target.getInputBuffer(index).put(data);
            target.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, flags);
        }
    }
}
