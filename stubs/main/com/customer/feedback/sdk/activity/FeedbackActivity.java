// Stand-in for the feedback SDK's web screen: asks for privacy consent, checks the FAQ, then shows the feedback pages in a WebView.
package com.customer.feedback.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.customer.feedback.sdk.R;
import com.customer.feedback.sdk.model.RequestData;
import com.customer.feedback.sdk.widget.ContainerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.feedback.ui.FeedbackChromeClient;
import app.feedback.ui.FeedbackClickListener;
import app.feedback.ui.FeedbackHandler;
import app.feedback.ui.FeedbackObserver;
import app.feedback.ui.JsBridge;
import app.feedback.ui.ResultCallback;
import app.feedback.ui.RetryClickListener;
import eventlog.NetHeaderUtils;
import executor.TaskExecutor;
import feedback.FeedbackHelper;
import feedback.FeedbackWorker;
import feedbackconfig.UrlConstants;
import identity.IdHelper;

public class FeedbackActivity extends Activity {
    public static String homeUrl;

    public Context appContext;
    public Context context;
    public ContainerView containerView;
    public ContainerView noticeContainer;
    public WebView webView;
    public WebView noticeWebView;
    public WebView fallbackWebView;
    public WebSettings webSettings;
    public Map<String, String> headers;
    public String homePath;
    public String pendingUrl;
    public Handler handler;
    public WebChromeClient chromeClient;
    public WebViewClient webViewClient;
    public Object statusHolder;
    public ValueCallback<Uri[]> imageFileCallback;
    public ValueCallback<Uri[]> noticeFileCallback;
    public boolean noticeTitleFixed;
    public boolean containerHidden;
    public boolean pendingRedirect;
    public boolean openRedirect;
    public boolean redirect;
    public boolean routeStarted;
    public boolean webViewUnavailable;
    public boolean webViewWarningPending;
    public boolean nightMode;
    private FeedbackObserver observer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        context = this;
        homeUrl = UrlConstants.staticUrl + "/";
        homePath = getIntent().getStringExtra("homePath");
        statusHolder = FeedbackHelper.networkStatusHolder;
        handleContentChange();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button back = new Button(this);
        back.setText(R.string.feedback_back);
        back.setTextColor(FeedbackHelper.level);
        back.setOnClickListener(new FeedbackClickListener(this, 0));
        containerView = new ContainerView(this);
        containerView.retryButton.setOnClickListener(new FeedbackClickListener(this, 1));
        noticeContainer = new ContainerView(this);
        noticeContainer.retryButton.setOnClickListener(new RetryClickListener(this));
        noticeContainer.setState(1);
        webView = new WebView(this);
        noticeWebView = new WebView(this);
        noticeWebView.setVisibility(WebView.GONE);
        fallbackWebView = new WebView(this);
        fallbackWebView.setVisibility(WebView.GONE);
        root.addView(back);
        root.addView(containerView);
        root.addView(noticeContainer);
        root.addView(webView, new LinearLayout.LayoutParams(-1, 0, 1f));
        root.addView(noticeWebView, new LinearLayout.LayoutParams(-1, 0, 1f));
        root.addView(fallbackWebView, new LinearLayout.LayoutParams(-1, 0, 1f));
        setContentView(root);

