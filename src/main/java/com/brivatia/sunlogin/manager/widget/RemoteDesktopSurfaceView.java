/*
 * Hosts one OpenGL ES 2.0 renderer inside a GLSurfaceView that draws only when asked. Callers use
 * the view's methods to push YUV frame planes, the desktop rectangle, alignment and video sizes,
 * and recording or screenshot requests into the renderer. Calls that change the picture then ask
 * for a new frame. The renderer can also ask for a redraw itself through a listener that calls
 * back into this view.
 */
package com.brivatia.sunlogin.manager.widget;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.brivatia.sunlogin.manager.encode.listener.IViewPortSizeListener;
import com.brivatia.sunlogin.manager.encode.render.GlSurfaceViewRender;

@SuppressWarnings("unused")
public class RemoteDesktopSurfaceView extends GLSurfaceView {

    private static final String TAG = "RemoteDesktopSurfaceView";
    private final GlSurfaceViewRender mRender;

    public RemoteDesktopSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The client version must be chosen before setRenderer starts the GL thread, because
        // GLSurfaceView throws if it is set afterwards.
        setEGLContextClientVersion(2);
        mRender = new GlSurfaceViewRender(context);

        setRenderer(mRender);
        // In this mode a frame is drawn only after requestRender. Any method that changes what is
        // shown must therefore request a frame itself.
        setRenderMode(RENDERMODE_WHEN_DIRTY);

        // the renderer asks this view to draw again
        mRender.setOnRenderListener(() -> {
            requestInvalidate();
        });
    }

    public void updateGLSurfaceView(Rect rect) {
        if (mRender != null) {
            mRender.updateDesktopRect(rect);
            // The rectangle is handed over before the request, so the frame that is drawn already
            // sees it.
            requestRender();
        }
    }


    public void setOnViewPortSizeListener(IViewPortSizeListener listener) {
        if (mRender != null) {
            mRender.setViewPortSizeChangeListener(listener);
        }
    }

    public void setYUVData(int width, int height, byte[] y, byte[] u, byte[] v, boolean rotated) {
        if (mRender != null) {
            mRender.setYUVRenderData(width, height, y, u, v, rotated);
            requestRender();
        }
    }

    public void setUseNativeRender(boolean state) {
        if (mRender != null) {
            mRender.setNativeRender(state);
        }
    }

    public void setClearColor() {
        if (mRender != null) {
            mRender.setClearColor();
        }
    }

    public void destroySurfaceView() {
        if (mRender != null) {
            mRender.onSurfaceDestroyed();
        }
    }

    public void updateAlignmentSize(int xAlign, int yAlign) {
        if (mRender != null) {
            mRender.updateAlignmentSize(xAlign, yAlign);
        }
    }

    public void updateVideoInfo(int width, int height, int alignedWidth, int alignedHeight){
        // Unlike setYUVData, this does not call requestRender, so this call alone triggers no
        // redraw.
        mRender.updateViewInfo(width,height,alignedWidth, alignedHeight);
    }


    public void requestInvalidate(){
        requestRender();
    }

    public void startRecode(String filePath){
        // Recording starts only when none is running, so a second call during a recording does
        // nothing.
        if(mRender!=null && !isRecode()){
            mRender.startRecord(filePath);
        }
    }

    public void stopRecode(){
        if(mRender!=null){
            mRender.stopRecord();
        }
    }

    public boolean isRecode(){
        if(mRender!=null && mRender.isRecode()){
            return true;
        }else {
            return false;
        }
    }



    public void screenShot(){
        if (mRender!=null){
            mRender.screenShot();
        }
    }

    /**
     * Exposes the renderer itself, for callers that need members not wrapped by this view.
     */
    public GlSurfaceViewRender getSunloginRender() {
        return mRender;
    }

}
