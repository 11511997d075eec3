/*
 * Builds the reference rectangles that the zoom logic snaps to, and computes the rectangle that
 * results when a rectangle is scaled about a fixed point. computeBeyond returns three rectangles
 * sized from the remote display's dw x dh aspect ratio within the parent. Index 0 holds the fitted
 * one, index 1 the largest one (from DPI and limits), and index 2 the one that fills one side.
 * overlapRect is used during pinch gestures to keep the scale focus point stationary on screen.
 */
package com.brivatia.sunlogin.manager.scale;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

public class RectOperation {
    public static Rect[] computeBeyond(int parentWidth, int parentHeight,
                                       int dw, int dh, int dpiMaxWidth, int dpiMaxHeight,
                                       Context context, boolean isZoomVertical) {
        Rect[] rectArray  =new Rect[]{new Rect(),new Rect(),new Rect()};
        //空间的宽高最小缩放规则
        Rect minRect = rectArray[0];
        // The rectangles are always new and empty here, so each helper always runs.
        if(minRect.isEmpty()){
            minRect(parentWidth,parentHeight,dw,dh,minRect);
        }

        Rect maxRect = rectArray[1];
        if(maxRect.isEmpty()){
            computeMaxBeyond(parentWidth,parentHeight,
                    dw,dh,
                    dpiMaxWidth,dpiMaxHeight,context,maxRect);
        }

        //空间的宽高关联一边铺满缩放规则
        Rect midRect = rectArray[2];
        if(midRect.isEmpty()){
            midRect(parentWidth,parentHeight,dw,dh,midRect,isZoomVertical);
        }

        return rectArray;
    }


    /**
     * 按dpi反向计算最大矩形，超出maxWidth或maxHeight时按比例缩小
     *
     * @param parentWidth  传入的view的原始宽度，以父布局为主
     * @param parentHeight 传入的view的原始高度，以父布局为主
     * @param callbackWidth  回调的宽度
     * @param callbackHeight 回调的高度
     * @param maxWidth           dpi反向调整后的宽度
     * @param maxHeight          dpi反向调整后的高度
     * @param maxRect            输出的矩形
     */
    public static void computeMaxBeyond(int parentWidth, int parentHeight, int callbackWidth, int callbackHeight,
                                        int maxWidth, int maxHeight, Context context, Rect maxRect) {

        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // Scales the remote size by densityDpi/80. For example, 1920x1080 at densityDpi 160 gives
        // 3840x2160. The int product callbackWidth*densityDpi is computed before the float
        // division.
        int dpiWidth = (int) ( callbackWidth * densityDpi /80.0f + 0.5f);//反向逻辑计算：向标准DPI为80追溯
        int dpiHeight = (int) ( callbackHeight * densityDpi /80.0f + 0.5f);

        // 以接口返回信息为主导，超出时需要调整
        if (maxWidth > 0 && maxHeight > 0) {
            // When either dimension exceeds the positive limits, the size is shrunk with its
            // aspect kept. For example, 3840x2160 against 2560x1440 gives equal ratios of 1.5, so
            // the else branch produces 2560x1440.
            if (dpiWidth > maxWidth || dpiHeight > maxHeight) {
                float w;
                if (dpiWidth * 1.0f / maxWidth < dpiHeight * 1.0f / maxHeight) {
                    // 正常
                    w = maxHeight * 1.0f * dpiWidth / dpiHeight;
                    dpiWidth = (int) w;
                    dpiHeight = maxHeight;
                } else {

                    // 宽高颠倒
                    w = maxWidth * 1.0f * dpiHeight / dpiWidth;
                    dpiHeight = (int) w;
                    dpiWidth = maxWidth;
                }
            }
        }


        //这个数据其实就是配到的各个点坐标位置
        if (dpiWidth >= parentWidth && dpiHeight >= parentHeight) {
            // 升屏规则
            maxRect.set(0, 0, dpiWidth, dpiHeight);
        } else {
            // 缩放规则
            maxRect(parentWidth, parentHeight, dpiWidth, dpiHeight, maxRect);
        }
    }


