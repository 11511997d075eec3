/*
 * Handler that does one of two unrelated jobs, chosen by the type field. With type 0, set by the
 * FeedbackActivity constructors through a weak reference, it drives the feedback screen's WebView.
 * That work covers container states, fallback pages, asking the page whether it is at home, and
 * configuring the WebView before loading the right start URL. With any other type, set to 1 by the
 * IdHelper constructor on a caller-chosen Looper, it fetches and saves ids from the helper's bound
 * service, wakes a thread waiting on the helper's lock, and unbinds the service. Both jobs read
 * and write the target's public fields directly, so the target must be fully set up before
 * messages arrive.
 */
package app.feedback.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.customer.feedback.sdk.R;
import com.customer.feedback.sdk.activity.FeedbackActivity;
import com.customer.feedback.sdk.widget.ContainerView;

import feedbackconfig.UrlConstants;

import identity.IdHelper;

import eventlog.NetHeaderUtils;

import bridge.FeedbackJsBridge;

import feedback.FeedbackHelper;

import logging.AppLogger;

import util.CloseableExtensionsKt;

import java.lang.ref.WeakReference;

public final class FeedbackHandler extends Handler {
    /**
     * Selects the branch in handleMessage: it stays at the field default 0 for activity handlers,
     * and any non-zero value takes the IdHelper branch.
     */
    public int type;
    /**
     * Holds either a WeakReference to the activity (type 0) or the IdHelper itself (type 1);
     * handleMessage casts by type, so the two fields must always be set together.
     */
    public final Object target;

    /**
     * The int argument is unused; this delegates to the single-activity constructor.
     */
    public FeedbackHandler(FeedbackActivity activity, int ignored) {
        this(activity);
    }

    /**
     * Binding to the given Looper makes the id fetch, save and unbind run on that Looper's thread
     * rather than the sender's.
     */
    public FeedbackHandler(IdHelper helper, Looper looper) {
        super(looper);
        type = 1;
        target = helper;
    }

