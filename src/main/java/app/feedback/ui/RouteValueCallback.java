/*
 * Handles the string result of a script evaluation. "FALSE" in any letter case marks the route as
 * started and runs h5Route() in the main WebView. Any other value, null included, finishes the
 * activity.
 */
package app.feedback.ui;

import android.webkit.ValueCallback;

import com.customer.feedback.sdk.activity.FeedbackActivity;

import logging.AppLogger;

public final class RouteValueCallback implements ValueCallback<String>
{
    public final FeedbackActivity activity;

    public RouteValueCallback(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(final String s) {
        if ("FALSE".equalsIgnoreCase(s)) {
            // The static setter is called only when routeStarted is still false, so repeated FALSE
            // results do not set it again.
            if (!this.activity.routeStarted) {
                FeedbackActivity.setRouteStarted(this.activity, true);
            }
            if (this.activity.webView != null) {
                this.activity.webView.evaluateJavascript("javascript:h5Route()", (ValueCallback)null);
            }
            else {
                AppLogger.error("FeedbackActivity", "onReceiveValue: webView is null!");
            }
        }
        else {
            // equalsIgnoreCase returns false for null, so a null result also ends up here and
            // closes the activity.
            this.activity.finish();
        }
    }
}
