// Stand-in for the COUI UI library's COUIClickableSpan (no registry serves it): a ClickableSpan in the
// theme's link colour that hands the click to a listener.
package com.coui.appcompat.clickablespan;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.coui.appcompat.contextutil.COUIContextUtil;
import com.support.appcompat.R;

public class COUIClickableSpan extends ClickableSpan {
    public interface SpannableStrClickListener {
        void onClick();
    }

    private final int mColor;
    private SpannableStrClickListener mListener;

    public COUIClickableSpan(Context context) {
        mColor = COUIContextUtil.getAttrColor(context, R.attr.couiColorPrimary);
    }

    public void setStatusBarClickListener(SpannableStrClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            mListener.onClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor != 0 ? mColor : ds.linkColor);
        ds.setUnderlineText(false);
    }
}
