/*
 * Gives typed access to the views of activity_remote_control_gesture_guide: gradient strips, the
 * body, end, message and title sections, a COUIButton, and an included layout bound as
 * FragmentRemoteDesktopMenuMoreBinding. bind checks eight child ids one after another and keeps
 * the current id, so a failure names the missing view. Only then does it build the instance.
 * inflate creates the layout and hands it to bind.
 */
package com.oplus.remotecontrol.feature.desktop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coui.appcompat.button.COUIButton;
import com.oplus.remotecontrol.feature.desktop.R;

public final class ActivityRemoteControlGestureGuideBinding implements ViewBinding {
    @NonNull
    public final LinearLayout gestureGradientBottom;
    @NonNull
    public final LinearLayout gestureGradientTop;
    @NonNull
    public final RelativeLayout gestureGuideBody;
    @NonNull
    public final RelativeLayout gestureGuideEnd;
    @NonNull
    public final COUIButton gestureGuideKnow;
    @NonNull
    public final RelativeLayout gestureGuideMessage;
    @NonNull
    public final RelativeLayout gestureGuideTitle;
    /**
     * Not a looked-up child: bind passes the root view for it, so main and getRoot() return the
     * same RelativeLayout.
     */
    @NonNull
    public final RelativeLayout main;
    /**
     * Built from the included layout's root only after every other lookup has succeeded, as the
     * last step of bind.
     */
    @NonNull
    public final FragmentRemoteDesktopMenuMoreBinding remoteControlDesktopGesture;

    @NonNull
    private final RelativeLayout rootView;

    private ActivityRemoteControlGestureGuideBinding(@NonNull RelativeLayout relativeLayout, @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull RelativeLayout relativeLayout2, @NonNull RelativeLayout relativeLayout3, @NonNull COUIButton cOUIButton, @NonNull RelativeLayout relativeLayout4, @NonNull RelativeLayout relativeLayout5, @NonNull RelativeLayout relativeLayout6, @NonNull FragmentRemoteDesktopMenuMoreBinding fragmentRemoteDesktopMenuMoreBinding) {
        this.rootView = relativeLayout;
        this.gestureGradientBottom = linearLayout;
        this.gestureGradientTop = linearLayout2;
        this.gestureGuideBody = relativeLayout2;
        this.gestureGuideEnd = relativeLayout3;
        this.gestureGuideKnow = cOUIButton;
        this.gestureGuideMessage = relativeLayout4;
        this.gestureGuideTitle = relativeLayout5;
        this.main = relativeLayout6;
        this.remoteControlDesktopGesture = fragmentRemoteDesktopMenuMoreBinding;
    }

    @NonNull
    public static ActivityRemoteControlGestureGuideBinding bind(@NonNull View view) {
        // id tracks the lookup in progress. If gesture_gradient_top is absent, for example, the
        // throw below reports that name because id was set just before the failed call.
        int id = R.id.gesture_gradient_bottom;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            id = R.id.gesture_gradient_top;
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout2 != null) {
                id = R.id.gesture_guide_body;
                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                if (relativeLayout != null) {
                    id = R.id.gesture_guide_end;
                    RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                    if (relativeLayout2 != null) {
                        id = R.id.gesture_guide_know;
                        COUIButton cOUIButton = (COUIButton) ViewBindings.findChildViewById(view, id);
                        if (cOUIButton != null) {
                            id = R.id.gesture_guide_message;
                            RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                            if (relativeLayout3 != null) {
                                id = R.id.gesture_guide_title;
                                RelativeLayout relativeLayout4 = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                if (relativeLayout4 != null) {
                                    // The root is cast here, before the last lookup, so a root
                                    // that is not a RelativeLayout throws ClassCastException even
                                    // when every child exists.
                                    RelativeLayout relativeLayout5 = (RelativeLayout) view;
                                    id = R.id.remote_control_desktop_gesture;
                                    View gestureView = ViewBindings.findChildViewById(view, id);
                                    if (gestureView != null) {
                                        // relativeLayout5 is passed twice, once as rootView and
                                        // once as main. The nested
                                        // FragmentRemoteDesktopMenuMoreBinding.bind runs only now,
                                        // inside the argument list.
                                        return new ActivityRemoteControlGestureGuideBinding(relativeLayout5, linearLayout, linearLayout2, relativeLayout, relativeLayout2, cOUIButton, relativeLayout3, relativeLayout4, relativeLayout5, FragmentRemoteDesktopMenuMoreBinding.bind(gestureView));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any null lookup ends here. The message uses the resource name of the id held at failure,
        // which is the first missing child in the checking order.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityRemoteControlGestureGuideBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passes no parent, so the root's layout attributes go unresolved against a container.
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityRemoteControlGestureGuideBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot stays false so bind receives the inflated root. When attachToParent is true
        // the view is added manually afterwards, which requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.activity_remote_control_gesture_guide, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
