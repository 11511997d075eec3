/*
 * Content observer that forwards each change notification to the activity's handleContentChange,
 * passing no Handler to the superclass constructor.
 */
package app.feedback.ui;

import android.database.ContentObserver;
import android.os.Handler;

import com.customer.feedback.sdk.activity.FeedbackActivity;

public final class FeedbackObserver extends ContentObserver
{
    public final FeedbackActivity activity;

    public FeedbackObserver(final FeedbackActivity activity) {
        super((Handler)null);
        this.activity = activity;
    }

    @Override
    public final void onChange(final boolean b) {
        this.activity.handleContentChange();
    }
}
