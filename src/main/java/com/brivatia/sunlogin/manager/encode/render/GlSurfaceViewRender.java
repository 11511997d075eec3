/*
 * Setters called from other threads only store state, and onDrawFrame applies it on the GL thread
 * in a fixed order: pending frame, sizes, clear, source texture, display, recording, screenshot.
 * The software frame is shared under frameLock, the sizes and rect under the object lock, and
 * one-shot requests through volatile flags. onSurfaceCreated must run before any frame draws;
 * onSurfaceDestroyed drops the filters, and onDrawFrame then does nothing until the surface is
 * created again.
 */
package com.brivatia.sunlogin.manager.encode.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brivatia.sunlogin.manager.DesktopPluginManager;
import com.brivatia.sunlogin.manager.encode.filter.MediaCodecFilter;
import com.brivatia.sunlogin.manager.encode.filter.ScreenDisplayFilter;
import com.brivatia.sunlogin.manager.encode.filter.YUVFilter;
import com.brivatia.sunlogin.manager.encode.listener.IViewPortSizeListener;
import com.brivatia.sunlogin.manager.encode.listener.OnRenderListener;
import com.brivatia.sunlogin.manager.encode.listener.OnSurfaceCreateListener;
import com.brivatia.sunlogin.manager.encode.video.MediaRecorder;
import com.brivatia.sunlogin.manager.interfaces.IScreenShotListener;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of RemoteDesktopSurfaceView. Each frame: the source filter (YUVFilter for software
 * frames, render type 1; MediaCodecFilter for the hardware decoder's SurfaceTexture, type 2) draws
 * into its FBO, and ScreenDisplayFilter draws the result into the view at the desktop rect (pan
 * and zoom). While recording, the same texture goes to MediaRecorder; a requested screenshot reads
 * the view back into a Bitmap for DesktopPluginManager's IScreenShotListener.
 *
 * Setters may be called from any thread; they store values that the GL thread applies in
 * onDrawFrame. The GLSurfaceView.Renderer methods run on the GL thread.
 */
public class GlSurfaceViewRender implements GLSurfaceView.Renderer {
    private static final String TAG = "GlSurfaceViewRender";
    public static final int RENDER_TYPE_YUV = 1;
    public static final int RENDER_TYPE_MEDIACODEC = 2;

    private final Context context;
    /**
     * Callbacks raised on the GL thread are posted here so that they run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private YUVFilter yuvFilter;
    private MediaCodecFilter mediaCodecFilter;
    private ScreenDisplayFilter screenDisplayFilter;

    private OnRenderListener onRenderListener;
    private OnSurfaceCreateListener onSurfaceCreateListener;
    private IViewPortSizeListener viewPortSizeListener;

    /**
     * setYUVRenderData resets this to 1, so a software frame switches rendering back from the
     * hardware path.
     */
    private volatile int renderType = RENDER_TYPE_YUV;
    /**
     * Used only when the recorder is configured.
     */
    private volatile boolean nativeRender;
    /**
     * A one-shot request, consumed by the next onDrawFrame.
     */
    private volatile boolean clearRequested;

    // sizes: desktop (video), view, aligned frame, GL surface
    private int videoWidth;
    private int videoHeight;
    private int viewWidth;
    private int viewHeight;
    private int alignWidth;
    private int alignHeight;
    /**
     * Set by onSurfaceChanged. Used as the view size until updateViewInfo supplies one, and as the
     * screenshot size.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Stays 0 until onSurfaceCreated queries GL; setViewPortSizeChangeListener uses that 0 to tell
     * whether the size is known yet.
     */
    private int maxViewPortWidth;
    private int maxViewPortHeight;
    private final Rect desktopRect = new Rect();

    // last software frame, handed to YUVFilter on the GL thread
    private final Object frameLock = new Object();
    private int frameWidth;
    private int frameHeight;
    private byte[] frameY;
    private byte[] frameU;
    private byte[] frameV;
    private boolean frameHdr;
    /**
     * Set by setYUVRenderData and cleared when applyPendingFrame uploads the frame. A second frame
     * arriving before that replaces the first, so only the newest is drawn.
     */
    private boolean frameDirty;

    private MediaRecorder recorder;
    /**
     * Non-null from startRecord until the next drawn frame, which builds the recorder on the GL
     * thread.
     */
    private volatile String pendingRecordPath;
    private volatile boolean stopRecordRequested;
    private volatile boolean screenShotRequested;

    public GlSurfaceViewRender(Context context) {
        this.context = context;
    }

    /**
     * Stored so that onSurfaceCreated can give it to each new MediaCodecFilter. It is also passed
     * at once to a filter that already exists.
     */
    public void setOnRenderListener(OnRenderListener listener) {
        this.onRenderListener = listener;
        if (mediaCodecFilter != null) {
            mediaCodecFilter.setOnRenderListener(listener);
        }
    }

    /** Gets the hardware decoder's output Surface once the GL surface exists. */
    public void setOnSurfaceCreateListener(OnSurfaceCreateListener listener) {
        this.onSurfaceCreateListener = listener;
        if (mediaCodecFilter != null) {
            mediaCodecFilter.setOnSurfaceCreateListener(listener);
        }
    }

    /**
     * If the maximum viewport is already known, the new listener gets it at once on the calling
     * thread; otherwise onSurfaceCreated posts it later.
     */
    public void setViewPortSizeChangeListener(IViewPortSizeListener listener) {
        this.viewPortSizeListener = listener;
        if (listener != null && maxViewPortWidth > 0) {
            listener.updateMaxGlViewPortSize(maxViewPortWidth, maxViewPortHeight);
        }
    }

    /** 1 = software YUV frames (default), 2 = hardware decoder through MediaCodecFilter. */
    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    /** The engine's "native render filter" flag (jniCallNativeFilter); recordings keep its orientation. */
    public void setNativeRender(boolean nativeRender) {
        this.nativeRender = nativeRender;
    }

    /** The next frame starts from a cleared view and cleared filter targets. */
    public void setClearColor() {
        clearRequested = true;
    }

    /**
     * Copied under the same lock that applySizes holds, so the GL thread never reads a
     * half-written rect. A null rect is stored as empty.
     */
    public synchronized void updateDesktopRect(Rect rect) {
        if (rect == null) {
            desktopRect.setEmpty();
        } else {
            desktopRect.set(rect);
        }
    }

    /** Size of the decoder's aligned frames (the part of them the desktop covers is the video size). */
    public synchronized void updateAlignmentSize(int width, int height) {
        // A zero size means unknown, and applySizes then uses the video size.
        alignWidth = width;
        alignHeight = height;
    }

    /** Desktop (video) size and the view's size. */
    public synchronized void updateViewInfo(int width, int height, int viewWidth, int viewHeight) {
        // Zero values mean unknown; applySizes then falls back to the last frame's size and the GL
        // surface's size.
        this.videoWidth = width;
        this.videoHeight = height;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    /** One software frame (I420 planes; u and v null or empty for Y only). The data is not copied. */
    public void setYUVRenderData(int width, int height, byte[] y, byte[] u, byte[] v, boolean isHdr) {
        // A frame with no size or no Y plane is dropped without changing any state.
        if (width <= 0 || height <= 0 || y == null) {
            return;
        }
        // Only references are stored, so if the arrays are changed before the next draw, the
        // changed data is what gets uploaded.
        synchronized (frameLock) {
            frameWidth = width;
            frameHeight = height;
            frameY = y;
            frameU = u;
            frameV = v;
            frameHdr = isHdr;
            frameDirty = true;
        }
        renderType = RENDER_TYPE_YUV;
    }

    /**
     * Ignored while recording or while a start is pending. If no recorder exists, a stale stop
     * flag is cleared so the new recording is not stopped at once.
     */
    public void startRecord(String path) {
        if (path == null || isRecode()) {
            return;
        }
        if (recorder == null) {
            stopRecordRequested = false;
        }
        pendingRecordPath = path;
    }

    /**
     * A start that has not yet run is simply dropped; a running recorder stops on the next drawn
     * frame.
     */
    public void stopRecord() {
        if (pendingRecordPath != null) {
            pendingRecordPath = null;
            return;
        }
        stopRecordRequested = true;
    }

    /**
     * Also true while a start is pending, which covers the gap before the next frame.
     */
    public boolean isRecode() {
        return (recorder != null && !stopRecordRequested) || pendingRecordPath != null;
    }

    /**
     * Served on the next frame that draws a texture; frames that yield texture 0 leave the request
     * pending.
     */
    public void screenShot() {
        screenShotRequested = true;
    }

    /** The GL surface is going away: stop recording and forget the GL objects (their context dies with it). */
    public void onSurfaceDestroyed() {
        // The recorder is detached before stop() is called. The filters are dropped without
        // release because their GL objects die with the context, and the null screenDisplayFilter
        // makes onDrawFrame return early.
        MediaRecorder r = recorder;
        recorder = null;
        pendingRecordPath = null;
        if (r != null) {
            r.stop();
        }
        yuvFilter = null;
        mediaCodecFilter = null;
        screenDisplayFilter = null;
    }

    @Override
    public void onSurfaceCreated(GL10 gl,
                                 EGLConfig config) {
        // Filters are built anew on each surface creation, since objects from an earlier GL
        // context are gone. Listeners are attached before initOpenGl, so anything it reports
        // already has a receiver.
        yuvFilter = new YUVFilter();
        yuvFilter.initOpenGl(context);
        mediaCodecFilter = new MediaCodecFilter();
        mediaCodecFilter.setOnRenderListener(onRenderListener);
        mediaCodecFilter.setOnSurfaceCreateListener(onSurfaceCreateListener);
        mediaCodecFilter.initOpenGl(context);
        screenDisplayFilter = new ScreenDisplayFilter();
        screenDisplayFilter.initOpenGl(context);

        int[] dims = new int[2];
        // GL_MAX_VIEWPORT_DIMS fills width, then height.
        GLES20.glGetIntegerv(GLES20.GL_MAX_VIEWPORT_DIMS, dims, 0);
        maxViewPortWidth = dims[0];
        maxViewPortHeight = dims[1];
        IViewPortSizeListener listener = viewPortSizeListener;
        if (listener != null && maxViewPortWidth > 0 && maxViewPortHeight > 0) {
            mainHandler.post(() -> listener.updateMaxGlViewPortSize(maxViewPortWidth, maxViewPortHeight));
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        // The stored size is a fallback in applySizes and sets the screenshot size.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Nothing can draw before onSurfaceCreated or after onSurfaceDestroyed.
        if (screenDisplayFilter == null) {
            return;
        }
        // The newest frame and sizes are applied first, so this draw uses them.
        applyPendingFrame();
        applySizes();
        // The filters clear their own targets on their next draw, and the view is cleared here.
        if (clearRequested) {
            clearRequested = false;
            yuvFilter.setClearRender(true);
            mediaCodecFilter.setClearRender(true);
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        int texture;
        // Type 2 always draws the decoder texture. Type 1 draws only once YUVFilter holds data,
        // and otherwise gives 0.
        if (renderType == RENDER_TYPE_MEDIACODEC) {
            texture = mediaCodecFilter.onDrawTexture();
        } else if (yuvFilter.isRenderYuv()) {
            texture = yuvFilter.onDrawTexture();
        } else {
            texture = 0;
        }
        // With no texture (size or data still unknown), the view is cleared, and recording and the
        // screenshot wait for a later frame.
        if (texture == 0) {
            screenDisplayFilter.glClearColor();
            return;
        }
        // Recording and the screenshot follow the display draw, so the screenshot reads back what
        // was just drawn.
        screenDisplayFilter.onDrawTexture(texture);
        handleRecord(texture);
        if (screenShotRequested) {
            screenShotRequested = false;
            readScreenShot();
        }
    }

    private void applyPendingFrame() {
        synchronized (frameLock) {
            if (!frameDirty) {
                return;
            }
            frameDirty = false;
            yuvFilter.setYUVRenderData(frameWidth, frameHeight, frameY, frameU, frameV);
            // An HDR frame is uploaded like any other; the flag only adds a debug log.
            if (frameHdr) {
                Log.d(TAG, "HDR frame shown as SDR");
            }
        }
    }

    /**
     * Each unknown size falls back to another. For example, with updateViewInfo never called, a
     * 1920x1080 frame on a 1080x2340 surface gives vw=1920, vh=1080, sw=1080 and sh=2340, and with
     * no alignment size, aw and ah become 1920 and 1080.
     */
    private synchronized void applySizes() {
        int vw = videoWidth > 0 ? videoWidth : frameWidth;
        int vh = videoHeight > 0 ? videoHeight : frameHeight;
        int sw = viewWidth > 0 ? viewWidth : surfaceWidth;
        int sh = viewHeight > 0 ? viewHeight : surfaceHeight;
        int aw = alignWidth > 0 ? alignWidth : vw;
        int ah = alignHeight > 0 ? alignHeight : vh;
        yuvFilter.updateScreen(vw, vh, sw, sh);
        yuvFilter.updateAlignmentSize(aw, ah);
        mediaCodecFilter.updateScreen(vw, vh, sw, sh);
        mediaCodecFilter.updateAlignmentSize(aw, ah);
        screenDisplayFilter.updateScreen(vw, vh, sw, sh);
        screenDisplayFilter.updateDesktopRect(desktopRect);
    }

    private void handleRecord(int texture) {
        String path = pendingRecordPath;
        if (path != null && recorder == null) {
            pendingRecordPath = null;
            // Built here because the recorder is given the GL thread's current EGL context.
            MediaRecorder r = new MediaRecorder(context, EGL14.eglGetCurrentContext());
            // Rounded down to even and at least 2: 1366x767 becomes 1366x766, and an unknown size
            // of 0 becomes 2.
            int vw = Math.max(videoWidth > 0 ? videoWidth : frameWidth, 2) & ~1;
            int vh = Math.max(videoHeight > 0 ? videoHeight : frameHeight, 2) & ~1;
            r.buildConfig(path, nativeRender, vw, vh, viewWidth, viewHeight);
            try {
                // If start throws, recorder stays null and the path is already consumed, so later
                // frames do not retry.
                r.start();
                recorder = r;
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "startRecord failed: " + e.getMessage());
            }
        }
        if (recorder != null) {
            // The stop is handled before feeding, so no frame reaches a recorder being stopped.
            if (stopRecordRequested) {
                stopRecordRequested = false;
                MediaRecorder r = recorder;
                recorder = null;
                r.stop();
            } else {
                recorder.fireFrame(texture);
            }
        }
    }

    private void readScreenShot() {
        int width = surfaceWidth > 0 ? surfaceWidth : viewWidth;
        int height = surfaceHeight > 0 ? surfaceHeight : viewHeight;
        if (width <= 0 || height <= 0) {
            return;
        }
        // Four bytes per pixel: a 1080x2340 surface needs 10,108,800 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        pixels.rewind();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixels);
        // GL rows start at the bottom
        Matrix flip = new Matrix();
        flip.postScale(1f, -1f);
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, width, height, flip, false);
        // The listener is looked up for each shot; with none registered, the bitmap is dropped.
        // Otherwise it is delivered on the main thread.
        IScreenShotListener listener = DesktopPluginManager.getInstance().getScreenShotImpl();
        if (listener != null) {
            mainHandler.post(() -> listener.screenShot(context, upright));
        }
    }
}
