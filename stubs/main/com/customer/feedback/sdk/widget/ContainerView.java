// Stand-in for the feedback SDK's status panel over the web page: state 0 loading, 1 hidden, 2 no network with a retry button.
package com.customer.feedback.sdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.customer.feedback.sdk.R;

public class ContainerView extends LinearLayout {
    private final TextView titleView;
    private final TextView messageView;
    public final Button retryButton;

    public ContainerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setVisibility(GONE);
        messageView = new TextView(context);
        retryButton = new Button(context);
        retryButton.setText(R.string.feedback_retry);
        addView(titleView);
        addView(messageView);
        addView(retryButton);
        setState(0);
    }

    public void setState(int state) {
        setVisibility(state == 1 ? GONE : VISIBLE);
        messageView.setText(state == 2 ? R.string.no_network_connect_str : R.string.feedback_loading);
        retryButton.setVisibility(state == 2 ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? VISIBLE : GONE);
    }
}
