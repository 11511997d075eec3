// Stand-in for the COUI UI library's COUIToolbar (no registry serves it): the AppCompat toolbar.
package com.coui.appcompat.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

public class COUIToolbar extends Toolbar {
    public COUIToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Redraws the toolbar after a theme or configuration change. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    /** Centres the title in the toolbar instead of placing it at the start. */
    public void setIsTitleCenterStyle(boolean isCenter) {
        setTitleMarginStart(isCenter ? 0 : getTitleMarginStart());
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof android.widget.TextView) {
                ((android.widget.TextView) getChildAt(i)).setGravity(isCenter ? android.view.Gravity.CENTER : android.view.Gravity.START);
            }
        }
    }
}
