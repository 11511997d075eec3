// Stand-in for the COUI UI library's COUIAlertDialogBuilder (no registry serves it): the AppCompat
// AlertDialog builder, its setters returning this type so calls chain.
package com.coui.appcompat.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class COUIAlertDialogBuilder extends AlertDialog.Builder {
    private AlertDialog mDialog;
    private int mWindowType;

    public COUIAlertDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public COUIAlertDialogBuilder setTitle(int titleId) {
        super.setTitle(titleId);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setMessage(int messageId) {
        super.setMessage(messageId);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(textId, listener);
        return this;
    }

    /** The third argument marks the recommended button, which this stand-in draws like the others. */
    public COUIAlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener,
            boolean isRecommended) {
        return setPositiveButton(textId, listener);
    }

    @Override
    public COUIAlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNeutralButton(text, listener);
        return this;
    }

    /** The window type the dialog shows in: an overlay type shows it over other apps. */
    public COUIAlertDialogBuilder setWindowType(int type) {
        mWindowType = type;
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
        super.setOnKeyListener(listener);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
        return this;
    }

    @Override
    public AlertDialog create() {
        mDialog = super.create();
        if (mWindowType != 0 && mDialog.getWindow() != null) {
            mDialog.getWindow().setType(mWindowType);
        }
        return mDialog;
    }

    /** Called after show(): lets the message's links take taps. */
    public void updateViewAfterShown() {
        if (mDialog != null && mDialog.findViewById(android.R.id.message) instanceof android.widget.TextView) {
            ((android.widget.TextView) mDialog.findViewById(android.R.id.message))
                    .setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
        }
    }
}
