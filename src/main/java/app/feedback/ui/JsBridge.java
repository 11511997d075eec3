/*
 * Exposes the activity's nightMode value to page JavaScript as a string through isNight, which the
 * JavascriptInterface annotation makes callable from the page.
 */
package app.feedback.ui;

import android.webkit.JavascriptInterface;

import com.customer.feedback.sdk.activity.FeedbackActivity;

public final class JsBridge
{
    public final FeedbackActivity activity;

    public JsBridge(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public String isNight() {
        final StringBuilder sb = new StringBuilder("");
        sb.append(this.activity.nightMode);
        return sb.toString();
    }
}