    //强制占满屏幕
    public static void maxRect(int parentWidth, int parentHeight, int dpyWide, int dpyHigh, Rect r) {

        // This produces a rectangle with the display's aspect ratio that covers the parent and
        // overflows on one axis, centred on that axis. For example, a 1000x500 parent and a
        // 1200x1000 display (ratio 1.2 < 2) give width 1000, height 833 and top -166, so the
        // rectangle is (0,-166,1000,667).
        float dpi = (float) dpyWide / dpyHigh;
        float dpi2 = parentWidth * 1.0f / parentHeight;
        if (dpi > dpi2) { // 横屏分辨率
            int top = 0, height = parentHeight;
            int width = (int) (height * dpi + 0.5f);
            int left = (int) ((parentWidth - width) / 2.0f + 0.5f);
            r.set(left, top, left + width, top + height);

        } else { // 竖屏分辨率
            int left = 0, width = parentWidth;
            int height = (int) (width / dpi + 0.5f);
            int top = (int) ((parentHeight - height) / 2.0f + 0.5f);
            r.set(left, top, left + width, top + height);
        }

    }



    //尽量不切割的情况
    private static void midRect(int parentWidth, int parentHeight, int dpyWide, int dpyHigh, Rect r, boolean isZoomVertical) {
        // The rectangle first fills the parent height. When isZoomVertical is set and that
        // rectangle would be wider than the parent (left < 0), it switches to filling the width
        // and centring vertically.
        float dpi = (float) dpyWide / dpyHigh;
        int top = 0, height = parentHeight;
        int width = (int) (height * dpi + 0.5f);
        int left = (int) ((parentWidth - width) / 2.0f + 0.5f);
        r.set(left, top, left + width, top + height);

        if (isZoomVertical) {
            if (left < 0) {
                int left1 = 0, width1 = parentWidth;
                int height1 = (int) (width1 / dpi  + 0.5f);
                int top1 = (int) ((parentHeight - height1) / 2.0f + 0.5f);
                r.set(left1, top1, left1 + width1, top1 + height1);
            }
        }

    }


    //放小画布
    private static void minRect(int parentWidth, int parentHeight, int dpyWide, int dpyHigh, Rect r) {

        // This is the opposite of maxRect: the rectangle fits entirely inside the parent. For the
        // same 1000x500 parent and 1200x1000 display, height 500 and width 600 give
        // (200,0,800,500).
        float dpi = (float) dpyWide / dpyHigh;
        float dpi2 = parentWidth * 1.0f / parentHeight;
        if (dpi > dpi2) { // 横屏分辨率
            int left = 0, width = parentWidth;
            int height = (int) (width / dpi  + 0.5f);
            int top = (int) ((parentHeight - height) / 2.0f + 0.5f);
            r.set(left, top, left + width, top + height);

        } else { // 竖屏分辨率
            int top = 0, height = parentHeight;
            int width = (int) (height * dpi + 0.5f);
            int left = (int) ((parentWidth - width) / 2.0f + 0.5f);
            r.set(left, top, left + width, top + height);
        }

    }



    /**
     * 根据位置计算出新的矩形对象，以start为缩放点
     */
    public static Rect overlapRect(Rect rect, PointF start, PointF end, float width, float height) {

        Rect newRect = new Rect();
        // 转为原始尺寸大小位置
        float f1 = start.x - rect.left;
        float f2 = start.y - rect.top;
        // 计算起始点
        float pf1 = f1 * width / rect.width();
        float pf2 = f2 * height / rect.height();


        // 计算偏移量
        float af1 = - (pf1 - f1);
        float af2 = - (pf2 - f2);

        // 计算总偏移
        float ef1 = end.x - start.x + af1;
        float ef2 = end.y - start.y + af2;

        // 计算结果
        int left = (int) (rect.left  + ef1 + 0.5);
        int top  = (int) (rect.top  + ef2 + 0.5);
        newRect.set(left, top, (int)(left + width), (int)(top + height));

        return newRect;
    }


}
