/*
 * Decodes incoming compressed video frames with an asynchronous MediaCodec that renders onto a
 * Surface. setSurfaceView must supply the view, surface and native plugin before initMediaCodec;
 * without a surface, init logs and leaves the decoder unready. Frames from decodeFrameAsync and
 * free input indices from the codec callback wait in two queues, and decodeInputBuffer pairs their
 * heads, so whichever side arrives second triggers the copy. Output buffers are released with
 * rendering on, format changes forward the crop size and the aligned size, and a codec error calls
 * CompressionBuild.resetMode once until the next init. An init that threw is retried on the next
 * frame.
 */
package com.brivatia.sunlogin.manager.opengl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.brivatia.sunlogin.manager.DesktopPluginManager;
import com.brivatia.sunlogin.manager.bean.DecodeFrame;
import com.brivatia.sunlogin.manager.encode.listener.IDecodeFrameSizeListener;
import com.brivatia.sunlogin.manager.widget.RemoteDesktopSurfaceView;
import com.brivatia.sunlogin.plugin.remotedesktop.CompressionBuild;
import com.brivatia.sunlogin.plugin.remotedesktop.RemoteDesktopJni;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Deque;

public class MediaCodecUtils {
    public static final boolean NATIVE_DECODE = false;
    private final static String TAG = "AndroidSunlogin";
    private static final boolean DEBUG = false;
    private MediaCodec mediaCodec;
    private int width;
    private int height;
    private RemoteDesktopSurfaceView surfaceView;
    private Surface mSurface;
    private RemoteDesktopJni mJNI;
    /**
     * Frames waiting for a free codec input buffer, oldest first; created lazily on the first
     * frame and cleared on reset.
     */
    private ArrayDeque<DecodeFrame> mDecodeFrame;
    /**
     * Input-buffer indices offered by the codec that no frame has filled yet; consumed in pairs
     * with the frame queue.
     */
    private Deque<Integer> mInputIndexQueue;
    private boolean isInitSuccess = false;
    /**
     * Set only in the exception path of init, so a missing surface or empty mime does not trigger
     * the automatic retry in decodeFrameAsync.
     */
    private boolean initDecodeFail = false;
    private String mime;
    private IDecodeFrameSizeListener mDecodeFrameSizeListener;
    /**
     * Limits handleDecodeExcep to one resetMode call per initialized codec; initMediaCodec clears
     * it.
     */
    private boolean isDecodeExcep = false;

