/*
 * Turns pinch gestures from Android's ScaleGestureDetector into new desktop rectangles. Touch
 * events enter through attachOnToucheEvent. onScaleBegin snapshots the rectangle supplied via
 * attachOnCurrentRect and fixes the focus point. Each onScale then rescales that snapshot about
 * the focus, capped by the rectangle from attachOnMaxRect, and publishes the result. onScaleEnd
 * passes the last result to the gesture listener. Results go to the double-finger listener when
 * one is set, otherwise to the gesture listener.
 */
package com.brivatia.sunlogin.manager.scale;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.brivatia.sunlogin.manager.interfaces.IDoubleFingerListener;
import com.brivatia.sunlogin.manager.scale.listener.IScaleGestureListener;
import android.view.ScaleGestureDetector;

/**
 * Description ： 缩放操作
 */
public class TouchScaleAnimUtils implements ScaleGestureDetector.OnScaleGestureListener {

    private IScaleGestureListener listener;


    private IDoubleFingerListener doubleFingerListener;

    private Rect mCurrentRect;
    private Rect maxRect;

    private final ScaleGestureDetector scaleGestureDetector;
    /**
     * This is fixed once per gesture in onScaleBegin. The same point is passed as both start and
     * end, so scaling adds no drag offset.
     */
    private PointF mScaleCenter = new PointF();//多手势缩放时，收缩点或滑动点，默认为手指中心点，也可获取父view传入的
    private Rect mDragBegin;
    private Rect mDragEnd;

    private Context context;

    private boolean isTouchView;

    public TouchScaleAnimUtils(Context context) {
        this(context, false);
    }

    public TouchScaleAnimUtils(Context context, boolean isTouchView) {
        this.context = context;
        this.isTouchView = isTouchView;
        mDragBegin = new Rect();
        mDragEnd = new Rect();
        scaleGestureDetector = new ScaleGestureDetector(context, this);
        // Disabling quick scale means only two-finger pinches start a gesture; the
        // double-tap-and-slide gesture does not.
        scaleGestureDetector.setQuickScaleEnabled(false);
    }

    private static final String TAG = "TouchScaleAnimUtils";


    /**
     * 下发缩放结果
     *
     * @param rect 缩放后的矩形
     */
    private void updateRect(Rect rect) {
        // Only one receiver gets each result, and the double-finger listener takes precedence.
        if (doubleFingerListener != null) {
            //下发远程桌面显示缩放偏移
            doubleFingerListener.onZoom(rect, isTouchView);
        } else {
            if (listener != null) {
                listener.onUpdateDeskRect(rect);
            }
        }
    }


    /**
     * 缩放处理：输出一个新的宽高
     */
    private void zoomIn(Rect rect, PointF start, PointF end, float scaleFactor) {
        float zoom = scaleFactor;
        float width = rect.width() * zoom;
        float height = rect.height() * zoom;
        // Without a max rectangle no result is produced, so attachOnMaxRect must be called before
        // gestures.
        if (maxRect == null) {
            return;
        }
        // If either dimension would exceed the max, both dimensions take the max rectangle's size,
        // so the result adopts its aspect ratio.
        if (width > maxRect.width() || height > maxRect.height()) {
            width = maxRect.width();
            height = maxRect.height();
            Rect endRect = RectOperation.overlapRect(rect, start, end, maxRect.width(), maxRect.height());
            mDragEnd.set(endRect);
        }
        Rect resultRect = RectOperation.overlapRect(rect, start, end, width, height);
        mDragEnd.set(resultRect);
        updateRect(resultRect);
    }


    public void attachOnCurrentRect(Rect mCurrentRect) {
        this.mCurrentRect = mCurrentRect;
    }

    public void attachOnMaxRect(Rect maxRect) {
        this.maxRect = maxRect;
    }

    public void attachOnToucheEvent(MotionEvent event) {
        if (scaleGestureDetector != null) {
            scaleGestureDetector.onTouchEvent(event);
        }
    }

    public ScaleGestureDetector getScaleGestureDetector() {
        return scaleGestureDetector;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        zoomIn(mDragBegin, mScaleCenter, mScaleCenter, scaleFactor);
        // Returning false keeps the detector from resetting its baseline span. getScaleFactor
        // therefore stays relative to the gesture start, which matches scaling the unchanged
        // mDragBegin snapshot.
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        boolean isForbidScale = true;
        // With no gesture listener, or when it forbids scaling, the gesture is refused and no
        // onScale calls follow.
        if (listener == null) {
            return false;
        } else {
            if (listener.forbidScale()) {
                return false;
            }
        }
        isForbidScale = false;

        listener.onScaleBegin();
        PointF center = listener.getScaleCenter();
        if (center == null) {
            center = new PointF(detector.getFocusX(), detector.getFocusY());
        }

        mScaleCenter.set(center.x, center.y);

        // If no current rectangle was attached, mDragBegin keeps the previous gesture's snapshot.
        if (mCurrentRect != null) {
            mDragBegin.set(mCurrentRect);
        }
        return !isForbidScale;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (listener == null) return;
        // mDragEnd holds the last published rectangle; if no onScale ran during this gesture, it
        // is the result of an earlier gesture.
        listener.onScaleEnd(mDragEnd);

    }

    public void setDoubleFingerListener(IDoubleFingerListener doubleFingerListener) {
        this.doubleFingerListener = doubleFingerListener;
    }

    public void setScaleGestureDetectorListener(IScaleGestureListener listener) {
        this.listener = listener;
    }
}
