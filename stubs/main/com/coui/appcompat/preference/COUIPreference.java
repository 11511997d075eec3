// Stand-in for the COUI UI library's COUIPreference (no registry serves it): an AndroidX Preference with
// a title colour and a per-row divider switch.
package com.coui.appcompat.preference;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

public class COUIPreference extends Preference {
    private ColorStateList mTitleColor;

    public COUIPreference(Context context) {
        super(context);
    }

    public COUIPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setTitleColor(ColorStateList color) {
        mTitleColor = color;
        notifyChanged();
    }

    /** Whether the list draws a divider under this row. */
    public boolean drawDivider() {
        return true;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View title = holder.findViewById(android.R.id.title);
        if (mTitleColor != null && title instanceof TextView) {
            ((TextView) title).setTextColor(mTitleColor);
        }
        holder.setDividerAllowedBelow(drawDivider());
    }
}
