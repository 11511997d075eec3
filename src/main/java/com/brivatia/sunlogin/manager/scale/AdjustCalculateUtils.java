/*
 * Decides where the desktop rectangle should settle when a scale gesture ends, and hands that
 * target to AdjustViewUtils, which animates from the current rectangle to it. updateRectEnd picks
 * the target from an optional intercept listener or from size comparisons against the preset
 * rectangles. updateRectView then creates the AdjustViewUtils on first use and passes on the
 * animation listener. Set the animation listener before calling updateRectEnd so that the
 * animation reports to it; stopScreenAnim only acts once an animation helper exists.
 */
package com.brivatia.sunlogin.manager.scale;

import android.graphics.Rect;

import com.brivatia.sunlogin.manager.scale.listener.IAnimationListener;
import com.brivatia.sunlogin.manager.scale.listener.ICalculateInterceptListener;

/**
 * Description :用于计算是否符合放大缩小规则，否则进行动画复位
 */
public class AdjustCalculateUtils {

    private static final String TAG = "AdjustViewUtils";
    private AdjustViewUtils adjustViewUtils;
    private ICalculateInterceptListener iCalculateInterceptListener;
    private IAnimationListener listener;

    /**
     * 更新动画状态
     *
     * @param currentRect 原始位置
     * @param updateRect  计算后逻辑的位置
     */
    private void updateRectView(Rect currentRect, Rect updateRect, int parentWidth, int parentHeight) {
        if (adjustViewUtils == null) {
            adjustViewUtils = new AdjustViewUtils();
        }
        // The listener is applied again on every call, so a listener set after the helper was
        // created still reaches it.
        adjustViewUtils.setScreenAnimationListener(listener);
        adjustViewUtils.adjustView(currentRect, updateRect,parentWidth,parentHeight);
    }


    public void setCalculateInterceptListener(ICalculateInterceptListener iCalculateInterceptListener) {
        this.iCalculateInterceptListener = iCalculateInterceptListener;
    }


    public void setScreenAnimationListener(IAnimationListener listener) {
        this.listener = listener;
    }

    /**
     * 停止镜头
     */
    public void stopScreenAnim() {
        if(adjustViewUtils != null){
            adjustViewUtils.stopAnimation();
        }
    }




    /**
     * 计算放大规则，若不符合规则则复位动画
     *
     * @param currentRect 操作桌面的位置
     * @param allRect     配置的矩形框
     * @param maxRect     桌面最大宽高
     */
    public void updateRectEnd(Rect currentRect, Rect[] allRect, Rect maxRect, int parentWidth, int parentHeight) {
        if (currentRect == null) return;
        if (allRect == null || allRect.length < 2)
            return;
        Rect minRect = allRect[0];
        Rect midRect = allRect[1];
        Rect maxBeyondRect = allRect[2];

        Rect interceptRect = null;//符合规则交出控制权，完全信任外部接口数据
        Rect justRect = null;//不完全符合规则给外部决策
        if (iCalculateInterceptListener != null) {
            // Both listener methods are queried on every call, even when a non-null intercept
            // result means the second result goes unused.
            interceptRect = iCalculateInterceptListener.interceptCalculateJustView(currentRect, allRect, maxRect);
            justRect = iCalculateInterceptListener.calculateJustView(currentRect, allRect, maxRect);
        }

        // A fresh Rect is needed because AdjustViewUtils.adjustView shifts the target in place;
        // setting it from the preset rectangles or the intercept result leaves those objects
        // untouched.
        Rect updateRect = new Rect();
        if (interceptRect != null) {
            updateRect.set(interceptRect);
        } else if (currentRect.width() <= minRect.width() && currentRect.height() <= minRect.height()) {
            updateRect.set(minRect);
        } else if (currentRect.width() > midRect.width() && currentRect.height() > midRect.height()) {
            updateRect.set(maxRect);
        } else {
            // 矩形调整
            if (justRect != null) {
                updateRect.set(justRect);
            } else {
                // With no listener suggestion, the target equals the current rectangle, so
                // adjustView only closes gaps at the edges or re-centres it.
                updateRect.set(currentRect);
            }
        }
        updateRectView(currentRect, updateRect, parentWidth, parentHeight);
    }
}
