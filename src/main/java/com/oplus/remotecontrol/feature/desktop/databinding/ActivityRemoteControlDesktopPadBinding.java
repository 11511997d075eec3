/*
 * Gives typed fields for the views of activity_remote_control_desktop_pad. It has the same
 * children as ActivityRemoteControlDesktopBinding, except the gesture area is a
 * RemoteGesturePadView found directly rather than a nested binding. inflate builds the layout
 * without attaching it, adds it to the parent if asked, then calls bind. bind walks eight required
 * child ids in order and builds the instance only after every lookup succeeds; otherwise it
 * throws.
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
import com.oplus.remotecontrol.feature.desktop.view.RemoteGesturePadView;
import com.oplus.remotecontrol.feature.desktop.view.RemoteMenuHorizontalView;

public final class ActivityRemoteControlDesktopPadBinding implements ViewBinding {
    @NonNull
    public final LinearLayout desktopMain;
    @NonNull
    public final LinearLayout desktopOther;
    @NonNull
    public final LinearLayout desktopOtherClone;
    @NonNull
    public final LinearLayout desktopOtherTouchPanel;
    /**
     * A custom view rather than an included layout, so it is checked by a plain findChildViewById
     * like its siblings, with no second bind step.
     */
    @NonNull
    public final RemoteGesturePadView remoteControlGestureGuidePad;
    @NonNull
    public final RemoteDesktopLoadingView remoteDesktopLoading;
    @NonNull
    public final RemoteBlurTipsView remoteDropBlurTipView;
    @NonNull
    public final RemoteMenuHorizontalView remoteMenuView;

    @NonNull
    private final RelativeLayout rootView;

    private ActivityRemoteControlDesktopPadBinding(@NonNull RelativeLayout relativeLayout, @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4, @NonNull RemoteGesturePadView remoteGesturePadView, @NonNull RemoteDesktopLoadingView remoteDesktopLoadingView, @NonNull RemoteBlurTipsView remoteBlurTipsView, @NonNull RemoteMenuHorizontalView remoteMenuHorizontalView) {
        this.rootView = relativeLayout;
        this.desktopMain = linearLayout;
        this.desktopOther = linearLayout2;
        this.desktopOtherClone = linearLayout3;
        this.desktopOtherTouchPanel = linearLayout4;
        this.remoteControlGestureGuidePad = remoteGesturePadView;
        this.remoteDesktopLoading = remoteDesktopLoadingView;
        this.remoteDropBlurTipView = remoteBlurTipsView;
        this.remoteMenuView = remoteMenuHorizontalView;
    }

    @NonNull
    public static ActivityRemoteControlDesktopPadBinding bind(@NonNull View view) {
        // Each reassignment of id comes just before its lookup, so the thrown message names the
        // view that was missing. For example, a layout with all four LinearLayouts but no
        // remote_control_gesture_guide_pad fails with that pad id.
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
                    // Unlike the non-pad binding, each step here sets id on its own line, so every
                    // missing child, the touch panel and the gesture pad alike, is reported by its
                    // own id.
                    if (linearLayout4 != null) {
                        id = R.id.remote_control_gesture_guide_pad;
                        RemoteGesturePadView remoteGesturePadView = (RemoteGesturePadView) ViewBindings.findChildViewById(view, id);
                        if (remoteGesturePadView != null) {
                            id = R.id.remote_desktop_loading;
                            RemoteDesktopLoadingView remoteDesktopLoadingView = (RemoteDesktopLoadingView) ViewBindings.findChildViewById(view, id);
                            if (remoteDesktopLoadingView != null) {
                                id = R.id.remote_drop_blur_tip_view;
                                RemoteBlurTipsView remoteBlurTipsView = (RemoteBlurTipsView) ViewBindings.findChildViewById(view, id);
                                if (remoteBlurTipsView != null) {
                                    id = R.id.remote_menu_view;
                                    RemoteMenuHorizontalView remoteMenuHorizontalView = (RemoteMenuHorizontalView) ViewBindings.findChildViewById(view, id);
                                    if (remoteMenuHorizontalView != null) {
                                        // The root is cast to RelativeLayout unchecked, so bind
                                        // must be given this layout's root or it throws
                                        // ClassCastException.
                                        return new ActivityRemoteControlDesktopPadBinding((RelativeLayout) view, linearLayout, linearLayout2, linearLayout3, linearLayout4, remoteGesturePadView, remoteDesktopLoadingView, remoteBlurTipsView, remoteMenuHorizontalView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any of the eight lookups returns null. The message carries the resource
        // name of the first absent child in lookup order.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityRemoteControlDesktopPadBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent is given, so the root's layout attributes are not applied against any
        // container.
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityRemoteControlDesktopPadBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root itself for bind. The optional
        // addView after it needs a non-null viewGroup whenever attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.activity_remote_control_desktop_pad, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
