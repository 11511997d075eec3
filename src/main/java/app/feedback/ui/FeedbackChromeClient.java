/*
 * One WebChromeClient class serves two WebViews of a FeedbackActivity and picks its behaviour from
 * the action code given at construction. Action 0 is the notice page: it shows the page title in
 * the notice container and opens a chooser for any file type under request code 3. Action 1 logs
 * console messages. Any other code leaves console and title handling to the base class. Every
 * non-zero code opens an image-only chooser under request code 2. Each chooser branch stores the
 * WebView callback in the activity before launching the chooser.
 */
package app.feedback.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.customer.feedback.sdk.activity.FeedbackActivity;

import logging.AppLogger;
import util.CloseableExtensionsKt;

public final class FeedbackChromeClient extends WebChromeClient
{
    /**
     * Read by every override: 0 selects the notice behaviour, 1 selects console logging, and any
     * other value falls to the default branches.
     */
    public final int action;

    public final FeedbackActivity activity;

    public FeedbackChromeClient(final FeedbackActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
        switch (this.action) {
            default: {
                return super.onConsoleMessage(consoleMessage);
            }
            // Returning true marks the message as handled, so the base class does not log it
            // again.
            case 1: {
                AppLogger.debug("FeedbackActivity", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
                return true;
            }
        }
    }

    /**
     * Empty on purpose for every action code: progress updates are ignored.
     */
    @Override
    public final void onProgressChanged(final WebView webView, final int n) {
    }

    @Override
    public final void onReceivedTitle(final WebView webView, final String s) {
        switch (this.action) {
            default: {
                super.onReceivedTitle(webView, s);
                return;
            }
            // For the notice page, the title is used only when the activity allows title updates
            // and has not fixed it.
            case 0: {
                AppLogger.debug("FeedbackActivity", "Notice onReceivedTitle: " + s);
                // Page titles that are only URLs are not shown
                if (this.activity.noticeTitleFixed || !this.activity.canUpdateTitle() || s.startsWith("http://") || s.startsWith("https://")) {
                    return;
                }
                this.activity.noticeContainer.setTitleVisible(true);
                this.activity.noticeContainer.setTitle(s);
                return;
            }
        }
    }

    @Override
    public final boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> value, final FileChooserParams fileChooserParams) {
        switch (this.action) {
            case 0: {
                AppLogger.debug("FeedbackActivity", "Notice onShowFileChooser");
                // Stored before launching so the pending page request can be answered later;
                // because this method returns true, the WebView expects the callback to be called.
                this.activity.noticeFileCallback = value;
                final String docPackageName = CloseableExtensionsKt.getDocPackageName(this.activity.appContext);
                final Intent intent = new Intent("android.intent.action.GET_CONTENT");
                // Restricts GET_CONTENT to the package returned by getDocPackageName instead of
                // letting any handler answer.
                intent.setPackage(docPackageName);
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("*/*");
                final Intent chooser = Intent.createChooser(intent, "");
                try {
                    AppLogger.debug("FeedbackActivity", "onShowFileChooser ->noticeWebView DocPackageName:".concat(docPackageName));
                    this.activity.startActivityForResult(chooser, 3);
                }
                catch (SecurityException ex) {
                    AppLogger.error("FeedbackActivity", "onShowFileChooser ->noticeWebView startActivity error:" + ex);
                    // If the launch is refused, the stored callback is cleared and answered with
                    // null, so the page's file request does not stay open.
                    this.activity.noticeFileCallback = null;
                    value.onReceiveValue(null);
                }
                // Returns true even after a failure, since the callback has already been answered
                // with null.
                return true;
            }
            default: {
                AppLogger.debug("FeedbackActivity", " onShowFileChooser");
                // Non-notice path: images only, stored in imageFileCallback and launched with
                // request code 2 so the result is kept apart from the notice chooser.
                this.activity.imageFileCallback = value;
                final String docPackageName = CloseableExtensionsKt.getDocPackageName(this.activity.appContext);
                final Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setPackage(docPackageName);
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("image/*");
                final Intent chooser = Intent.createChooser(intent, "");
                try {
                    AppLogger.debug("FeedbackActivity", "onShowFileChooser -> DocPackageName:".concat(docPackageName));
                    this.activity.startActivityForResult(chooser, 2);
                }
                catch (SecurityException ex) {
                    AppLogger.error("FeedbackActivity", "onShowFileChooser" + " -> " + "startActivity error:" + ex);
                    this.activity.imageFileCallback = null;
                    value.onReceiveValue(null);
                }
                return true;
            }
        }
    }
}
