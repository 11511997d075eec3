// Stand-in for the COUI UI library's COUIInputPreference (no registry serves it): a row whose title is
// the label of a COUIInputView; the input exists before the row is bound, so it can be filled early.
package com.coui.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.preference.PreferenceViewHolder;

import com.coui.appcompat.edittext.COUIInputView;
import com.support.appcompat.R;

public class COUIInputPreference extends COUIPreference {
    private final COUIInputView mInputView;

    public COUIInputPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.coui_preference_input);
        setSelectable(false);
        mInputView = new COUIInputView(context);
        mInputView.getEditText().setHint(getSummary());
        setSummary(null);
    }

    public EditText getEditText() {
        return mInputView.getEditText();
    }

    public COUIInputView getInputView() {
        return mInputView;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        ViewGroup frame = (ViewGroup) holder.findViewById(R.id.coui_input_frame);
        if (mInputView.getParent() != frame) {
            if (mInputView.getParent() != null) {
                ((ViewGroup) mInputView.getParent()).removeView(mInputView);
            }
            frame.addView(mInputView);
        }
    }
}