        handler = new FeedbackHandler(this);
        chromeClient = new FeedbackChromeClient(this, 2);
        noticeWebView.setWebChromeClient(new FeedbackChromeClient(this, 0));
        fallbackWebView.setWebChromeClient(new FeedbackChromeClient(this, 1));
        webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url.startsWith(UrlConstants.staticUrl)) {
                    return false;
                }
                handler.obtainMessage(113, url).sendToTarget();
                return true;
            }
        };
        webView.addJavascriptInterface(new JsBridge(this), "android_theme");
        observer = new FeedbackObserver(this);
        getContentResolver().registerContentObserver(Settings.Secure.getUriFor("ui_night_mode"), false, observer);
        TaskExecutor.INSTANCE.execute(new FeedbackWorker(7, new IdHelper(), appContext));

        boolean agreed = getSharedPreferences("feedback_sp", 0).getBoolean("key_privacy_behavior_agree", false);
        if (agreed && FeedbackHelper.enabled) {
            loadFeedbackPage();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.feedback_privacy_title)
                    .setMessage(R.string.feedback_privacy_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.feedback_agree, (d, w) -> new ResultCallback(this, 2).onAction())
                    .setNegativeButton(R.string.feedback_disagree, (d, w) -> new ResultCallback(this, 1).onAction())
                    .show();
        }
    }

    /** Without a network the no-network panel follows; otherwise the FAQ check decides which page message 1010 loads. */
    public void loadFeedbackPage() {
        NetworkInfo info = getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            new ResultCallback(this, 5).onAction();
            return;
        }
        containerView.setState(0);
        showView(containerView);
        pendingRedirect = true;
        TaskExecutor.INSTANCE.execute(new FeedbackWorker(1, handler, appContext));
        reportRequestData();
    }

    /** Tells the app which device data the feedback pages are sent (their FB-* headers). */
    private void reportRequestData() {
        if (FeedbackHelper.callback == null) {
            return;
        }
        Map<String, String> sent = NetHeaderUtils.buildHeaderMap(appContext);
        List<RequestData> data = new ArrayList<>();
        data.add(new RequestData.Brand(sent.get("FB-BRAND")));
        data.add(new RequestData.Model(sent.get("FB-MODEL")));
        data.add(new RequestData.Os(sent.get("FB-VERSION")));
        if (sent.containsKey("FB-VAID")) {
            data.add(new RequestData.OpenId(sent.get("FB-VAID")));
        }
        FeedbackHelper.callback.onRequestMade(data);
    }

    /** A page already shown is reloaded when the redirect choice changed after it loaded. */
    public void loadRedirect() {
        if (!pendingRedirect && webView.getUrl() != null && redirect != openRedirect) {
            redirect = openRedirect;
            handler.sendEmptyMessage(1010);
        }
    }

    public static void setRedirectState(FeedbackActivity activity, boolean redirect) {
        activity.openRedirect = redirect;
    }

    public static void setProgress(FeedbackActivity activity, boolean done) {
        activity.containerHidden = done;
        if (done) {
            activity.containerView.setState(1);
        }
    }

    public static void setRouteStarted(FeedbackActivity activity, boolean started) {
        activity.routeStarted = started;
    }

    public void applyWebSettings(WebSettings settings) {
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(false);
        }
    }

    public boolean canUpdateTitle() {
        return noticeContainer.getVisibility() == ContainerView.VISIBLE;
    }

    public void handleContentChange() {
        nightMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public void showView(ContainerView view) {
        view.setVisibility(ContainerView.VISIBLE);
        view.bringToFront();
    }

    public void updateContainer(ContainerView view) {
        view.requestLayout();
    }

    public void showFallbackView(String url) {
        webView.setVisibility(WebView.GONE);
        fallbackWebView.setVisibility(WebView.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (webView.getUrl() == null) {
            finish();
        } else {
            handler.sendEmptyMessage(114);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri[] result = resultCode == RESULT_OK && data != null && data.getData() != null
                ? new Uri[] {data.getData()} : null;
        ValueCallback<Uri[]> callback = requestCode == 2 ? imageFileCallback : requestCode == 3 ? noticeFileCallback : null;
        if (callback != null) {
            callback.onReceiveValue(result);
        }
        imageFileCallback = requestCode == 2 ? null : imageFileCallback;
        noticeFileCallback = requestCode == 3 ? null : noticeFileCallback;
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        handler.removeCallbacksAndMessages(null);
        webView.destroy();
        super.onDestroy();
    }
}
