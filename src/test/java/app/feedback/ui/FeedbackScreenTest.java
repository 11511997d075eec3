/*
 * Robolectric tests that drive the feedback activity: the privacy consent dialog, loading the
 * feedback page in its WebView with headers and a JavaScript bridge, the page-triggered dialer,
 * the image chooser, back navigation decided by the page, and the offline retry button. setUp
 * points the static URL constants at a test host and registers a network status listener that
 * stores the user's consent answer in a shared field. Tests that need to skip the dialog write the
 * agreement flag to shared preferences before building the activity. Page loads happen after
 * background work, so the tests poll the main looper until a URL has been loaded.
 */
package app.feedback.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.customer.feedback.sdk.activity.FeedbackActivity;
import com.customer.feedback.sdk.model.RequestData;

import bridge.FeedbackJsBridge;
import feedback.FeedbackHelper;
import feedbackconfig.UrlConstants;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FeedbackScreenTest {
    /**
     * The last Boolean the helper reported after the consent dialog was answered; it stays null
     * until then.
     */
    private final AtomicReference<Boolean> consent = new AtomicReference<>();

    @Before
    public void setUp() {
        UrlConstants.staticUrl = "https://static.feedback.test";
        UrlConstants.restUrl = "";
        // consent::set records whatever the helper reports, so the consent tests can read the
        // answer back from the field.
        FeedbackHelper.getInstance(RuntimeEnvironment.getApplication()).setNetworkStatusListener(consent::set);
    }

    /**
     * Waits for the page load by idling the main looper and sleeping 10 ms up to 500 times (about
     * 5 seconds); it returns the shadow even if nothing loaded, so the caller's URL assertion
     * reports the null.
     */
    private static ShadowWebView loaded(FeedbackActivity activity) throws InterruptedException {
        ShadowWebView web = shadowOf(activity.webView);
        for (int i = 0; i < 500 && web.getLastLoadedUrl() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return web;
    }

    @Test
    public void consentThenFeedbackPageWithHeadersAndBridge() throws Exception {
        List<RequestData> reported = new ArrayList<>();
        // The static callback collects the device data the helper reports; the last assertion
        // expects the entry at index 1 to be the device model.
        FeedbackHelper.callback = reported::addAll;
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // setup() shows the consent dialog, so the latest dialog is that one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the button posted before the preference and listener are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The same preference file and key that agreedScreen writes to skip the dialog.
        assertTrue(activity.getSharedPreferences("feedback_sp", 0).getBoolean("key_privacy_behavior_agree", false));
        assertEquals(Boolean.TRUE, consent.get());
        // The FAQ check fails (no REST server), so the page opens on the feedback form.
        ShadowWebView web = loaded(activity);
        assertEquals("https://static.feedback.test/feedback?homeNull=true", web.getLastLoadedUrl());
        // The product code reaches the page as an extra HTTP header on the load, not in the URL.
        assertEquals("002", web.getLastAdditionalHttpHeaders().get("FB-PRODUCTCODE"));
        assertNotNull(web.getJavascriptInterface("android_feedback"));
        // The container view is hidden once the page itself is shown.
        assertEquals(View.GONE, activity.containerView.getVisibility());
        assertEquals(Build.MODEL, ((RequestData.Model) reported.get(1)).getContent());
    }

    @Test
    public void declinedConsentFinishes() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining reports FALSE to the listener and closes the screen.
        assertEquals(Boolean.FALSE, consent.get());
        assertTrue(activity.isFinishing());
    }

    private FeedbackActivity agreedScreen() {
        // commit() writes synchronously, so the agreement is stored before onCreate reads it and
        // no dialog is shown.
        RuntimeEnvironment.getApplication().getSharedPreferences("feedback_sp", 0).edit()
                .putBoolean("key_privacy_behavior_agree", true).commit();
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @Test
    public void pageCallOpensTheDialer() throws Exception {
        FeedbackActivity activity = agreedScreen();
        ((FeedbackJsBridge) loaded(activity).getJavascriptInterface("android_feedback")).callDialer("10086");
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is passed to a dial intent as a tel: URI.
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void imageChooserResultReachesThePage() throws Exception {
        FeedbackActivity activity = agreedScreen();
        AtomicReference<Uri[]> picked = new AtomicReference<>();
        // The file chooser params are null; the callback stores whatever URIs the page would
        // receive.
        activity.chromeClient.onShowFileChooser(activity.webView, (ValueCallback<Uri[]>) picked::set, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The started intent is a chooser that wraps the actual image pick intent in EXTRA_INTENT.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("image/*", pick.getType());
        Uri image = Uri.parse("content://media/1");
        // Delivering the pick result to the activity must hand its single data URI to the page
        // callback as a one-element array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[] {image}, picked.get());
    }

    @Test
    public void backAsksThePageAndLeavesFromHome() throws Exception {
        FeedbackActivity activity = agreedScreen();
        ShadowWebView web = loaded(activity);
        // Back does not leave directly: it asks the page isHome() and waits for the answer.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:isHome()", web.getLastEvaluatedJavascript());
        // Answering "false" makes the activity route inside the page instead of finishing.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertEquals("javascript:h5Route()", web.getLastEvaluatedJavascript());
        assertTrue(activity.routeStarted);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // On the second back press, answering "true" means the page is at home, so the activity
        // finishes.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noNetworkShowsRetryThatReloads() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The connected network is saved so it can be restored for the retry.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        FeedbackActivity activity = agreedScreen();
        // The retry button starts hidden and appears only once up to one second of looper time has
        // passed.
        assertEquals(View.GONE, activity.containerView.retryButton.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.containerView.retryButton.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(connected);
        // With the network restored, retry loads the same feedback URL as a normal start.
        activity.containerView.retryButton.performClick();
        assertEquals("https://static.feedback.test/feedback?homeNull=true", loaded(activity).getLastLoadedUrl());
    }
}
