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
}
