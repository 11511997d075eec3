/*
 * Passes keyboard input through to the wrapped InputConnection and also reports committed text and
 * backward deletions to an optional listener as discrete events. Commits and finished composing
 * text go through one private commit path that counts characters and clears the pending composing
 * text. Backward deletions from deleteSurroundingText or a released delete key go through one
 * private delete path. Interception suppresses only listener reports of commits; the wrapped
 * connection still receives everything.
 */
package com.brivatia.sunlogin.manager.input;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import com.brivatia.sunlogin.manager.input.listener.IInputIInfoListener;

public class OrayInputConnection extends InputConnectionWrapper {
    /**
     * When true, committed text still reaches the wrapped connection but is neither counted nor
     * reported to the listener.
     */
    private boolean mInterceptInput;
    private TextView targetView;
    /**
     * Running total of characters reported as committed minus those reported as deleted, clamped
     * so it never drops below zero.
     */
    private int count = 0;

    /**
     * Latest text from setComposingText; reset to an empty string on every reported commit, so a
     * finishComposingText right after a commit reports nothing.
     */
    private String waitCommitText;
    private IInputIInfoListener listener;
    private int lastCommitLength = 0;

    public OrayInputConnection(InputConnection target, boolean mutable) {
        super(target, mutable);
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        super.commitText(text, newCursorPosition);
        if (mInterceptInput) return true;

        commitText(text);
        return true;
    }


    /**
     * Null or empty text is ignored, so committing the cleared pending text is harmless.
     * Committing "abc" adds 3 to count and sets lastCommitLength to 3.
     */
    private void commitText(CharSequence text) {
        if (text != null && !TextUtils.isEmpty(text)) {
            lastCommitLength = text.length();
            count += text.length();

            String textStr = String.valueOf(text);
            if (listener != null && !TextUtils.isEmpty(textStr)) {
                listener.commitText(textStr);
            }
            waitCommitText = "";
        }
    }

    /**
     * Zero or negative values are ignored. With count 2 and value 5, count ends at 0 while the
     * listener is still told 5.
     */
    private void deleteComposingText(int value) {
        if (value > 0) {
            count -= value;
            count = Math.max(count, 0);
            if (listener != null) {
                listener.deleteComposingText(value);
            }
        }
    }


    private void handleText(CharSequence text, int textLength) {
        if(targetView == null){
            return;
        }
        String textContent = targetView.getText().toString();
        int len = TextUtils.isEmpty(textContent) ? 0 : textContent.length();

        if (len <= count && count > 0) {
            deleteComposingText(lastCommitLength);
        }

        if (len <= count + text.length() && count > 0) {
            deleteComposingText(count + text.length() - len);
        }

        if (len > count && count >= 0) {
            commitText(textContent.substring(count));
        } else if (len < count) {
            deleteComposingText(count - len);
        }
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // Only pure backward deletions are reported; any forward part goes only to the wrapped
        // connection. lastCommitLength resets in every case.
        if (beforeLength > 0 && afterLength == 0) {
            deleteComposingText(beforeLength);
        }
        lastCommitLength = 0;
        return super.deleteSurroundingText(beforeLength, afterLength);
    }


    @Override
    public boolean finishComposingText() {
        commitText(waitCommitText);
        return super.finishComposingText();
    }

    public void interceptInput(boolean interceptInput) {
        this.mInterceptInput = interceptInput;
    }

    /**
     * Only reports whether the key is delete; nothing is deleted until onKeyUp.
     */
    public boolean onKeyDown(KeyEvent keyEvent) {
        if (keyEvent == null) return false;
        return keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL;
    }

    public boolean onKeyUp(KeyEvent keyEvent) {
        if (keyEvent == null) return false;
        // A released delete key becomes a one-character backward deletion, reported through
        // deleteSurroundingText.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            deleteSurroundingText(1, 0);
            return true;
        }
        return false;
    }


    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        waitCommitText = text.toString();
        return super.setComposingText(text, newCursorPosition);
    }

    public void setInputInfoListener(IInputIInfoListener listener) {
        this.listener = listener;
    }

    public void setTargetView(TextView targetView) {
        this.targetView = targetView;
    }
}