    /**
     * Returns an output buffer with render set to true, which draws it onto the configured
     * surface; a failure is only logged.
     */
    private void decodeFrame(int index) {
        if (!isInitSuccess) {
            return;
        }

        try {
            mediaCodec.releaseOutputBuffer(index, true);
        } catch (Exception e) {
            Log.e(TAG, "[MediaCodecUtils] releaseOutputBuffer excep" + e.getMessage());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void decodeInputBuffer() {
        DecodeFrame decodeFrame = null;
        int inputIndex = -1;
        try {
            // Does nothing unless both a frame and a free index are waiting, so either producer
            // can call it; one frame is fed per call.
            if (mDecodeFrame != null && mDecodeFrame.size() > 0 && mInputIndexQueue != null && mInputIndexQueue.size() > 0) {
                if (!isInitSuccess || null == mediaCodec) {
                    return;
                }

                decodeFrame = mDecodeFrame.removeFirst();
                inputIndex = mInputIndexQueue.removeFirst();
                ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inputIndex);
                inputBuffer.clear();
                inputBuffer.put(decodeFrame.getData());
                // Presentation time and flags are zero, and the frame's own data size, not the
                // buffer capacity, sets the queued length.
                mediaCodec.queueInputBuffer(inputIndex, 0, decodeFrame.getDataSize(), 0, 0);
            }
        } catch (Exception e) {
            Log.e(TAG, "[MediaCodecUtils] decode input buffer excep " + e.getMessage() + " mime " + mime);
            // the frame is dropped and the input buffer is kept for the next frame
            if (mInputIndexQueue != null && inputIndex >= 0)
                mInputIndexQueue.addFirst(inputIndex);
        }
    }

    private void handleDecodeExcep() {
        Log.e(TAG, "[MediaCodecUtils] handleDecodeExcep");
        if (!isDecodeExcep) {
            isDecodeExcep = true;
            CompressionBuild.resetMode(mJNI);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void decodeFrameAsync(int id, byte[] data) {
        // Retries with the previous width, height and mime; if that fails again the frame still
        // queues and waits for an index from a working codec.
        if (initDecodeFail) {
            initMediaCodec(width, height, mime);
        }

        if (mDecodeFrame == null) {
            mDecodeFrame = new ArrayDeque<>();
        }
        mDecodeFrame.add(new DecodeFrame(id, data));
        decodeInputBuffer();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void initMediaCodec(int width, int height, String mime) {
        // Any running codec is stopped and released first and its queued frames and indices
        // dropped, so a re-init starts from empty queues.
        resetMediaCodec();
        if (isInitSuccess) {
            return;
        }

        this.width = width;
        this.height = height;
        this.mime = mime;
        isDecodeExcep = false;
        // Returns before any codec is created, leaving initDecodeFail unchanged.
        if (mSurface == null || TextUtils.isEmpty(mime)) {
            isInitSuccess = false;
            Log.e(TAG, "[MediaCodecUtils] Surface MediaCodec is NULL");
            return;
        }
        try {
            surfaceView.getSunloginRender().setRenderType(2);
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(mime, width, height);
            // Requests low-latency decoding so frames come out as soon as they are decoded.
            mediaFormat.setInteger(MediaFormat.KEY_LOW_LATENCY, 1);

            mediaCodec = MediaCodec.createDecoderByType(mime);
            MediaCodec.Callback callback = new MediaCodec.Callback() {
                @Override
                public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
                    // Created lazily here, so the index queue exists only after the codec offers
                    // its first input buffer.
                    if (mInputIndexQueue == null) {
                        mInputIndexQueue = new ArrayDeque<>();
                    }
                    mInputIndexQueue.add(index);
                    decodeInputBuffer();
                }

                @Override
                public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index,
                                                    @NonNull MediaCodec.BufferInfo info) {
                    decodeFrame(index);
                }

                @Override
                public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
                    handleDecodeExcep();
                }

                @Override
                public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
                    // These are the decoder's buffer dimensions, which can be larger than the
                    // visible picture when the crop keys are present.
                    int formatWidth = format.getInteger("width");
                    int formatHeight = format.getInteger("height");

                    if (format.containsKey(MediaFormat.KEY_CROP_TOP) && format.containsKey(MediaFormat.KEY_CROP_RIGHT)
                            && format.containsKey(MediaFormat.KEY_CROP_BOTTOM) && format.containsKey(MediaFormat.KEY_CROP_LEFT)) {

                        int cropTop = format.getInteger(MediaFormat.KEY_CROP_TOP);
                        int cropLeft = format.getInteger(MediaFormat.KEY_CROP_LEFT);
                        int cropBottom = format.getInteger(MediaFormat.KEY_CROP_BOTTOM);
                        int cropRight = format.getInteger(MediaFormat.KEY_CROP_RIGHT);

                        // Crop bounds are inclusive, hence the +1: left 0 and right 1919 give a
                        // width of 1920.
                        int cropWidth = cropRight - cropLeft + 1;
                        int cropHeight = cropBottom - cropTop + 1;
                        if (mDecodeFrameSizeListener != null) {
                            mDecodeFrameSizeListener.decodeFrameSize(cropWidth, cropHeight);
                        }
                    }

                    // The full aligned size reaches the view even when no crop keys are present.
                    if (surfaceView != null) {
                        surfaceView.updateAlignmentSize(formatWidth, formatHeight);
                    }

                }
            };

            // Setting the callback before configure puts the codec in asynchronous mode; buffers
            // then arrive only through this callback.
            mediaCodec.setCallback(callback);
            mediaCodec.configure(mediaFormat, mSurface, null, 0);
            mediaCodec.start();
            initDecodeFail = false;
            isInitSuccess = true;

        } catch (Exception e) {
            // A partly built codec is released and dropped so the retry creates a fresh one.
            if (mediaCodec != null) {
                try {
                    mediaCodec.release();
                } catch (Exception ignored) {
                }
                mediaCodec = null;
            }
            initDecodeFail = true;
            isInitSuccess = false;
            Log.e(TAG, " [MediaCodecUtils] init MediaCodec fail" + e.getMessage());
        }
    }

    public void releaseMediaCodec() {
        resetMediaCodec();
    }

    public void resetMediaCodec() {
        // Without a successful init nothing is stopped and the queues are left as they are.
        if (!isInitSuccess) {
            return;
        }
        try {
            Log.i(TAG, "[MediaCodecUtils] releaseMediaCodec>>>>");
            if (mDecodeFrame != null) {
                mDecodeFrame.clear();
            }
            if (mInputIndexQueue != null) {
                mInputIndexQueue.clear();
            }

            // isInitSuccess becomes false whether stop and release succeed or throw, so the
            // instance is never left marked ready after a teardown.
            if (mediaCodec != null && isInitSuccess) {
                mediaCodec.stop();
                mediaCodec.release();
            }
            isInitSuccess = false;
            Log.i(TAG, "[MediaCodecUtils] releaseMediaCodec>>>> end");
        } catch (Exception e) {
            isInitSuccess = false;
            Log.e(TAG, "[MediaCodecUtils] resetMediaCodec>>>> end" + e.getMessage());
        }
    }

    public void setSurfaceView(RemoteDesktopSurfaceView surfaceView, Surface surface, DesktopPluginManager pluginManager
            , IDecodeFrameSizeListener decodeFrameSizeListener) {
        this.surfaceView = surfaceView;
        this.mSurface = surface;
        // pluginManager must be non-null; the native plugin taken from it also receives the
        // surface.
        this.mJNI = pluginManager.getDesktopPlugin();
        this.mDecodeFrameSizeListener = decodeFrameSizeListener;
        if (surfaceView != null) {
            surfaceView.getSunloginRender().setRenderType(2);
        }

        if (mJNI != null) {
            mJNI.setSurface(surface);
        }
    }
}
