/*
 * Wraps the horizontal remote control menu layout so callers reach its views through typed fields
 * instead of repeated id lookups. Either inflate overload builds the view tree and passes its root
 * to bind. bind looks up each required child by id in a fixed order and hands the nested menu view
 * to RemoteDesktopMenuControlBinding.bind. The fields are final and only the private constructor
 * sets them, which bind calls after every lookup succeeds, so a returned binding never holds a
 * null view.
 */
package com.oplus.remotecontrol.feature.desktop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oplus.remotecontrol.feature.desktop.R;

public final class RemoteControlMenuHorizontalBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the view it receives to FrameLayout, so a root of any
   * other type raises ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView hideMenuTopView;

  @NonNull
  public final RelativeLayout hideMenuTopViewGroup;

  @NonNull
  public final ImageView leftArrowView;

  @NonNull
  public final RelativeLayout leftViewGroup;

  /**
   * Holds a binding for the included desktop menu subtree rather than a raw View, so its children
   * are reached through that binding's own fields.
   */
  @NonNull
  public final RemoteDesktopMenuControlBinding remoteControlDesktopMenu;

  private RemoteControlMenuHorizontalBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView hideMenuTopView, @NonNull RelativeLayout hideMenuTopViewGroup,
      @NonNull ImageView leftArrowView, @NonNull RelativeLayout leftViewGroup,
      @NonNull RemoteDesktopMenuControlBinding remoteControlDesktopMenu) {
    this.rootView = rootView;
    this.hideMenuTopView = hideMenuTopView;
    this.hideMenuTopViewGroup = hideMenuTopViewGroup;
    this.leftArrowView = leftArrowView;
    this.leftViewGroup = leftViewGroup;
    this.remoteControlDesktopMenu = remoteControlDesktopMenu;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteControlMenuHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteControlMenuHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build layout params from the
    // parent without adding the view; addView below then attaches it, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.remote_control_menu_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteControlMenuHorizontalBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.hide_menu_top_view;
      ImageView hideMenuTopView = ViewBindings.findChildViewById(rootView, id);
      if (hideMenuTopView == null) {
        break missingId;
      }

      id = R.id.hide_menu_top_view_group;
      RelativeLayout hideMenuTopViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (hideMenuTopViewGroup == null) {
        break missingId;
      }

      id = R.id.left_arrow_view;
      ImageView leftArrowView = ViewBindings.findChildViewById(rootView, id);
      if (leftArrowView == null) {
        break missingId;
      }

      id = R.id.left_view_group;
      RelativeLayout leftViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (leftViewGroup == null) {
        break missingId;
      }

      id = R.id.remote_control_desktop_menu;
      // Fetched as a plain View because only its children matter here; the nested binding's bind
      // resolves them.
      View remoteControlDesktopMenu = ViewBindings.findChildViewById(rootView, id);
      if (remoteControlDesktopMenu == null) {
        break missingId;
      }
      RemoteDesktopMenuControlBinding binding__remoteControlDesktopMenu = RemoteDesktopMenuControlBinding.bind(remoteControlDesktopMenu);

      return new RemoteControlMenuHorizontalBinding((FrameLayout) rootView, hideMenuTopView,
          hideMenuTopViewGroup, leftArrowView, leftViewGroup, binding__remoteControlDesktopMenu);
    }
    // Reached only through a break, with id still holding the last id tried; if left_arrow_view is
    // missing, the message ends with its full resource name in package:id/left_arrow_view form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
