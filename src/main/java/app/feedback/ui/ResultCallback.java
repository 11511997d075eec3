/*
 * ActionListener whose onAction applies one activity outcome chosen by the action code. Code 2
 * accepts the privacy terms: it saves the flag, reports true to the network status receiver, loads
 * the feedback page and drops the holder. Code 1 declines: it sets container state 1, reports
 * false, finishes and drops the holder. Code 5 resets the container and schedules message 112 one
 * second later. Codes 3, 4 and any other code simply finish.
 */
package app.feedback.ui;

import android.content.SharedPreferences;

import com.customer.feedback.sdk.activity.FeedbackActivity;

import feedback.ActionListener;
import feedback.NetworkStatusHolder;
import feedback.NetworkStatusReceiver;

public final class ResultCallback implements ActionListener
{
    public final int action;

    public final FeedbackActivity activity;

    public ResultCallback(final FeedbackActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    public final void onAction() {
        switch (this.action) {
            default:
                this.activity.finish();
                break;
            case 5:
                // Resets the container to state 0 and refreshes it, then posts message 112 to the
                // activity handler after 1000 ms.
                this.activity.containerView.setState(0);
                this.activity.updateContainer(this.activity.containerView);
                this.activity.handler.sendEmptyMessageDelayed(112, 1000L);
                break;
            case 4:
                this.activity.finish();
                break;
            case 3:
                this.activity.finish();
                break;
            case 2: {
                final FeedbackActivity activity = this.activity;
                SharedPreferences sharedPreferences;
                // Each link in the preferences chain is null-checked, so a missing editor skips
                // saving but still goes on to notify and load the page.
                if (activity == null) {
                    sharedPreferences = null;
                }
                else {
                    sharedPreferences = activity.getSharedPreferences("feedback_sp", 0);
                }
                // Remember that the privacy terms were accepted
                if (sharedPreferences != null) {
                    final SharedPreferences.Editor edit = sharedPreferences.edit();
                    if (edit != null) {
                        final SharedPreferences.Editor putBoolean = edit.putBoolean("key_privacy_behavior_agree", true);
                        if (putBoolean != null) {
                            // apply() writes to disk asynchronously and does not report failure.
                            putBoolean.apply();
                        }
                    }
                }
                if (this.activity.statusHolder != null) {
                    // statusHolder is cast to NetworkStatusHolder to reach its receiver; an absent
                    // holder or receiver skips the report.
                    final NetworkStatusReceiver receiver = ((NetworkStatusHolder)this.activity.statusHolder).receiver;
                    if (receiver != null) {
                        receiver.returnNetworkStatus(true);
                    }
                }
                this.activity.loadFeedbackPage();
                // Cleared after use, so a later action finds null and does not report to the
                // receiver a second time.
                this.activity.statusHolder = null;
                break;
            }
            case 1: {
                if (this.activity.containerView != null) {
                    // Null-checked here, unlike code 5, which calls setState on containerView
                    // directly.
                    this.activity.containerView.setState(1);
                }
                if (this.activity.statusHolder != null) {
                    final NetworkStatusReceiver receiver = ((NetworkStatusHolder)this.activity.statusHolder).receiver;
                    if (receiver != null) {
                        receiver.returnNetworkStatus(false);
                    }
                }
                this.activity.finish();
                this.activity.statusHolder = null;
                break;
            }
        }
    }
}
