/*
 * Records textures drawn by an outside GL context into an H.264 MP4 file. buildConfig stores the
 * path and sizes; start creates the encoder, its input surface, the muxer and a handler thread,
 * then on that thread builds an EGLEnv drawing into the encoder surface and sets isStart.
 * fireFrame posts each draw plus a short output drain to that same thread, and stop posts a final
 * drain followed by teardown of encoder, muxer, EGL and the thread. Since all of this runs on one
 * handler thread, posted tasks execute in order and the GL context stays current.
 */
package com.brivatia.sunlogin.manager.encode.video;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import com.brivatia.sunlogin.manager.util.BitmapOperationUtils;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaRecorder {

    private static final String TAG = "MediaRecorder";
    private final Context mContext;

    /**
     * Handed to EGLEnv as the share context, so textures from the caller's context can be drawn.
     */
    private EGLContext mGlContext; // Open GL 的 上下文 EGL管理的

    private int mWidth;
    private int mHeight;
    /**
     * viewWidth and viewHeight set the encoded frame size and bitrate; all four sizes are passed
     * on to the filter.
     */
    private int viewHeight;
    private int viewWidth;
    private boolean useNative;
    private Handler mHandler;
    private EGLEnv eglEnv;
    private MediaCodec mMediaCodec;
    private Surface mSurface;//虚拟画布（邀请 OpenGL ES 画画的） 画布

    private MediaMuxer mMuxer;

    /**
     * Muxer track index, assigned when the encoder reports its output format.
     */
    private int track;
    /**
     * True only after the EGLEnv exists on the handler thread; cleared by any failure and by stop,
     * which makes fireFrame drop frames.
     */
    private boolean isStart;
    /**
     * Set once a non-empty sample has been written; stop calls muxer.stop only when this is true.
     */
    private boolean isWrite;
    private String mPath;
    /**
     * Presentation time in microseconds of the last output buffer, used to keep timestamps
     * strictly rising.
     */
    private long mLastTimeStamp;
    /**
     * Set when the muxer has started; stop also uses it to decide whether the recorded path is
     * passed to BitmapOperationUtils.addVideo.
     */
    private boolean isMuxerStart;
    /**
     * Divisor applied to every output timestamp; 1 leaves them unchanged, while 2 would halve them
     * and so play back at double speed.
     */
    private static final float SPEED = 1.f;

    public MediaRecorder(Context context, EGLContext eglContext) {
        // The application context is kept so the recorder does not hold a shorter-lived context
        // alive.
        mContext = context.getApplicationContext();
        mGlContext = eglContext;
    }

    //输出 数据 编码数据（视频）
    private void codec(boolean endOfStream) {
        try {
            if (mMediaCodec == null) {
                return;
            }
            //要求编码器把将缓存 全部清空输入，编码
            if (endOfStream) {
                // Valid because the encoder takes input from the surface created in start.
                mMediaCodec.signalEndOfInputStream();
            }

            while (true) {
                MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
                //每次他 去拿 试一下，不卡顿 10ms
                int index = mMediaCodec.dequeueOutputBuffer(mBufferInfo, 10000L);
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {//requires more data
                    //如果是停止 继续循环
                    if (!endOfStream) {
                        break;
                    }
                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat mediaFormat = mMediaCodec.getOutputFormat();//MediaFormat 比特率一类的参数记录  格式设置
                    // The encoder reports its format before the first data buffer, and the muxer
                    // needs every track added before start, so the track is added and the muxer
                    // started here.
                    track = mMuxer.addTrack(mediaFormat);
                    isMuxerStart = true;//strart 之前 一定要再所有的track 全部add
                    mMuxer.start();
                } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // 无需处理，继续取下一个输出
                } else {//拿到的输出缓冲区 是ByteBuffer 自己封装一层（编码后的数据结构）  编码后的数据ByteBuffer
                    mBufferInfo.presentationTimeUs /= SPEED;
                    // Equal or earlier timestamps are pushed 40,000 µs past the last one (1/25 ×
                    // 1000 × 1000); for example a last value of 1,000,000 and a new value of
                    // 990,000 gives 1,040,000.
                    if (mBufferInfo.presentationTimeUs <= mLastTimeStamp) {
                        // 时间戳不递增时按 25 帧的间隔（40ms）往后推
                        mBufferInfo.presentationTimeUs = (long) (mLastTimeStamp + ((1f / 25 * 1000) * 1000f));
                    }
                    // Updated before the config check, so even a codec-config buffer advances it.
                    mLastTimeStamp = mBufferInfo.presentationTimeUs;
                    ByteBuffer buffer = mMediaCodec.getOutputBuffer(index);//拿到的是缓冲区
                    // The codec-config data already travels in the format given to addTrack, so
                    // its size is zeroed and it is not written as a sample.
                    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        mBufferInfo.size = 0;
                    }
                    if (mBufferInfo.size != 0) {
                        isWrite = true;
                        // Limits the buffer to the valid bytes so writeSampleData reads only this
                        // frame.
                        buffer.position(mBufferInfo.offset);//关注一下有效数据 位置
                        buffer.limit(mBufferInfo.offset + mBufferInfo.size);//关注一下有效数据 位置
                        // mBufferInfo 是每一帧视频 数据的 描述   编码的就
                        mMuxer.writeSampleData(track, buffer, mBufferInfo);//写数据出去
                    }
                    // Every dequeued buffer, written or not, must be released, or the encoder runs
                    // out of output buffers.
                    mMediaCodec.releaseOutputBuffer(index, false);//ouputbuffer 释放
                    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {//判断如果 是最后一帧 直接终止循环
                        break;
                    }
                }
            }
        } catch (Exception e) {
            isStart = false;
            isMuxerStart = false;
            e.printStackTrace();
        }
    }

    /**
     * Only stores values; it must be called before start, which reads all of them.
     */
    public void buildConfig(String path, boolean useNative, int width, int height, int viewWidth, int viewHeight) {
        mPath = path;
        this.useNative = useNative;
        mWidth = width;
        mHeight = height;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    /**
     * Posted to the handler thread so that draw runs where the EGLEnv context is current; frames
     * that arrive before start has finished on that thread are dropped.
     */
    public void fireFrame(final int textureId) {
        if (!isStart) {
            return;
        }
        if (mHandler != null) {
            mHandler.post(() -> {
                if (eglEnv != null) {
                    eglEnv.draw(textureId);
                    // Draining after each frame keeps encoder output from backing up.
                    codec(false);
                } else {
                    isStart = false;
                }
            });
        } else {
            isStart = false;
        }
    }

    public String getFilePath() {
        return mPath;
    }

    /**
     * Frame sizes are rounded down to even numbers, e.g. 1081×721 becomes 1080×720, while the
     * bitrate uses the raw sizes, e.g. 1280×4×720 = 3,686,400 bits per second.
     */
    public void start() throws IOException {
        try {
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, viewWidth / 2 * 2, viewHeight / 2 * 2);
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);//表面 其实就是虚拟画布
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, viewWidth * 4 * viewHeight);//码率 码流
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30); //fps 帧播放 速度 一秒钟多少帧图片
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);//I帧间隔时间（秒）
            mMediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);//指定 视频编码h.264
            mMediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);//创建编码器
            // The input surface has to be created after configure and before mMediaCodec.start().
            mSurface = mMediaCodec.createInputSurface();// 表面  邀请 OpenGL ES 来画的地方 类似 onDraw里面的 Canvas
            mMuxer = new MediaMuxer(mPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);//创建混合器

            mMediaCodec.start();//开启 编码
            HandlerThread handlerThread = new HandlerThread("codec-gl");
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
            // Building EGLEnv here makes its context current on the handler thread; isStart is set
            // only afterwards and stays false if the constructor throws.
            mHandler.post(() -> {
                eglEnv = new EGLEnv(mContext, mGlContext, mSurface, useNative, mWidth, mHeight, viewWidth, viewHeight);//创建环境，编码器的Surface
                isStart = true;
                Log.e("isStart>>>", "isStart  " + isStart);
            });
        } catch (Exception e) {
            // Whatever encoder or muxer was already created is released before the exception is
            // rethrown to the caller.
            Log.e("isStart>>>", "isStart  " + e.getMessage());
            isStart = false;
            isMuxerStart = false;
            e.printStackTrace();
            if (mMediaCodec != null) {
                mMediaCodec.release();
                mMediaCodec = null;
            }
            if (mMuxer != null) {
                mMuxer.release();
                mMuxer = null;
            }
            throw e;
        }
    }

    public void stop() {
        try {
            if (isStart || mHandler != null) {
                if (mHandler != null) {
                    // Posted behind any pending frame tasks, so they finish before teardown
                    // starts.
                    mHandler.post(() -> {
                        Log.i(TAG, "MediaRecorder>>>stop>>>");
                        if (mMediaCodec != null) {
                            // Drains every remaining output buffer up to end of stream before the
                            // encoder is stopped.
                            codec(true);
                            try {
                                // An IllegalStateException from stop is only logged, so release
                                // still runs.
                                mMediaCodec.stop();
                            } catch (IllegalStateException e) {
                                Log.e(TAG, "MediaRecorder>>>stop>>>codec>>>" + e.getLocalizedMessage());
                            }
                            mMediaCodec.release();
                        }
                        mMediaCodec = null;
                        // 只有写入过数据的混合器才能正常停止
                        if (mMuxer != null) {
                            // The muxer is stopped only when it was started and at least one
                            // sample was written.
                            if (isMuxerStart) {
                                if (isWrite) {
                                    mMuxer.stop();
                                    mMuxer.release();
                                }
                            }
                            try {
                                mMuxer.release();
                            } catch (Exception e) {
                                // release() first stops a started muxer, which fails when nothing was written
                                try {
                                    mMuxer.release();
                                } catch (Exception ignored) {
                                    Log.e(TAG, "MediaRecorder>>>stop>>>muxer>>>" + e.getLocalizedMessage());
                                }
                            }
                        }
                        if (eglEnv != null) {
                            eglEnv.release();
                            eglEnv = null;
                        }
                        mMuxer = null;
                        mSurface = null;
                        if (mHandler != null && mHandler.getLooper() != null) {
                            // quitSafely lets this task finish and ends the handler thread.
                            mHandler.getLooper().quitSafely();
                        }
                        mHandler = null;
                        if (isMuxerStart) {
                            BitmapOperationUtils.addVideo(mContext, mPath);
                        }
                        // The path is cleared here, so a later start needs a new buildConfig.
                        mPath = "";
                        isMuxerStart = false;
                        isWrite = false;
                    });
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "MediaRecorder>>>stop>>>error>>>" + e.getLocalizedMessage());
        }
        // Cleared on the caller's thread at once, so fireFrame ignores frames while the posted
        // teardown is still pending.
        isStart = false;
    }
}
