// Stand-in for the COUI UI library's COUISegmentButtonLayout (no registry serves it): a row of toggle
// buttons, one selected, that follows a pager and reports the user's choice.
package com.coui.appcompat.segmentbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.support.appcompat.R;

public class COUISegmentButtonLayout extends LinearLayout {
    public interface OnSelectedSegmentChangeListener {
        void onSelectedSegmentChanged(int positionFrom, int positionTo, boolean fromUser);
    }

    private OnSelectedSegmentChangeListener mListener;
    private int mSelected;

    public COUISegmentButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSegmentButtons(String[] names) {
        removeAllViews();
        for (int i = 0; names != null && i < names.length; i++) {
            TextView button = new TextView(getContext());
            button.setText(names[i]);
            button.setGravity(android.view.Gravity.CENTER);
            button.setBackgroundResource(R.drawable.coui_segment_button_bg);
            int index = i;
            button.setOnClickListener(v -> select(index, true));
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(mSelected, false);
    }

    public void setOnSelectedSegmentChangeListener(OnSelectedSegmentChangeListener listener) {
        mListener = listener;
    }

    private void select(int position, boolean fromUser) {
        int from = mSelected;
        mSelected = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (fromUser && from != position && mListener != null) {
            mListener.onSelectedSegmentChanged(from, position, true);
        }
    }

    public void onPageSelected(int position) {
        select(position, false);
    }

    /** The real layout animates its slider with the pager; here selection follows onPageSelected. */
    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
