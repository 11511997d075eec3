/*
 * Click handler for the feedback screen, chosen by action code. Action 1 is a reload that first
 * clears the WebView warning flags when Chrome or a WebView is installed. Action 0 and any other
 * code act as back.
 */
package app.feedback.ui;

import android.view.View;

import com.customer.feedback.sdk.activity.FeedbackActivity;

import util.CloseableExtensionsKt;

public final class FeedbackClickListener implements View.OnClickListener
{
    public final int action;

    public final FeedbackActivity activity;

    public FeedbackClickListener(final FeedbackActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 0: {
                this.activity.onBackPressed();
                return;
            }
            case 1: {
                // A usable browser engine is present again, so the WebView warning flags are cleared before reloading
                if (CloseableExtensionsKt.isChromeInstalled(this.activity.appContext) || CloseableExtensionsKt.isWebViewInstalled(this.activity.appContext)) {
                    this.activity.webViewUnavailable = false;
                    this.activity.webViewWarningPending = false;
                }
                // The reload runs even when neither engine is found; in that case the warning
                // flags stay set.
                this.activity.loadFeedbackPage();
                return;
            }
            // Unknown action codes behave the same as action 0.
            default: {
                this.activity.onBackPressed();
                return;
            }
        }
    }
}
