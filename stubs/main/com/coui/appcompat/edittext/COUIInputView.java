// Stand-in for the COUI UI library's COUIInputView (no registry serves it): an EditText with an error
// line under it and an optional password mode.
package com.coui.appcompat.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class COUIInputView extends LinearLayout {
    private final EditText mEditText;
    private final TextView mError;
    private boolean mPasswordEnabled;

    public COUIInputView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mEditText = new EditText(context);
        mError = new TextView(context);
        mError.setTextColor(0xFFE53935);
        mError.setVisibility(View.GONE);
        addView(mEditText);
        addView(mError);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mError.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setEnablePassword(boolean enable) {
        mPasswordEnabled = enable;
    }

    /** 1 masks the text; any other type shows it. Applies only once password mode is on. */
    public void setPasswordType(int type) {
        if (mPasswordEnabled) {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | (type == 1
                    ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
        }
    }

    public void showError(CharSequence error) {
        mError.setText(error);
        mError.setVisibility(View.VISIBLE);
    }
}
