/*
 * Retry button for the notice page: it resets the notice container to state 0, refreshes it, and
 * reloads the WebView's current URL, but only when that URL is neither null nor empty.
 */
package app.feedback.ui;

import android.text.TextUtils;
import android.view.View;

import com.customer.feedback.sdk.activity.FeedbackActivity;

public final class RetryClickListener implements View.OnClickListener
{
    public final FeedbackActivity activity;

    public RetryClickListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.noticeContainer.setState(0);
        this.activity.updateContainer(this.activity.noticeContainer);
        final String url = this.activity.noticeWebView.getUrl();
        if (!TextUtils.isEmpty((CharSequence)url)) {
            this.activity.noticeWebView.loadUrl(url);
        }
    }
}
