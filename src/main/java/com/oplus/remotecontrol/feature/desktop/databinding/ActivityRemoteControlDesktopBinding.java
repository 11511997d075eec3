/*
 * Gives typed fields for the views of the activity_remote_control_desktop layout, so callers skip
 * repeated lookups. The inflate overloads build the layout and hand its root to bind. bind looks
 * up each required child by id in a fixed order and returns an instance only when all eight are
 * present. The gesture guide child is wrapped in its own RemoteDesktopGestureGuideBinding, so its
 * subviews are reached through that nested object.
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

import com.oplus.remotecontrol.feature.desktop.R;
import com.oplus.remotecontrol.feature.desktop.view.RemoteBlurTipsView;
import com.oplus.remotecontrol.feature.desktop.view.RemoteDesktopLoadingView;
import com.oplus.remotecontrol.feature.desktop.view.RemoteMenuHorizontalView;

public final class ActivityRemoteControlDesktopBinding implements ViewBinding {
    @NonNull
    public final LinearLayout desktopMain;
    @NonNull
    public final LinearLayout desktopOther;
    @NonNull
    public final LinearLayout desktopOtherClone;
    @NonNull
    public final LinearLayout desktopOtherTouchPanel;
    /**
     * This is a nested binding, not a view: bind passes the included layout's root to
     * RemoteDesktopGestureGuideBinding.bind.
     */
    @NonNull
    public final RemoteDesktopGestureGuideBinding remoteControlGestureGuide;
    @NonNull
    public final RemoteDesktopLoadingView remoteDesktopLoading;
    @NonNull
    public final RemoteBlurTipsView remoteDropBlurTipView;
    @NonNull
    public final RemoteMenuHorizontalView remoteMenuView;

    /**
     * Exposed through getRoot. It is the exact view passed to bind, cast to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    private ActivityRemoteControlDesktopBinding(@NonNull RelativeLayout relativeLayout, @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4, @NonNull RemoteDesktopGestureGuideBinding remoteDesktopGestureGuideBinding, @NonNull RemoteDesktopLoadingView remoteDesktopLoadingView, @NonNull RemoteBlurTipsView remoteBlurTipsView, @NonNull RemoteMenuHorizontalView remoteMenuHorizontalView) {
        this.rootView = relativeLayout;
        this.desktopMain = linearLayout;
        this.desktopOther = linearLayout2;
        this.desktopOtherClone = linearLayout3;
        this.desktopOtherTouchPanel = linearLayout4;
        this.remoteControlGestureGuide = remoteDesktopGestureGuideBinding;
        this.remoteDesktopLoading = remoteDesktopLoadingView;
        this.remoteDropBlurTipView = remoteBlurTipsView;
        this.remoteMenuView = remoteMenuHorizontalView;
    }

    @NonNull
    public static ActivityRemoteControlDesktopBinding bind(@NonNull View view) {
        View gestureGuideView;
        // id always holds the id being looked up, so a failed lookup leaves it pointing at the
        // missing view. For example, if desktop_other is absent, id is still R.id.desktop_other
        // when the chain falls through to the throw.
        int id = R.id.desktop_main;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            id = R.id.desktop_other;
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout2 != null) {
                id = R.id.desktop_other_clone;
                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (linearLayout3 != null) {
                    id = R.id.desktop_other_touch_panel;
                    LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    // Because && short-circuits, id moves to the gesture guide only after the
                    // touch panel was found. If the touch panel is missing, id stays on
                    // desktop_other_touch_panel and the error names it.
                    if (linearLayout4 != null && (gestureGuideView = ViewBindings.findChildViewById(view, id = R.id.remote_control_gesture_guide)) != null) {
                        RemoteDesktopGestureGuideBinding bind = RemoteDesktopGestureGuideBinding.bind(gestureGuideView);
                        id = R.id.remote_desktop_loading;
                        RemoteDesktopLoadingView remoteDesktopLoadingView = (RemoteDesktopLoadingView) ViewBindings.findChildViewById(view, id);
                        if (remoteDesktopLoadingView != null) {
                            id = R.id.remote_drop_blur_tip_view;
                            RemoteBlurTipsView remoteBlurTipsView = (RemoteBlurTipsView) ViewBindings.findChildViewById(view, id);
                            if (remoteBlurTipsView != null) {
                                id = R.id.remote_menu_view;
                                RemoteMenuHorizontalView remoteMenuHorizontalView = (RemoteMenuHorizontalView) ViewBindings.findChildViewById(view, id);
                                if (remoteMenuHorizontalView != null) {
                                    // The root is cast to RelativeLayout without a check, so bind
                                    // must get this layout's root; any other view type throws
                                    // ClassCastException here.
                                    return new ActivityRemoteControlDesktopBinding((RelativeLayout) view, linearLayout, linearLayout2, linearLayout3, linearLayout4, bind, remoteDesktopLoadingView, remoteBlurTipsView, remoteMenuHorizontalView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any failed lookup ends here. getResourceName turns the held id into the resource name of
        // the first missing view, in the order main, other, clone, touch panel, gesture guide,
        // loading, blur tip, menu.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityRemoteControlDesktopBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent, so the root's layout attributes are not resolved against a
        // container.
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityRemoteControlDesktopBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root, which bind needs. When
        // attachToParent is true the view is then added by hand, so viewGroup must be non-null in
        // that case.
        View inflate = layoutInflater.inflate(R.layout.activity_remote_control_desktop, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
