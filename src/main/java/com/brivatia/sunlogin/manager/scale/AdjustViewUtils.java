/*
 * Corrects a target rectangle against the parent bounds and then animates the current rectangle
 * toward it through ScreenAnimationUtil. Call setScreenAnimationListener before adjustView,
 * because the listener is copied into the animation at each start.
 */
package com.brivatia.sunlogin.manager.scale;

import android.graphics.Rect;

import com.brivatia.sunlogin.manager.scale.listener.IAnimationListener;

public class AdjustViewUtils {

    private IAnimationListener listener;
    //矩形框缩放
    private ScreenAnimationUtil animationUtil = new ScreenAnimationUtil();


    /**
     * 调整view矩形框
     * @param currentRect  当前矩形框的位置
     * @param parentWidth     父布局的宽
     * @param parentHeight    父布局的高
     */
    public void adjustView(Rect currentRect,Rect updateRect, int parentWidth, int parentHeight) {
        // updateRect is changed in place. An axis on which the rectangle is larger than the parent
        // is shifted so that no edge leaves a gap. An axis on which it is not larger is
        // re-centred, but only when the other axis is larger. A rectangle that fits on both axes
        // is animated unchanged.
        if (updateRect.width() > parentWidth && updateRect.height() > parentHeight) {
            if (updateRect.left > 0) {//向左移动
                // Pulls the left edge back to 0. Only one horizontal shift happens, so a rectangle
                // with left > 0 is never also tested against the right edge.
                updateRect.offset(-updateRect.left, 0);
            } else if (updateRect.right < parentWidth) {//向右移动
                updateRect.offset(parentWidth - updateRect.right, 0);
            }
            if (updateRect.top > 0) {//向上移动
                updateRect.offset(0, -updateRect.top);
            } else if (updateRect.bottom < parentHeight) {//向下移动
                updateRect.offset(0, parentHeight - updateRect.bottom);
            }
        }else if (updateRect.width() > parentWidth) {
            if (updateRect.left > 0) {//向左移动
                updateRect.offset(-updateRect.left, 0);
            }else if (updateRect.right < parentWidth) {//向右移动
                updateRect.offset(parentWidth - updateRect.right, 0);
            }
            //重置居中
            int y = (int) (((parentHeight - updateRect.height())/2.0f)+0.5f);
            updateRect.offset(0,y-updateRect.top);
        }else if (updateRect.height() > parentHeight) {
            if (updateRect.top > 0) {//向上移动
                updateRect.offset(0, -updateRect.top);
            }else if (updateRect.bottom < parentHeight) {//向下移动
                updateRect.offset(0, parentHeight - updateRect.bottom);
            }

            //重置居中
            int x = (int) (((parentWidth - updateRect.width())/2.0f)+0.5f);
            updateRect.offset(x-updateRect.left,0);
        }



        // The field is initialised at declaration, so this only matters if it is ever set to null.
        if (animationUtil == null) {
            animationUtil = new ScreenAnimationUtil();
        }
        animationUtil.attachAdjustRect(currentRect,updateRect);
        animationUtil.setAnimationListener(listener);
        animationUtil.start();
    }

    public void setScreenAnimationListener(IAnimationListener listener){
        this.listener = listener;
    }

    /**
     * 停止镜头
     */
    public void stopAnimation() {
        if (animationUtil != null) {
            animationUtil.stop();
        }
    }

}
