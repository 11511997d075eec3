// Stand-in for the feedback SDK's JavaScript interface "android_feedback" of the feedback page.
package bridge;

import android.content.Context;

import com.customer.feedback.sdk.activity.FeedbackActivity;
import com.customer.feedback.sdk.widget.ContainerView;

public final class FeedbackJsBridge {
    public final Context context;

    public FeedbackJsBridge(FeedbackActivity activity, ContainerView containerView) {
        this.context = activity;
    }
}
