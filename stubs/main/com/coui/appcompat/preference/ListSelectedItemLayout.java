// Stand-in for the COUI UI library's ListSelectedItemLayout (no registry serves it): a row layout that
// fades a highlight in and out.
package com.coui.appcompat.preference;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ListSelectedItemLayout extends LinearLayout {
    private final ColorDrawable mHighlight = new ColorDrawable(0x33808080);

    public ListSelectedItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHighlight.setAlpha(0);
        setForeground(mHighlight);
    }

    public void startAppearAnimation() {
        ObjectAnimator.ofInt(mHighlight, "alpha", 0, 255).start();
    }

    public void startDisAppearAnimationOrNot() {
        if (mHighlight.getAlpha() > 0) {
            ObjectAnimator.ofInt(mHighlight, "alpha", mHighlight.getAlpha(), 0).start();
        }
    }
}