    /**
     * The implicit no-arg Handler constructor binds to the calling thread's Looper and throws if
     * that thread has none; the weak reference keeps queued messages from holding a finished
     * activity.
     */
    public FeedbackHandler(FeedbackActivity target) {
        this.target = new WeakReference(target);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handleMessage(Message msg) {
        switch (type) {
            case 0 -> {
                super.handleMessage(msg);
                FeedbackActivity activity;
                int what = msg.what;
                if (target == null) {
                    return;
                }
                // A cleared reference means the activity was collected, so the message is dropped
                // silently.
                if (((WeakReference) target).get() == null) {
                    return;
                }
                activity = (FeedbackActivity) (((WeakReference) target).get());
                switch (what) {
                    // Puts the container into state 2 and shows it, logged as the no-network view;
                    // this does nothing if containerView has not been created yet.
                    case 112 -> {
                        activity.getString(R.string.no_network_connect_str);
                        AppLogger.debug("FeedbackActivity", "showNoNetworkView");
                        ContainerView containerView = activity.containerView;
                        if (containerView != null) {
                            containerView.setState(2);
                            activity.showView(containerView);
                        }
                    }

                    case 113 -> {
                        // msg.obj must be a String or null, otherwise the cast throws
                        // ClassCastException.
                        String url = (String) (msg.obj);
                        // A non-null pendingUrl makes the whole message a no-op, including the
                        // container hiding further down.
                        if (activity.pendingUrl != null) {
                            return;
                        }
                        // The fallback view is shown even for an empty URL; only the page load is
                        // skipped.
                        activity.showFallbackView(url);
                        if (!TextUtils.isEmpty(url)) {
                            WebView fallbackWebView = activity.fallbackWebView;
                            fallbackWebView.loadUrl(url);
                            if (!TextUtils.isEmpty(FeedbackHelper.buildLiteral())) {
                                // When buildLiteral is non-empty and the URL does not start with
                                // it, a second load of fallbackUrl is issued into the same WebView
                                // right after the first.
                                if (!url.startsWith(FeedbackHelper.buildLiteral())) {
                                    CloseableExtensionsKt.loadFallback(CloseableExtensionsKt.fallbackUrl(), fallbackWebView);
                                }
                            }
                        }
                        if (activity.containerHidden) {
                            activity.containerView.setVisibility(View.GONE);
                        }
                    }

                    case 114 -> {
                        WebView webView = activity.webView;
                        if (webView != null) {
                            // The page's isHome() result arrives later in RouteValueCallback on
                            // the UI thread, not in this message.
                            webView.evaluateJavascript("javascript:isHome()", new RouteValueCallback(activity));
                        }
                    }
                    case 1011 -> {
                        // msg.obj must be a non-null Boolean and is passed negated, so true
                        // becomes false; a null value fails on unboxing.
                        FeedbackActivity.setRedirectState(activity, !(Boolean) msg.obj);
                        FeedbackActivity.setProgress(activity, true);
                        // pendingRedirect is consumed here, so only the first message 1011 after
                        // it is set queues message 1010; redirect is only switched on when
                        // openRedirect allows it.
                        if (activity.pendingRedirect) {
                            activity.pendingRedirect = false;
                            if (!activity.redirect && activity.openRedirect) {
                                activity.redirect = true;
                            }
                            // The queued message runs after this one finishes, so loadRedirect
                            // below always executes before the WebView setup and load in message
                            // 1010.
                            activity.handler.sendEmptyMessage(1010);
                        }
                        AppLogger.debug("FeedbackActivity", "openFeedbackRedirect=" + activity.openRedirect);
                        activity.loadRedirect();
                    }
                    case 1010 -> {
                        WebView webView = activity.webView;
                        if (webView != null) {
                            activity.webSettings = webView.getSettings();
                            activity.headers = NetHeaderUtils.buildHeaderMap(activity.context);
                        }
                        activity.applyWebSettings(activity.webSettings);
                        View mContent = activity.webView;
                        if (mContent != null) {
                            mContent.setFocusableInTouchMode(true);
                            mContent.setFocusable(true);
                            mContent.requestFocus();
                            // JavaScript interfaces take effect from the next page load, which is
                            // why the bridge and clients are set before the loadUrl calls below.
                            activity.webView.addJavascriptInterface(new FeedbackJsBridge(activity, activity.containerView), "android_feedback");
                            activity.webView.setWebChromeClient(activity.chromeClient);
                            activity.webView.setWebViewClient(activity.webViewClient);
                            activity.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                            activity.webView.setForceDarkAllowed(false);
                            activity.webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                        }
                        Intent intent = activity.getIntent();
                        if (CloseableExtensionsKt.isFlagSet(intent, "isOpen")) {
                            int light = 100;
                            try {
                                // Falls back to 100 when the extra is missing or reading it
                                // throws.
                                light = intent.getIntExtra("bright", 100);
                            } catch (Exception e) {
                                AppLogger.error("FbUtils", " getIntFromIntent error " + e.getMessage());
                            }
                            Window window = activity.getWindow();
                            WindowManager.LayoutParams layoutParams = window.getAttributes();
                            // screenBrightness takes a 0–1 fraction, so the 0–255 value is scaled:
                            // the default 100 gives about 0.392, and 255 gives 1.0.
                            layoutParams.screenBrightness = light / 255.0F;
                            window.setAttributes(layoutParams);
                        }
                        AppLogger.debug("FeedbackActivity", "mRedirect=" + activity.redirect);
                        // 从通知栏跳过来的，会拼一个isFromNotification参数
                        if (CloseableExtensionsKt.isFlagSet(intent, "fromNotification")) {
                            // The notification flag takes priority over redirect, and this path
                            // ignores homePath.
                            String realUrl = UrlConstants.staticUrl.concat("/myFeedback?isFromNotification=true");
                            if (activity.webView != null) {
                                activity.webView.loadUrl(realUrl, activity.headers);
                            }
                        } else if (activity.redirect) {
                            if (activity.webView != null) {
                                String path = activity.homePath;
                                // An empty homePath falls back to the homeNull page; a homePath of
                                // /x would load staticUrl followed by /x.
                                if (TextUtils.isEmpty(path)) {
                                    path = "/feedback?homeNull=true";
                                }
                                String realUrl = UrlConstants.staticUrl + path;
                                AppLogger.debug("FeedbackActivity", "redirect url -> " + realUrl);
                                activity.webView.loadUrl(realUrl, activity.headers);
                            }
                        } else {
                            if (activity.webView != null) {
                                // Without the notification flag or redirect, the fixed homeUrl is
                                // loaded with the same headers.
                                activity.webView.loadUrl(FeedbackActivity.homeUrl, activity.headers);
                            }
                        }
                    }
                    // Sets state 1 without calling showView, unlike message 0, which also shows
                    // the container.
                    case 1 -> {
                        if (activity != null) {
                            ContainerView containerView = activity.containerView;
                            if (containerView != null)
                                containerView.setState(1);
                        }
                    }
                    case 0 -> {
                        if (activity != null) {
                            ContainerView containerView = activity.containerView;
                            if (containerView != null) {
                                containerView.setState(0);
                                activity.showView(containerView);
                            }
                        }
                    }
                }
            }
            default -> {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                // IdType is null when the sender did not put it in the message's data bundle.
                String lType = data.getString("IdType");
                switch (msg.what) {
                    case 1 -> {
                        NetHeaderUtils.logDebug("2017");
                        // Continues when the helper is ready or has a bound service, and gives up
                        // only when both are missing.
                        if (!((IdHelper) (target)).ready && ((IdHelper) (target)).service == null) {
                            Log.e("IDHelper", ((IdHelper) (target)).logTag + " 1009");
                        } else {
                            try {
                                String id = ((IdHelper) (target)).fetchId(lType);
                                ((IdHelper) (target)).saveId(((IdHelper) (target)).context, lType, id);
                                // notify runs only after the id is saved, so a thread waiting on
                                // lock sees the stored value; it wakes one waiter, and on either
                                // exception it is skipped.
                                synchronized (((IdHelper) (target)).lock) {
                                    ((IdHelper) (target)).lock.notify();
                                }
                            } catch (RemoteException remoteException) {
                                NetHeaderUtils.logError("1005", remoteException);
                            } catch (Exception otherException) {
                                NetHeaderUtils.logError("1054", otherException);
                            }
                        }
                        NetHeaderUtils.logDebug("2018");
                    }
                    case 3 -> {
                        NetHeaderUtils.logDebug("2017");
                        // Unlike message 1, this only requires the bound service and does not save
                        // the fetched id.
                        if (((IdHelper) (target)).service == null) {
                            Log.e("IDHelper", ((IdHelper) (target)).logTag + " 1009");
                        } else {
                            try {
                                ((IdHelper) (target)).fetchId(lType);
                                synchronized (((IdHelper) (target)).lock) {
                                    ((IdHelper) (target)).lock.notify();
                                }
                            } catch (RemoteException remoteException) {
                                NetHeaderUtils.logError("1055", remoteException);
                            } catch (Exception otherException) {
                                NetHeaderUtils.logError("1056", otherException);
                            }
                        }
                        NetHeaderUtils.logDebug("2018");
                    }
                    case 2 -> {
                        // Locks the helper object itself rather than its lock field; service is
                        // cleared even when context or connection is missing, so later fetch
                        // messages log an error instead of calling it.
                        synchronized (target) {
                            try {
                                if (((IdHelper) (target)).service != null) {
                                    NetHeaderUtils.logDebug("2019");
                                    if (((IdHelper) (target)).context != null && ((IdHelper) (target)).connection != null) {
                                        ((IdHelper) (target)).context.unbindService(((IdHelper) (target)).connection);
                                    }
                                    ((IdHelper) (target)).service = null;
                                }
                            } catch (Exception exception) {
                                NetHeaderUtils.logError("1010", exception);
                            }
                        }
                    }
                }
            }
        }
    }
}
