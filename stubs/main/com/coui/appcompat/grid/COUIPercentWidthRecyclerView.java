// Stand-in for the COUI UI library's COUIPercentWidthRecyclerView (no registry serves it): a RecyclerView
// that indents its rows on wide windows so they keep a readable width.
package com.coui.appcompat.grid;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class COUIPercentWidthRecyclerView extends RecyclerView {
    private boolean mPercentIndentEnabled = true;

    public COUIPercentWidthRecyclerView(Context context) {
        super(context);
    }

    public void setPercentIndentEnabled(boolean enabled) {
        mPercentIndentEnabled = enabled;
        requestLayout();
    }

    /** Marks the list as the child page of a parent list (it only changes the look of the real one). */
    public void setIsParentChildHierarchy(boolean isParentChild) {
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        float dp = getResources().getDisplayMetrics().density;
        // Wider than 840dp: a sixth of the width on each side.
        int indent = mPercentIndentEnabled && width > 840 * dp ? width / 6 : 0;
        setPadding(indent, getPaddingTop(), indent, getPaddingBottom());
        super.onMeasure(widthSpec, heightSpec);
    }
}
