// Stand-in for the COUI UI library's COUIBottomSheetDialog (no registry serves it): Material's bottom
// sheet dialog with the COUI setters for its width, the dim outside it and the navigation bar colour.
package com.coui.appcompat.panel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class COUIBottomSheetDialog extends BottomSheetDialog {
    /** Told when the sheet has opened fully and when it has folded down. */
    public interface BottomSheetDialogAnimatorListener {
        void onBottomSheetDialogExpanded();

        void onBottomSheetDialogCollapsed();
    }

    private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;

    public COUIBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    void setWidth(int width) {
        mWidth = width;
        refresh();
    }

    /** Lays the sheet out again at its width (after a configuration change). */
    public void refresh() {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(mWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void setOutsideMaskColor(int color) {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    public void setNavColor(int color) {
        Window window = getWindow();
        if (window != null) {
            window.setNavigationBarColor(color);
        }
    }
}
