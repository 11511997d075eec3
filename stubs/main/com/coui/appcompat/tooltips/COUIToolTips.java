// Stand-in for the COUI UI library's COUIToolTips (no registry serves it): a text bubble in a
// PopupWindow beside an anchor view.
package com.coui.appcompat.tooltips;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.support.appcompat.R;

public class COUIToolTips {
    private final PopupWindow mWindow;
    private final TextView mContent;
    private int mDelay;

    /** style: the bubble's look (unused here). */
    public COUIToolTips(Context context, int style) {
        mContent = new TextView(context);
        mContent.setBackgroundResource(R.drawable.coui_tool_tips_bg);
        mContent.setTextColor(0xFFFFFFFF);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mContent.setPadding(pad, pad, pad, pad);
        mWindow = new PopupWindow(mContent, -2, -2);
    }

    public void setDismissOnTouchOutside(boolean dismiss) {
        mWindow.setOutsideTouchable(dismiss);
        mWindow.setFocusable(dismiss);
    }

    /** Milliseconds after which a shown tip closes by itself; 0 keeps it open. */
    public void setDelay(int delay) {
        mDelay = delay;
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    public void setContent(CharSequence content) {
        mContent.setText(content);
    }

    /** direction: where the bubble sits relative to the anchor; this stand-in always puts it below. */
    public void showWithDirection(View anchor, int direction) {
        if (anchor == null) {
            return;
        }
        mWindow.showAsDropDown(anchor);
        if (mDelay > 0) {
            mContent.postDelayed(this::dismiss, mDelay);
        }
    }

    public void dismiss() {
        mWindow.dismiss();
    }
}
