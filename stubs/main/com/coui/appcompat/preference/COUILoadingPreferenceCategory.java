// Stand-in for the COUI UI library's COUILoadingPreferenceCategory (no registry serves it): a category
// header with a text on its right and a replaceable widget (a loading indicator) beside it.
package com.coui.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import com.support.appcompat.R;

public class COUILoadingPreferenceCategory extends PreferenceCategory {
    public enum LoadingType { BEFORE_LOADING, LOADING, AFTER_LOADING }

    private ViewGroup mWidgetFrame;
    private View mWidget;
    private int mWidgetRes;
    private CharSequence mTextInRight;
    private View.OnClickListener mWidgetClickListener;

    public COUILoadingPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.coui_preference_category_loading);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        ((TextView) holder.findViewById(R.id.coui_text_in_right)).setText(mTextInRight);
        mWidgetFrame = (ViewGroup) holder.findViewById(R.id.coui_category_widget);
        mWidgetFrame.setOnClickListener(mWidgetClickListener);
        mWidgetFrame.removeAllViews();
        mWidget = null;
        if (mWidgetRes != 0) {
            inflateWidget();
        }
    }

    private void inflateWidget() {
        mWidgetFrame.removeAllViews();
        mWidget = LayoutInflater.from(getContext()).inflate(mWidgetRes, mWidgetFrame, false);
        mWidgetFrame.addView(mWidget);
    }

    public void setWidgetLayoutRes(int res) {
        mWidgetRes = res;
        if (mWidgetFrame != null) {
            inflateWidget();
        }
    }

    public View getWidgetLayout() {
        return mWidget;
    }

    public void startLoading() {
        if (mWidget != null) {
            mWidget.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (mWidget != null) {
            mWidget.setVisibility(View.GONE);
        }
    }

    public void setTextInRight(String text) {
        mTextInRight = text;
        notifyChanged();
    }

    public void setWidgetLayoutClickListener(View.OnClickListener listener) {
        mWidgetClickListener = listener;
        if (mWidgetFrame != null) {
            mWidgetFrame.setOnClickListener(listener);
        }
    }
}
