// Stand-in for the feedback SDK's JavaScript interface "android_feedback" of the feedback page.
package bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.customer.feedback.sdk.activity.FeedbackActivity;
import com.customer.feedback.sdk.widget.ContainerView;
import com.platform.usercenter.account.ams.trace.AcTraceDispatchTask;

public final class FeedbackJsBridge {
    public final Context context;

    public FeedbackJsBridge(FeedbackActivity activity, ContainerView containerView) {
        this.context = activity;
    }

    /** The page's "call" link (on the bridge's thread): the dialer opens from the main thread. */
    @JavascriptInterface
    public void callDialer(String phone) {
        new Handler(Looper.getMainLooper()).post(new AcTraceDispatchTask(7, this, phone));
    }
}
